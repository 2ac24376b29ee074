/*
 * Robolectric tests of the favourites flow. They reach the screens through the home screen's
 * button and reuse TipsTest's helpers to open activities, tap list rows and read text. The list
 * and detail screens show tips whose fav field is set and number them by position among the
 * favourites, not by tip id. Liking or unliking a tip in a detail screen changes which rows later
 * openings show.
 */
package com.brilanor.GoraUpay;

import static com.brilanor.GoraUpay.TipsTest.open;
import static com.brilanor.GoraUpay.TipsTest.row;
import static com.brilanor.GoraUpay.TipsTest.tap;
import static com.brilanor.GoraUpay.TipsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /** Opens the favourites from the home screen, as a user does. */
    static Favourite_Messages openFavourites() {
        HomeActivity home = open(HomeActivity.class, null);
        home.findViewById(R.id.favourite_main).performClick();
        return open(Favourite_Messages.class, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Opens the detail screen for the favourite at the given list position through a real tap on
     * the list.
     */
    static Favourite_MessageDetail openFavourite(int position) {
        return open(Favourite_MessageDetail.class, tap(openFavourites(), position));
    }

    /**
     * Joins the row texts, each followed by a semicolon, so two rows give "A;B;" and a whole list
     * compares in one assertion.
     */
    static String titles(Favourite_Messages favourites) {
        ListView list = favourites.findViewById(R.id.listView);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.append(row(list, i)).append(';');
        }
        return titles.toString();
    }

    @Test
    public void listsTheFavouritesAndATapOpensOneInPlaceOfTheList() {
        Favourite_Messages favourites = openFavourites();
        assertEquals("Gentle cleansing;Sun protection;Aloe vera;", titles(favourites));
        // Position 1 is the second favourite, so the heading counts 2, not the tip's place among
        // all tips.
        Intent detail = tap(favourites, 1);
        assertTrue(favourites.isFinishing());
        assertEquals("2.Sun protection", text(open(Favourite_MessageDetail.class, detail), R.id.textView1));
    }

    @Test
    public void aTipLikedInItsDetailJoinsTheFavourites() {
        // Liking tip 1 puts it ahead of the seeded favourites, so the list follows tip order, not
        // the order of liking.
        TipsTest.openDetail("1").findViewById(R.id.m3).performClick();
        assertEquals("Daily care;Gentle cleansing;Sun protection;Aloe vera;", titles(openFavourites()));
    }

    @Test
    public void offlineATapOnlyShowsTheConnectivityDialogUntilTheNetworkIsBack() {
        TipsTest.assertOfflineTapsShowTheDialogUntilTheNetworkIsBack(Favourite_Messages.class);
    }

    @Test
    public void detailStepsWithinTheBoundsSharesAndBackReopensTheList() {
        Favourite_MessageDetail detail = openFavourite(0);
        detail.findViewById(R.id.m1).performClick();
        assertEquals("1.Gentle cleansing", text(detail, R.id.textView1));
        // Three forward steps from the first of three favourites must stop on the last instead of
        // running past it.
        for (int i = 0; i < 3; i++) {
            detail.findViewById(R.id.m2).performClick();
        }
        assertEquals("3.Aloe vera", text(detail, R.id.textView1));
        detail.findViewById(R.id.m4).performClick();
        // The share goes out as a chooser; the send intent wrapped inside it holds the title, a
        // blank line and the details.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Aloe vera\n\n" + text(detail, R.id.textView), send.getStringExtra(Intent.EXTRA_TEXT));
        detail.onBackPressed();
        assertEquals(Favourite_Messages.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlikeRemovesTheFavouriteForGoodAndShowsTheOneBefore() {
        Favourite_MessageDetail detail = openFavourite(1);
        // Unliking the second favourite moves the screen back one, to the first. The next forward
        // step then finds Aloe vera second, because the removed tip is gone.
        detail.findViewById(R.id.m3).performClick();
        assertEquals("1.Gentle cleansing", text(detail, R.id.textView1));
        detail.findViewById(R.id.m2).performClick();
        assertEquals("2.Aloe vera", text(detail, R.id.textView1));
        assertTrue(text(detail, R.id.textView).startsWith("Fresh aloe vera gel"));
        assertEquals("Gentle cleansing;Aloe vera;", titles(openFavourites()));
    }

    @Test
    public void unlikingTheFirstReopensTheList() {
        Favourite_MessageDetail detail = openFavourite(0);
        detail.findViewById(R.id.m3).performClick();
        // There is no favourite before the first, so unliking it returns to the list and finishes
        // the detail screen.
        assertEquals(Favourite_Messages.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }
}
