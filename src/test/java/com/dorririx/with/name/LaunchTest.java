/*
 * Drives Splash_Activity online and offline under Robolectric. Online, half the default display
 * width must be stored under both width keys, the splash must start Start_Activity, and it must
 * finish. Offline, the no-connection dialog must show. Retry must do nothing while the network is
 * still missing and must close the dialog and go on once it returns.
 */
package com.dorririx.with.name;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void onlineSavesHalfTheWidthAndOpensTheStartScreen() throws Exception {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();

        SharedPreferences prefs = splash.getSharedPreferences("MyPref", 0);
        // Integer division, so an odd width such as 481 is stored as 240.
        int half = splash.getWindowManager().getDefaultDisplay().getWidth() / 2;
        // The default of -1 tells a missing key apart from a stored 0.
        assertEquals(half, prefs.getInt("Size_Imagew", -1));
        assertEquals(half, prefs.getInt("Size_Imagewexit", -1));
        Intent next = Screens.nextStarted(splash);
        assertEquals(Start_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineShowsTheDialogAndRetryGoesOnOnceOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept before clearing so the same network can be restored for the second retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection!", ((TextView) dialog.findViewById(R.id.mtyeyeye)).getText().toString());
        dialog.findViewById(R.id.rettttryy).performClick();
        // assertFalse means that for three seconds the first retry neither started an activity nor
        // closed the dialog.
        assertFalse(Screens.idleUntil(3, () -> shadowOf(splash).peekNextStartedActivity() != null || !dialog.isShowing()));

        shadowOf(cm).setActiveNetworkInfo(network);
        dialog.findViewById(R.id.rettttryy).performClick();
        // Checked at once, with no idling, so the online retry closes the dialog synchronously
        // within the click.
        assertFalse(dialog.isShowing());
        Intent next = Screens.nextStarted(splash);
        assertEquals(Start_Activity.class.getName(), next.getComponent().getClassName());
    }
}
