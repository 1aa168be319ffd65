/*
 * Shares one polling loop among the tests. idleUntil advances the main looper 50 ms and then
 * sleeps 50 ms of real time before the next check, so results from other threads can be posted
 * back and run. nextStarted waits on that loop for a started activity. texts walks a view tree
 * depth-first so whole screens can be compared as strings.
 */
package com.dorririx.with.name;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper while background work (AsyncTask, Volley, Glide) finishes, and reads screens. */
final class Screens {
    private Screens() {
    }

    /** Idles the main looper until the condition holds, for the given seconds at most. */
    static boolean idleUntil(int seconds, BooleanSupplier condition) throws InterruptedException {
        // seconds * 10 rounds; idleUntil(3, …) checks at most 30 times, advancing the looper 1.5 s
        // in total.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            // Real sleep gives background threads time; idling alone only advances the looper's
            // clock.
            Thread.sleep(50);
        }
        return false;
    }

    /** Idles until the activity has started another, for ten seconds at most, and gives that intent. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // Peeks first and takes the intent only afterwards, so it stays queued until it is
        // returned.
        assertTrue(idleUntil(10, () -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of the shown text views below the view, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // isShown also excludes views hidden through an ancestor, and empty texts add no line.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
