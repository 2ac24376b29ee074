/*
 * Robolectric tests of the home screen, each starting from a fresh HomeActivity taken through
 * setup. A click is checked by the intent the activity started next, so the tests cover where each
 * button leads without running the target screens. The about screen is the one exception: it is
 * built from the captured intent.
 */
package com.brilanor.GoraUpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

    /**
     * Returns null when the click started nothing.
     */
    private Intent click(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void startShowsTheButtonsAndABannerAndSchedulesTheAlarm() {
        for (int id : new int[]{R.id.images_main, R.id.about_main, R.id.favourite_main, R.id.rate_main, R.id.more_main}) {
            assertTrue(home.findViewById(id).isShown());
        }
        // The banner is added in code as the first child of the adlayout container.
        assertTrue(((ViewGroup) home.findViewById(R.id.adlayout)).getChildAt(0) instanceof AdView);
        AlarmManager alarms = home.getSystemService(AlarmManager.class);
        // Reads which component the pending intent of the next scheduled alarm would start.
        Intent fired = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(Notification_Service.class.getName(), fired.getComponent().getClassName());
    }

    @Test
    public void buttonsOpenTheirScreensAndLinks() {
        assertEquals(MessageCategory.class.getName(), click(R.id.images_main).getComponent().getClassName());
        assertEquals(AboutUS.class.getName(), click(R.id.about_main).getComponent().getClassName());
        assertEquals(Favourite_Messages.class.getName(), click(R.id.favourite_main).getComponent().getClassName());
        assertEquals(Uri.parse(home.getString(R.string.moreapp)), click(R.id.more_main).getData());
        // The rate link is the first store URL with this package's name appended.
        assertEquals(Uri.parse(home.getString(R.string.store_url_1) + home.getPackageName()), click(R.id.rate_main).getData());
    }

    @Test
    public void rateFallsBackToTheSecondStoreUrlWhenNothingOpensTheFirst() {
        Uri second = Uri.parse(home.getString(R.string.store_url_2) + home.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the second store URL gets a resolving activity, and checkActivities makes
        // Robolectric fail any start that nothing resolves. The first URL therefore fails, as on a
        // phone without a store app, and the second must be what gets started.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, second), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(second, click(R.id.rate_main).getData());
    }

    @Test
    public void aboutSaysWhatTheAppIs() {
        AboutUS about = Robolectric.buildActivity(AboutUS.class, click(R.id.about_main)).setup().get();
        // The screen has no layout resource, so its TextView is the first child of the content
        // frame.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), text.getText().toString());
    }

    @Test
    public void aTapOnTheBannerShowsTheOpenedToast() {
        ((ViewGroup) home.findViewById(R.id.adlayout)).getChildAt(0).performClick();
        assertEquals("onAdOpened()", ShadowToast.getTextOfLatestToast());
    }
}
