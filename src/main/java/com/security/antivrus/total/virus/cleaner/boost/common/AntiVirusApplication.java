package com.security.antivrus.total.virus.cleaner.boost.common;

import android.app.Application;
import android.content.Context;

/**
 * The application. Every static Context below is this application, set in onCreate before any
 * component runs; the code reads it under each of these names.
 */
public class AntiVirusApplication extends Application {
    public static Context appContext;
    public static AntiVirusApplication app;
    public static AntiVirusApplication instance;
    public static Context application;
    public static Context context;
    public static Context c_4;
    public static Context b;

    /** Set when a flash ad is on; nothing turns it on. */
    public static boolean flashAdEnabled;
    /** While true, a new photo does not bring up the gallery float. */
    public static boolean suppressGalleryDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        app = this;
        instance = this;
        application = this;
        context = this;
        c_4 = this;
        b = this;
    }

    /** Called when the user backs out of the app-lock screen to the launcher. */
    public void onLockScreenExit() {
    }
}
