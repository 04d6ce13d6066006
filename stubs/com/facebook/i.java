package com.facebook;

import android.content.Context;

import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;

/**
 * Stand-in for the Facebook SDK class the app calls for its application Context (the SDK's
 * obfuscated build is not served). f() gives the app's Application.
 */
public class i {
    public static Context f() {
        return AntiVirusApplication.app;
    }
}
