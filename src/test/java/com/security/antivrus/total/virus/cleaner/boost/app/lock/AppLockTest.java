package com.security.antivrus.total.virus.cleaner.boost.app.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.notification.NoticeSettings;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.receiver.StartupServiceReceiver;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.service.DetectorService;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.util.LockSettings;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.util.LockStateHelper;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.view.LockScreenView;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.PhoneLockTest;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.activity.LockScreenActivity;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.util.PasswordStore;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.view.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private static final String LOCKED = "com.example.bank";
    private Application app;

    @Before
    public void lockOneApp() {
        app = RuntimeEnvironment.getApplication();
        PasswordStore.getInstance(app).savePatternPassword("1235");
        LockSettings settings = LockSettings.getInstance(app);
        settings.setLockedApps(new String[]{LOCKED});
        settings.setLockEnabled(true);
        LockStateHelper.relockAll(app);
    }

    private static LockScreenView shownLockView(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        for (View view : views) {
            if (view instanceof LockScreenView && view.getVisibility() == View.VISIBLE) {
                return (LockScreenView) view;
            }
        }
        return null;
    }

    @Test
    public void serviceShowsTheLockOverTheLockedAppAndTheStoredPatternUnlocksIt() {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(LOCKED, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        ServiceController<DetectorService> service = Robolectric.buildService(DetectorService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        LockScreenView lock = shownLockView(service.get());
        LockPatternView pattern = (LockPatternView) ((ViewGroup) lock.findViewById(R.id.container)).getChildAt(0);
        PhoneLockTest.draw(pattern, "1236");
        assertFalse(LockStateHelper.isPassed(LOCKED));
        assertTrue(lock.getVisibility() == View.VISIBLE);

        PhoneLockTest.draw(pattern, "1235");
        assertTrue(LockStateHelper.isPassed(LOCKED));
        service.destroy();
    }

    @Test
    public void startupServiceStartsDetectionWithItsNotificationAndLocksThePhoneOnScreenOff() {
        NoticeSettings.savePreferenceInt("lockscreenactivity", app, 111);
        shadowOf((android.app.AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode("android:get_usage_stats", android.os.Process.myUid(), app.getPackageName(), 0);
        Robolectric.buildService(StartupServiceReceiver.class).create().startCommand(0, 1);

        assertEquals(DetectorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.applock_notification_on),
                shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
