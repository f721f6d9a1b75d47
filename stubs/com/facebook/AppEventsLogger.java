// Stand-in for the Facebook Android SDK's com.facebook.AppEventsLogger: writes the app activation
// to the Android log instead of sending it to Facebook.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Context context, String applicationId) {
        Log.i(TAG, "activateApp " + context.getClass().getSimpleName() + " app=" + applicationId);
    }
}
