/*
 * Lazily creates one shared wrapper around the app's preferences file, opened through the
 * application context; the constructor keeps no reference to the caller's context.
 */
package com.security.antivrus.total.virus.cleaner.boost.photo.lock.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class AppPrefs {
    private AppPrefs(@NonNull Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(
                    context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
    }

    private static SharedPreferences prefs;
    private static AppPrefs instance;

    /**
     * Not synchronized; the first call creates the instance, and later calls get the same one
     * whatever context they pass.
     */
    public static AppPrefs getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply writes to disk in the background, while a later read in this process sees the
        // value at once.
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
