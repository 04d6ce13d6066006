package com.security.antivrus.total.virus.cleaner.boost.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Analytics wrapper. The analytics service can't be had here, so every event (category, action
 * and an optional label) is written to the log under the tag "EventTracker". The code calls it
 * through the static forms and through getInstance/from/with; all of them land in one place.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";
    private static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance(Context context) {
        return INSTANCE;
    }

    public static EventTracker from(Context context) {
        return INSTANCE;
    }

    public static EventTracker with(Context context) {
        return INSTANCE;
    }

    private static void send(String... parts) {
        Log.i(TAG, TextUtils.join(" / ", parts));
    }

    public static void log(String page, String action) {
        send(page, action);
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

    public static void logActionEvent(String category, String action) {
        send(category, action);
    }

    public static void track(String category) {
        send(category);
    }

    public static void track(String category, String action, String label) {
        send(category, action, label);
    }

    public static void trackLocation(String location) {
        send(location);
    }

    public static void logSimpleEvent(String category, String action) {
        send(category, action);
    }

    public static void sendEvent(String category, String action) {
        send(category, action);
    }

    public static void sendLabeledEvent(String category, String action, String label) {
        send(category, action, label);
    }

    public static void trackEvent(String category, String action) {
        send(category, action);
    }

    public static void trackEvent(String category, String action, String label) {
        send(category, action, label);
    }

    public static void trackLabeledEvent(String category, String action, String label) {
        send(category, action, label);
    }

    public static void logAction(String category, String action) {
        send(category, action);
    }

    public static void logClick(String category, String action) {
        send(category, action);
    }

    public static void trackAction(String category, String action) {
        send(category, action);
    }
}
