/*
 * Checks that Start_Activity's two buttons start the song maker and the saved songs screens. With
 * LocalSites as proxy, the app list must show the three names from the promo server's list. With
 * the proxy pointed at port 1, the list must stay empty.
 */
package com.dorririx.with.name;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import localsites.LocalSites;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    @Test
    public void buttonsOpenTheSongMakerAndTheSavedSongs() {
        Start_Activity start = Robolectric.buildActivity(Start_Activity.class).setup().get();

        start.findViewById(R.id.btn_make_song).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.btn_saved_songs).performClick();
        assertEquals(All_Saved_Audio_Activity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsTheMakersAppList() throws Exception {
        LocalSites.startAsProxy();
        Start_Activity start = Robolectric.buildActivity(Start_Activity.class).setup().get();

        // texts joins the visible names with newlines in row order, so this also checks their
        // order and that no other text shows in the list.
        assertTrue(Screens.idleUntil(10, () -> Screens.texts(start.findViewById(R.id.apps_list))
                .equals("Birthday Cards\nParty Invitations\nCake Photo Frames\n")));
    }

    @Test
    public void unreachableServerLeavesTheListEmpty() throws Exception {
        LocalSites.startAsProxy();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            Start_Activity start = Robolectric.buildActivity(Start_Activity.class).setup().get();
            RecyclerView list = start.findViewById(R.id.apps_list);
            // assertFalse: for two seconds the adapter must never report an item.
            assertFalse(Screens.idleUntil(2, () -> list.getAdapter().getItemCount() > 0));
        } finally {
            // Restored so later tests reach LocalSites again; startAsProxy won't start a new
            // server, because http.proxyHost stays set.
            System.setProperty("http.proxyPort", port);
        }
    }
}
