/*
 * Stand-in for Crashlytics, which is not served by any registry: only the members the app calls.
 * Log lines and exceptions go to Android's log instead of a crash-reporting server.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

public class Crashlytics implements Fabric.Kit {

    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Logged exception", throwable);
    }
}
