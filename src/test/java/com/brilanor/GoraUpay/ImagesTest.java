/*
 * Robolectric tests of the image grid in MainActivity and the DetailDisplay viewer, run with
 * native graphics so bitmaps hold real pixels. Images are told apart by the colour of their
 * top-left pixel, read both from the drawable resources named "g" plus a number and from the
 * bitmap the viewer shows. Grid position n must therefore show resource g(n+1). Save and share are
 * driven through the permission request and its result callback, then checked by counting files in
 * Tools.SavedFile and reading back what was written.
 */
package com.brilanor.GoraUpay;

import static com.brilanor.GoraUpay.TipsTest.assertConnectivityDialogShown;
import static com.brilanor.GoraUpay.TipsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {
    /**
     * Each test gets a fresh MainActivity, opened with an explicit intent and taken through setup.
     */
    private final MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

    /**
     * Looks the drawable up by name, so n is 1-based: image 1 is g1.
     */
    private static int colourOfImage(int n) {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int drawable = resources.getIdentifier("g" + n, "drawable", RuntimeEnvironment.getApplication().getPackageName());
        return BitmapFactory.decodeResource(resources, drawable).getPixel(0, 0);
    }

    /**
     * Assumes the viewer's ImageView holds a BitmapDrawable; any other drawable type makes the
     * cast throw.
     */
    private static int shown(DetailDisplay viewer) {
        return ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.imageView)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static int savedFiles() {
        // list() returns null while the folder does not exist yet, which counts as zero files.
        String[] names = new File(Tools.SavedFile).list();
        return names == null ? 0 : names.length;
    }

    /**
     * Taps the grid cell and opens DetailDisplay from the intent that tap started.
     */
    private DetailDisplay openViewerAt(int position) {
        shadowOf((GridView) main.findViewById(R.id.gridView)).performItemClick(position);
        return open(DetailDisplay.class, shadowOf(main).getNextStartedActivity());
    }

    /** Opens the viewer as on a phone that has granted the app nothing yet. */
    private DetailDisplay openViewerWithoutPermissionAt(int position) {
        // Sets the write-settings app op to errored for this app before the viewer opens, so the
        // viewer starts without that grant.
        shadowOf(main.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ERRORED);
        return openViewerAt(position);
    }

    /** Robolectric draws no frames: let the drawer's animation run to its end as a frame would. */
    private static void settle(DrawerLayout drawer) {
        // Advancing the clock by a second runs the drawer's queued animation callbacks.
        // computeScroll then moves the drawer to where its scroller ended, and the last idle runs
        // whatever that posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the drawer menu item as a tap would and returns what it started.
     */
    private Intent select(int item) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theGridShowsEveryImageAndATapOpensTheViewerThere() throws Exception {
        GridView grid = main.findViewById(R.id.gridView);
        // The adapter must hold every image, 186 of them, not just the cells on screen.
        assertEquals(186, grid.getAdapter().getCount());
        ImageView first = grid.getChildAt(0).findViewById(R.id.img);
        // Polls up to 100 times at 50 ms, about five seconds, for the first thumbnail, idling the
        // main looper each time so the delivery callback runs.
        for (int i = 0; i < 100 && first.getDrawable() == null; i++) {
            Thread.sleep(50); // Glide decodes on threads of its own
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(first.getDrawable());
        // Position 42 is the 43rd image, so the viewer must show g43.
        assertEquals(colourOfImage(43), shown(openViewerAt(42)));
    }

    @Test
    public void offlineATapOnlyShowsTheConnectivityDialogUntilTheNetworkIsBack() {
        ConnectivityManager network = main.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the app see no connection; the saved value restores it
        // afterwards.
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity offline = open(MainActivity.class, null);
        shadowOf((GridView) offline.findViewById(R.id.gridView)).performItemClick(0);
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertConnectivityDialogShown();
        shadowOf(network).setActiveNetworkInfo(online);
        shadowOf((GridView) offline.findViewById(R.id.gridView)).performItemClick(0);
        assertNotNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void theNavigationIconOpensAndClosesTheDrawer() {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        View icon = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation button is the toolbar's ImageButton child; if there were none, icon
            // would stay null and the click would throw.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                icon = toolbar.getChildAt(i);
            }
        }
        DrawerLayout drawer = main.findViewById(R.id.activity_main_dl);
        icon.performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        icon.performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void drawerItemsOpenAboutFeedbackRateAndMoreApps() {
        assertEquals(AboutUS.class.getName(), select(R.id.about).getComponent().getClassName());
        // Feedback goes out as a chooser, so the mail intent with address and subject is its
        // wrapped EXTRA_INTENT.
        Intent mail = select(R.id.feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.mail_feedback_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(main.getString(R.string.mail_feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Uri.parse(main.getString(R.string.store_url_1) + main.getPackageName()), select(R.id.rate).getData());
        assertEquals(Uri.parse(main.getString(R.string.moreapp)), select(R.id.moreapp).getData());
    }

    @Test
    public void theViewerStepsWithinTheBoundsAndAThumbnailTapShowsThatImage() {
        DetailDisplay viewer = openViewerAt(0);
        // A step back from the first image stays on g1.
        viewer.findViewById(R.id.m1).performClick();
        assertEquals(colourOfImage(1), shown(viewer));
        viewer.findViewById(R.id.m2).performClick();
        assertEquals(colourOfImage(2), shown(viewer));
        // Item 185 is the last thumbnail, so the forward step after it must stay on g186.
        shadowOf((GridView) viewer.findViewById(R.id.icongrid)).performItemClick(185);
        viewer.findViewById(R.id.m2).performClick();
        assertEquals(colourOfImage(186), shown(viewer));
    }

    @Test
    public void saveAsksForStorageAndOnceGrantedWritesTheImageAsANewJpegEachTime() throws Exception {
        // Position 9 shows g10, the image the saved file is checked against.
        DetailDisplay viewer = openViewerWithoutPermissionAt(9);
        int before = savedFiles();
        viewer.findViewById(R.id.m3).performClick();
        PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        // Save must ask with request code 2909 and write nothing until the result arrives.
        assertEquals(2909, request.requestCode);
        assertEquals(before, savedFiles());
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        viewer.onRequestPermissionsResult(2909, request.requestedPermissions, granted);
        // Each of the two granted results must write its own file, so one save never overwrites
        // the previous one.
        viewer.onRequestPermissionsResult(2909, request.requestedPermissions, granted);
        assertEquals(before + 2, savedFiles());
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        byte[] file = Files.readAllBytes(new File(viewer.filepath).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(file, 0, file.length, jpeg);
        assertEquals("image/jpeg", jpeg.outMimeType);
        // JPEG is lossy, so only the upper four bits of each colour channel are compared; 0x3A7F12
        // and 0x3C7110 both mask to 0x307010.
        assertEquals(colourOfImage(10) & 0xF0F0F0, saved.getPixel(5, 5) & 0xF0F0F0);
        assertEquals("Save Image In Gallery ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedPermissionSavesNothing() {
        DetailDisplay viewer = openViewerWithoutPermissionAt(0);
        int before = savedFiles();
        viewer.findViewById(R.id.m3).performClick();
        PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        viewer.onRequestPermissionsResult(2909, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(before, savedFiles());
    }

    @Test
    public void shareAsksForStorageThenSavesAndOffersTheFile() {
        DetailDisplay viewer = openViewerWithoutPermissionAt(3);
        viewer.findViewById(R.id.m4).performClick();
        PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        assertEquals(2908, request.requestCode);
        // Share asks for a single permission, so one granted result answers it; the viewer must
        // then save the image and start the chooser.
        viewer.onRequestPermissionsResult(2908, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image is passed as a file URI that points at a file existing on disk.
        assertEquals("file", file.getScheme());
        assertTrue(new File(file.getPath()).isFile());
        assertEquals("Good Morning", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
