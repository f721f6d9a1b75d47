package com.quadator.vsfootball.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Waits of the activity tests: the app's background threads run for real while the main looper is
 * run here.
 */
class Screens {

    /** Runs the main looper until the activity starts another one; fails after the time. */
    static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
    }

    /**
     * Runs the main looper until an alert (not a progress dialog) shows, closes it and returns its
     * message; fails after 10 s.
     */
    static String alertMessage() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            if (alert != null && alert.isShowing() && !(alert instanceof ProgressDialog)) {
                alert.dismiss();
                return String.valueOf(shadowOf(alert).getMessage());
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no alert");
    }
}
