/*
 * Builds the song maker, saved songs and play screens under Robolectric, checks that each banner
 * container holds exactly one view, and clicks each back button. It then checks which activity the
 * click started: Start_Activity for the first two, MainActivity for the play screen.
 */
package com.dorririx.with.name;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackNavigationTest {
    private static void assertBannersAndBack(Activity screen, int back, Class<?> next, int... ads) {
        for (int ad : ads) {
            // Exactly one child, so a missing or doubled banner fails the check.
            assertEquals(1, ((LinearLayout) screen.findViewById(ad)).getChildCount());
        }
        screen.findViewById(back).performClick();
        // Reads the next started intent from the activity's shadow right after the click, so the
        // start must happen synchronously within performClick.
        assertEquals(next.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachScreenShowsItsBannersAndBackGoesOnThroughTheInterstitial() {
        assertBannersAndBack(Robolectric.buildActivity(MainActivity.class).setup().get(),
                R.id.left_back, Start_Activity.class, R.id.mainad1, R.id.mainad2);
        assertBannersAndBack(Robolectric.buildActivity(All_Saved_Audio_Activity.class).setup().get(),
                R.id.leftti1, Start_Activity.class, R.id.mysave2);
        // The play screen is given an empty audiopath extra, so it is built without a real file.
        Intent play = new Intent(RuntimeEnvironment.getApplication(), Audio_Play_Activity.class).putExtra("audiopath", "");
        assertBannersAndBack(Robolectric.buildActivity(Audio_Play_Activity.class, play).setup().get(),
                R.id.my_back, MainActivity.class, R.id.playad1, R.id.playad2);
    }
}
