package com.security.antivrus.total.virus.cleaner.boost.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.security.antivrus.total.virus.cleaner.boost.app.lock.view.LockScreenView;
import com.security.antivrus.total.virus.cleaner.boost.base.LockActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. appContext and app are this application, set in onCreate before any component
 * runs; app where the code needs the application's own type.
 */
public class AntiVirusApplication extends Application {
    public static Context appContext;
    public static AntiVirusApplication app;

    /** Set when a flash ad is on; nothing turns it on. */
    public static boolean flashAdEnabled;
    /** While true, a new photo does not bring up the gallery float. */
    public static boolean suppressGalleryDialog;

    /** The app's activities now started; none while the user is outside the app. */
    private int startedActivities;
    /** Whether the activity stopped last is being made anew for a new configuration (a turn). */
    private boolean recreating;
    /** The guarded screens (LockActivity) now open. */
    private final List<Activity> guardedScreens = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        app = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof LockActivity) {
                    guardedScreens.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Back from outside the app, the next guarded screen asks for the password again.
                if (startedActivities++ == 0 && !recreating) {
                    LockScreenView.unlocked = false;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                recreating = activity.isChangingConfigurations();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                guardedScreens.remove(activity);
            }
        });
    }

    /**
     * Called when the user backs out of the lock screen to the launcher: the guarded screens close,
     * so what they hold is not shown.
     */
    public void onLockScreenExit() {
        for (Activity screen : guardedScreens) {
            screen.finish();
        }
    }
}
