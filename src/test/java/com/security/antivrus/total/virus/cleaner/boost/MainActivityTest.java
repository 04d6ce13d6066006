/*
 * Robolectric tests of which background services the home screen starts when MainActivity is built
 * and set up. A helper saves a clean time, runs the activity through setup and drains the
 * application's queue of started services in order. It returns their class names. Each test sets
 * the lock setting and the usage-stats app-op before calling the helper.
 */
package com.security.antivrus.total.virus.cleaner.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.security.antivrus.total.virus.cleaner.boost.app.lock.service.DetectorService;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.util.LockSettings;
import com.security.antivrus.total.virus.cleaner.boost.batterysaver.service.BatteryService;
import com.security.antivrus.total.virus.cleaner.boost.call.blacker.service.CallDetectService;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.GalleryService;
import com.security.antivrus.total.virus.cleaner.boost.util.CleanTimeStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private List<String> servicesStartedByHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Saved before setup, so the activity starts with the last clean time set to now.
        CleanTimeStore.saveLastCleanTimeMillis(app, System.currentTimeMillis());
        Robolectric.buildActivity(MainActivity.class).setup();
        List<String> started = new ArrayList<>();
        Intent service;
        // Each call takes the next recorded start, so the loop gathers every start in order until
        // null.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            started.add(service.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void homeScreenStartsTheBackgroundServices() {
        List<String> started = servicesStartedByHomeScreen();
        // With the lock left off, exactly these three start, and their order is checked too.
        assertEquals(Arrays.asList(GalleryService.class.getName(), CallDetectService.class.getName(),
                BatteryService.class.getName()), started);
    }

    @Test
    public void appLockDetectorStartsOnlyWhenTheLockIsOnAndUsageAccessGranted() {
        Application app = RuntimeEnvironment.getApplication();
        LockSettings.getInstance(app).setLockEnabled(true);
        // Grants usage access through the app-op shadow.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                "android:get_usage_stats", Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // With the lock on and access granted, the detector is the first service started.
        assertEquals(DetectorService.class.getName(), servicesStartedByHomeScreen().get(0));
    }

    @Test
    public void appLockWithoutUsageAccessIsSwitchedOffAtStart() {
        Application app = RuntimeEnvironment.getApplication();
        LockSettings.getInstance(app).setLockEnabled(true);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                "android:get_usage_stats", Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // Without usage access only the other three start, and the lock setting comes back
        // switched off.
        assertEquals(3, servicesStartedByHomeScreen().size());
        assertFalse(LockSettings.getInstance(app).isLockEnabled());
    }
}
