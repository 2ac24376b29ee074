/*
 * Robolectric tests of the tips screens, plus the static helpers that FavouritesTest and
 * ImagesTest reuse to open activities, tap list rows and read views. The tips list is reached
 * through the home screen's button, as a user would reach it, and this happens before any detail
 * screen opens. Details are then opened by the tip's id, passed as a string extra named index.
 */
package com.brilanor.GoraUpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TipsTest {
    /**
     * Runs the activity through Robolectric's setup, from create through resume, so its views are
     * ready before the helper returns.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the tips list from the home screen, as a user does. */
    static MessageCategory openCategories() {
        HomeActivity home = open(HomeActivity.class, null);
        home.findViewById(R.id.images_main).performClick();
        return open(MessageCategory.class, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Opening the list first gives the detail screen the database that the first launch builds.
     */
    static MessageDetail openDetail(String id) {
        openCategories();
        return open(MessageDetail.class, new Intent().putExtra("index", id));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the like button's drawable was created from, such as R.drawable.like
     * or R.drawable.unlike.
     */
    static int icon(Activity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.m3)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the intent the tap started, or null when the screen started nothing, as happens
     * offline.
     */
    static Intent tap(Activity screen, int position) {
        shadowOf((ListView) screen.findViewById(R.id.listView)).performItemClick(position);
        return shadowOf(screen).getNextStartedActivity();
    }

    static String row(ListView list, int position) {
        // Builds a fresh row view from the adapter, with no view to recycle, so rows off screen
        // can be read too; the row must be a TextView.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    static void assertConnectivityDialogShown() {
        assertEquals("Please Check Your Internet Connectivity",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theFirstLaunchBuildsTheDatabaseListsEveryTipAndATapOpensIt() {
        MessageCategory categories = openCategories();
        ListView list = categories.findViewById(R.id.listView);
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("Sun protection", row(list, 3));
        // Row 3 is the fourth tip, so its detail heading starts with 4.
        Intent detail = tap(categories, 3);
        assertEquals(MessageDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("4.Sun protection", text(open(MessageDetail.class, detail), R.id.textView1));
    }

    /** Opens the list screen offline: a tap only shows the dialog, until the network is back. */
    static void assertOfflineTapsShowTheDialogUntilTheNetworkIsBack(Class<? extends Activity> listScreen) {
        HomeActivity home = open(HomeActivity.class, null);
        ConnectivityManager network = home.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the list must only show the dialog; restoring the saved info must
        // let the same screen start the detail.
        shadowOf(network).setActiveNetworkInfo(null);
        Activity list = open(listScreen, null);
        assertNull(tap(list, 0));
        assertConnectivityDialogShown();
        shadowOf(network).setActiveNetworkInfo(online);
        assertNotNull(tap(list, 0));
    }

    @Test
    public void offlineATapOnlyShowsTheConnectivityDialogUntilTheNetworkIsBack() {
        assertOfflineTapsShowTheDialogUntilTheNetworkIsBack(MessageCategory.class);
    }

    @Test
    public void detailStepsWithinTheBounds() {
        MessageDetail detail = openDetail("2");
        assertEquals("2.Gentle cleansing", text(detail, R.id.textView1));
        detail.findViewById(R.id.m1).performClick();
        // The second step back from tip 2 must stay on tip 1.
        detail.findViewById(R.id.m1).performClick();
        assertEquals("1.Daily care", text(detail, R.id.textView1));
        // Nine forward steps from tip 1 would run past the eighth tip; the screen must stop at 8.
        for (int i = 0; i < 9; i++) {
            detail.findViewById(R.id.m2).performClick();
        }
        assertEquals("8.Drink water", text(detail, R.id.textView1));
        assertEquals("Eight glasses of water a day and fresh fruit keep the skin clear from the inside.",
                text(detail, R.id.textView));
    }

    @Test
    public void likeTogglesTheIconAndTheStoredFavourite() {
        MessageDetail detail = openDetail("1");
        assertEquals(R.drawable.unlike, icon(detail));
        detail.findViewById(R.id.m3).performClick();
        assertEquals(R.drawable.like, icon(detail));
        // A newly opened detail for tip 1 that shows the like icon proves the like was stored, not
        // just drawn.
        assertEquals(R.drawable.like, icon(open(MessageDetail.class, new Intent().putExtra("index", "1"))));
        detail.findViewById(R.id.m3).performClick();
        assertEquals(R.drawable.unlike, icon(open(MessageDetail.class, new Intent().putExtra("index", "1"))));
    }

    @Test
    public void shareSendsTheTitleAndTheDetailsInAChooser() {
        MessageDetail detail = openDetail("3");
        detail.findViewById(R.id.m4).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a blank line and the details shown on screen.
        assertEquals("Moisturise\n\n" + text(detail, R.id.textView), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void categoryMessagesListTheGroupUnderItsHeadingAndATapOpensThatRow() {
        openCategories();
        // The heading comes from category 5 itself: the title extra says Remedies, yet the screen
        // must read Home remedies.
        Messages messages = open(Messages.class, new Intent().putExtra("index", "5").putExtra("title", "Remedies"));
        assertEquals("Home remedies", messages.getTitle().toString());
        ListView list = messages.findViewById(R.id.listView);
        assertEquals(4, list.getAdapter().getCount());
        Intent detail = tap(messages, 2);
        // Rows here show each tip's details, so the tapped row's text must match the detail
        // screen's body; row 2 is tip 7.
        assertEquals(row(list, 2), text(open(MessageDetail.class, detail), R.id.textView));
        assertEquals("7.Aloe vera", text(open(MessageDetail.class, detail), R.id.textView1));
    }
}
