package com.security.antivrus.total.virus.cleaner.boost.phone.lock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The one lock password: a pattern (one digit a dot, see LockPatternView) and/or a 4-digit PIN,
 * kept in the default preferences. The phone lock screens and the app lock
 * (app.lock.util.LockSettings) both read it from here; the setup wizard writes it.
 */
public class PasswordStore {
    private static final String PATTERN = "pattern_password";
    private static final String NUMBER = "number_password";

    private final SharedPreferences prefs;

    private PasswordStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PasswordStore getInstance(Context context) {
        return new PasswordStore(context);
    }

    public void savePatternPassword(String pattern) {
        prefs.edit().putString(PATTERN, pattern).commit();
    }

    public void savePinPassword(String pin) {
        prefs.edit().putString(NUMBER, pin).commit();
    }

    /** Null when no pattern was set. */
    public String getPatternPassword() {
        return prefs.getString(PATTERN, null);
    }

    /** The PIN; null when none was set. */
    public String getNumberPassword() {
        return prefs.getString(NUMBER, null);
    }
}
