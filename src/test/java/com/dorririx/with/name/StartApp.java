/*
 * Follows the app's own chain of activity starts. Each pass builds the activity the current intent
 * names and prints its visible text whenever that text changes. The next intent it starts becomes
 * the following pass's input. The loop ends when nothing is started within ten seconds, or at
 * Start_Activity, whose next intent is forced to null.
 */
package com.dorririx.with.name;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import localsites.LocalSites;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (not a test; the normal test run leaves it out): launches the app as Android's launcher
 * would, brings up each activity the app starts in turn, prints each screen as it comes, and stops at
 * the start screen. The local stand-in of the song site and promo server serves it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        LocalSites.startAsProxy();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            // asSubclass throws if the named class is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // One-element arrays let the lambda update these values, because captured locals must
            // be effectively final.
            String[] shown = {""};
            Intent[] next = {null};
            Screens.idleUntil(10, () -> {
                String now = Screens.texts(activity.getWindow().getDecorView());
                if (!now.equals(shown[0])) {
                    System.out.println("== " + screen.getSimpleName() + "\n" + now);
                    shown[0] = now;
                }
                next[0] = screen == Start_Activity.class ? null : shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            });
            // Null after a timeout or at Start_Activity, which ends the loop.
            intent = next[0];
        }
    }
}
