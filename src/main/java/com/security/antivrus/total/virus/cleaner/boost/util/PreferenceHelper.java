package com.security.antivrus.total.virus.cleaner.boost.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences whose values can be set for a while: putBoolean(key, value, minutes) keeps the value
 * for that many minutes, after which getBoolean gives the default again.
 */
public class PreferenceHelper {
    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("preference_helper", Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (System.currentTimeMillis() >= prefs.getLong(key + "_expires", Long.MAX_VALUE)) {
            return defValue;
        }
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value, int minutes) {
        prefs.edit().putBoolean(key, value)
                .putLong(key + "_expires", System.currentTimeMillis() + minutes * 60 * 1000L)
                .apply();
    }
}
