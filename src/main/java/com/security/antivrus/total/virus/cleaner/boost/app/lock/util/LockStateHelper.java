package com.security.antivrus.total.virus.cleaner.boost.app.lock.util;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * The locked apps let through since the last relock: an app unlocked at the lock screen stays
 * open until it leaves the front or everything is relocked.
 */
public class LockStateHelper {
    private static final Set<String> passed = new HashSet<>();

    public static synchronized void pass(String packageName) {
        passed.add(packageName);
    }

    public static synchronized boolean isPassed(String packageName) {
        return passed.contains(packageName);
    }

    /** Every locked app asks for the password again. */
    public static synchronized void relockAll(Context context) {
        passed.clear();
    }
}
