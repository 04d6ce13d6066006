/*
 * Polls usage events every 300 ms for the app most recently moved to the front and shows or hides
 * one overlay lock view for it. A package counts as locked when it is in LockSettings' locked
 * packages, and it stays let through only while it remains the front app: any change of front app
 * clears every pass through LockStateHelper. The poll loop, the front package and the overlay are
 * all touched from the handler's thread. The overlay is added to the WindowManager once, reused
 * afterwards, and removed only in onDestroy.
 */
package com.security.antivrus.total.virus.cleaner.boost.app.lock.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.util.LockSettings;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.util.LockStateHelper;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.view.LockScreenView;

import java.util.Arrays;

/**
 * Watches the app in front (usage stats, polled) and lays the lock screen over a locked app that
 * has not been let through. An unlock at the lock screen (its "application passed" broadcast)
 * lets that app through until another app comes to the front.
 */
public class DetectorService extends Service {
    /** From app lock's notification: show the lock screen; unlocking it turns app lock off. */
    public static final String ACTION_UNLOCK_TO_TURN_OFF = "com.security.antivrus.total.virus.cleaner.boost.applock.unlock_to_turn_off";
    /**
     * Received only through LocalBroadcastManager, so only broadcasts sent inside this process
     * reach passedReceiver; EXTRA_PACKAGE carries the package to let through.
     */
    private static final String ACTION_PASSED = "com.androapplite.applock.applicationpassedtest";
    private static final String EXTRA_PACKAGE = "com.androapplite.applock.extra.package.name";
    /**
     * Delay between two looks at the usage events; each look covers everything since the previous
     * one, so no move to the front is skipped.
     */
    private static final long POLL_MS = 300;

    /** While true the system restarts the service after killing it. */
    public static boolean keepAlive = true;

    /**
     * A Handler built without a Looper binds to the thread constructing the service, so the poll
     * and every view change run there.
     */
    private final Handler handler = new Handler();
    private LockScreenView lockView;
    /**
     * Last front package other than this app; a new value here is what ends the passes.
     */
    private String frontPackage;
    /**
     * Start of the next usage query window, moved to "now" by each query.
     */
    private long lastQuery;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            checkFront();
            // Reposts itself, so the loop runs until removeCallbacks in onStartCommand or
            // onDestroy.
            handler.postDelayed(this, POLL_MS);
        }
    };

    private final BroadcastReceiver passedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getStringExtra(EXTRA_PACKAGE);
            // Without the package name there is nothing to let through, so the broadcast is
            // ignored.
            if (packageName != null) {
                LockStateHelper.pass(packageName);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The first query looks back one minute, so an app moved to the front within the minute
        // before the service started is still found. For example, a start at t queries from t −
        // 60000 ms to the first poll.
        lastQuery = System.currentTimeMillis() - 60 * 1000;
        LocalBroadcastManager.getInstance(this).registerReceiver(passedReceiver, new IntentFilter(ACTION_PASSED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        keepAlive = true;
        if (intent != null && ACTION_UNLOCK_TO_TURN_OFF.equals(intent.getAction())) {
            // Shows the lock over this app itself. The tag marks a view shown from the
            // notification, which checkFront then does not hide.
            showLock(getPackageName()).setTag(R.id.applock_show_lock_view_from, "notification");
        }
        // Removing before posting keeps repeated starts from running two poll loops side by side.
        handler.removeCallbacks(poll);
        handler.post(poll);
        return keepAlive ? START_STICKY : START_NOT_STICKY;
    }

    private void checkFront() {
        String front = readFrontPackage();
        // Null means no app moved to the front since the last look, and this app's own screens are
        // skipped, so neither changes the front package or the lock view.
        if (front == null || front.equals(getPackageName())) {
            return;
        }
        if (!front.equals(frontPackage)) {
            // Leaving an app ends its pass.
            frontPackage = front;
            // Clears every pass, not just the leaving app's: with A passed, switching to B and
            // back to A asks for A's password again.
            LockStateHelper.relockAll(this);
        }
        // Read from preferences on every poll, so changes to the locked list apply by the next
        // poll.
        boolean locked = Arrays.asList(LockSettings.getInstance(this).getLockedPackages()).contains(front);
        if (locked && !LockStateHelper.isPassed(front)) {
            // Only shown when not already visible, so an open lock view is not reset on each poll.
            if (lockView == null || lockView.getVisibility() != View.VISIBLE) {
                showLock(front);
            }
        } else if (lockView != null && lockView.getVisibility() == View.VISIBLE
                && lockView.getTag(R.id.applock_show_lock_view_from) == null) {
            // Hides the lock when the front app is unlocked or passed, unless the view was shown
            // from the notification.
            lockView.setVisibility(View.GONE);
        }
    }

    /** The last app moved to the front since the previous look; null when none moved. */
    private String readFrontPackage() {
        long now = System.currentTimeMillis();
        UsageStatsManager usageStats = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        // Asks for all usage events in the window since the previous query.
        UsageEvents events = usageStats.queryEvents(lastQuery, now);
        // Advanced before the events are read, so the next window starts exactly where this one
        // ends.
        lastQuery = now;
        String front = null;
        // One Event object is reused and filled in place for each event.
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                // Later events overwrite earlier ones: if A and then B moved to the front in one
                // window, B is returned.
                front = event.getPackageName();
            }
        }
        return front;
    }

    private LockScreenView showLock(String packageName) {
        if (lockView == null) {
            lockView = new LockScreenView(this);
            // Android 8.0 and later refuse TYPE_PHONE for app overlays, so
            // TYPE_APPLICATION_OVERLAY is used there.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSLUCENT);
            // The overlay keeps portrait orientation whatever the app underneath uses.
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(lockView, params);
        }
        // Reused on every show: only the package, its label and the visibility change.
        lockView.setLockedPackage(packageName, label(packageName));
        lockView.setVisibility(View.VISIBLE);
        return lockView;
    }

    private String label(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An uninstalled or unknown package is shown by its package name instead of a label.
            return packageName;
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(passedReceiver);
        // The overlay belongs to the WindowManager until removed, so it is detached here before
        // the service goes.
        if (lockView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(lockView);
            lockView = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
