package com.security.antivrus.total.virus.cleaner.boost.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Analytics wrapper. The analytics service can't be had here, so every event (category, action
 * and an optional label) is written to the log under the tag "EventTracker". The code calls it
 * through the static form and through getInstance.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";
    private static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance(Context context) {
        return INSTANCE;
    }

    private static void send(String... parts) {
        Log.i(TAG, TextUtils.join(" / ", parts));
    }

    public static void logEvent(String category) {
        send(category);
    }

    public static void logEvent(String category, String action) {
        send(category, action);
    }

    public static void logEvent(String category, String action, String label) {
        send(category, action, label);
    }
}
