package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics crash reporter (Fabric is not served by any registry and its
 * server is not rebuilt). A reported exception is written to the log under the tag "Crashlytics".
 */
public class Crashlytics {
    private static final Crashlytics INSTANCE = new Crashlytics();

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "Non-fatal exception", throwable);
    }
}
