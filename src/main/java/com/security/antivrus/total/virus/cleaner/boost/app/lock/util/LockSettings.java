package com.security.antivrus.total.virus.cleaner.boost.app.lock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.security.antivrus.total.virus.cleaner.boost.adapter.AppListAdapter;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.util.PasswordStore;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * App lock settings, in the default preferences: the master switch, the locked packages and the
 * notification switch. The passwords are the phone lock's (PasswordStore): one store, two readers.
 */
public class LockSettings {
    private static final String LOCK_ENABLED = "app_lock_enabled";
    private static final String LOCKED_PACKAGES = "locked_packages";
    private static final String NOTIFICATION_ENABLED = "app_lock_notification";

    private final Context context;
    private final SharedPreferences prefs;

    private LockSettings(Context context) {
        this.context = context.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public static LockSettings getInstance(Context context) {
        return new LockSettings(context);
    }

    public String getPatternPassword() {
        return PasswordStore.getInstance(context).getPatternPassword();
    }

    public String getNumberPassword() {
        return PasswordStore.getInstance(context).getNumberPassword();
    }

    public boolean isLockEnabled() {
        return prefs.getBoolean(LOCK_ENABLED, false);
    }

    public void setLockEnabled(boolean enabled) {
        prefs.edit().putBoolean(LOCK_ENABLED, enabled).apply();
    }

    /** Never null; empty when nothing is locked. */
    public String[] getLockedPackages() {
        Set<String> packages = prefs.getStringSet(LOCKED_PACKAGES, new HashSet<String>());
        return packages.toArray(new String[0]);
    }

    public void setLockedApps(String[] packageNames) {
        prefs.edit().putStringSet(LOCKED_PACKAGES, new HashSet<>(Arrays.asList(packageNames))).apply();
    }

    /** Whether the app may see which app is in front (usage access). */
    public boolean isPermissionGranted() {
        return AppListAdapter.hasUsageAccess(context);
    }

    /** The ongoing app lock notification; on unless turned off. */
    public boolean isNotificationEnabled() {
        return prefs.getBoolean(NOTIFICATION_ENABLED, true);
    }

    public void setNotificationEnabled(boolean enabled) {
        prefs.edit().putBoolean(NOTIFICATION_ENABLED, enabled).apply();
    }
}
