/*
 * Tests the memory cleaner screen. A custom ActivityManager shadow reports each process's memory
 * and records the packages the screen stops instead of stopping them. setUp installs three apps
 * with running processes, their memory sizes and device memory totals. The screen loads its list
 * off the main thread, so helpers poll the loading view and the started activities with real
 * sleeps and looper idling. The tests cover list order and totals, releasing ticked apps, back-key
 * handling, and the repeat-visit redirect that depends on the "clean_memory_finish" preference.
 */
package com.security.antivrus.total.virus.cleaner.boost.clean.memory.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity.ScanResultActivity;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity.TransitionClActivity;
import com.security.antivrus.total.virus.cleaner.boost.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanMemoryActivityTest.MemoryShadow.class)
public class CleanMemoryActivityTest {

    /** Robolectric's ActivityManager with each process's memory, and every package it stops. */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        /**
         * Maps pid to memory in KB. It is static and kept across tests; setUp writes the same pids
         * 101 to 103 each time, so entries are simply replaced.
         */
        static final Map<Integer, Integer> PSS_KB = new HashMap<>();
        static final List<String> KILLED = new ArrayList<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // Each pid asked for must be in PSS_KB, or unboxing the null lookup throws.
                infos[i].otherPss = PSS_KB.get(pids[i]);
            }
            return infos;
        }

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            // Records in call order, so tests can check which packages were stopped and in what
            // order.
            KILLED.add(packageName);
        }
    }

    private Application app;

    @Before
    public void runApps() {
        app = RuntimeEnvironment.getApplication();
        MemoryShadow.KILLED.clear();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4000 MB total and 1000 MB free give 3000 MB used, the first half of the memory text.
        memory.totalMem = 4000L << 20;
        memory.availMem = 1000L << 20;
        shadowOf(am).setMemoryInfo(memory);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        String[][] apps = {{"com.small", "Small", "5000"}, {"com.big", "Big", "90000"}, {"com.mid", "Mid", "30000"}};
        // ++pid gives 101, 102 and 103, and the same incremented pid keys the memory map.
        int pid = 100;
        for (String[] a : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = a[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = a[0];
            info.applicationInfo.nonLocalizedLabel = a[1];
            shadowOf(app.getPackageManager()).installPackage(info);
            // Each process is named after its package and lists only that package.
            processes.add(new ActivityManager.RunningAppProcessInfo(a[0], ++pid, new String[]{a[0]}));
            MemoryShadow.PSS_KB.put(pid, Integer.parseInt(a[2]));
        }
        shadowOf(am).setProcesses(processes);
    }

    private void idleUntil(View view, int visibility) throws InterruptedException {
        // Loading runs on another thread, so the loop sleeps to let it progress and idles the
        // looper to run what it posts. It gives up after 10 seconds of wall time, and the
        // assertion then fails.
        long end = System.currentTimeMillis() + 10000;
        while (view.getVisibility() != visibility && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(visibility, view.getVisibility());
    }

    private CleanMemoryActivity openList() throws InterruptedException {
        CleanMemoryActivity activity = Robolectric.buildActivity(CleanMemoryActivity.class).setup().get();
        idleUntil(activity.findViewById(R.id.rl_process_loading), View.GONE);
        return activity;
    }

    private Intent nextScreen(CleanMemoryActivity activity) {
        Intent next = null;
        // Gives the screen up to 100 slices of 50 ms of looper time to start its next activity,
        // and returns null if none starts.
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void notificationOpensTheRunningAppsSortedByMemory() throws Exception {
        TransitionClActivity transition = Robolectric.buildActivity(TransitionClActivity.class).setup().get();
        Intent intent = shadowOf(transition).getNextStartedActivity();
        // The transition's extra is passed on unchanged to the cleaner screen.
        assertEquals(11, intent.getIntExtra("long_dispaly_notication_cl", 0));
        CleanMemoryActivity activity = Robolectric.buildActivity(CleanMemoryActivity.class, intent).setup().get();
        idleUntil(activity.findViewById(R.id.rl_process_loading), View.GONE);

        ListView list = (ListView) activity.findViewById(R.id.lv_process);
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        // Rows are sorted by memory, largest first: Big 90000 KB, Mid 30000 KB, Small 5000 KB.
        String[] names = {"Big", "Mid", "Small"};
        long[] kb = {90000, 30000, 5000};
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_item_process_name)).getText().toString());
            // Sizes are stored in KB, so they are multiplied by 1024 before formatting as bytes.
            assertEquals(Formatter.formatFileSize(app, kb[i] * 1024),
                    ((TextView) row.findViewById(R.id.tv_item_process_size)).getText().toString());
            // Every app starts ticked.
            assertTrue(((CheckBox) row.findViewById(R.id.cb_process)).isChecked());
        }
        assertEquals(Formatter.formatFileSize(app, 3000L << 20) + "/" + Formatter.formatFileSize(app, 4000L << 20),
                ((TextView) activity.findViewById(R.id.tv_memory_message)).getText().toString());
    }

    @Test
    public void releaseStopsTheTickedAppsAndShowsTheResult() throws Exception {
        CleanMemoryActivity activity = openList();
        ListView list = (ListView) activity.findViewById(R.id.lv_process);
        // Row 1 is Mid. Unticking it leaves Big and Small, 95000 KB, which is 92.8 MB and shown
        // cut down to "(92M)".
        list.getAdapter().getView(1, null, list).findViewById(R.id.cb_process).performClick();
        assertTrue(((TextView) activity.findViewById(R.id.tv_clean_up)).getText().toString().endsWith(" (92M)"));

        activity.findViewById(R.id.tv_clean_up).performClick();

        // Only ticked apps are stopped, in list order, so Mid is skipped.
        assertEquals(Arrays.asList("com.big", "com.small"), MemoryShadow.KILLED);
        Intent next = nextScreen(activity);
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, next.getIntExtra("clean_scan", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyBackLeavesForTheMainScreen() throws Exception {
        CleanMemoryActivity activity = openList();
        // Keys other than back neither start a screen nor finish the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondVisitGoesToTheResultOnlyWhileTheFlagLasts() throws Exception {
        CleanMemoryActivity first = openList();
        first.findViewById(R.id.tv_clean_up).performClick();

        // After a release, a new visit jumps straight to the result screen and finishes without
        // showing the list.
        CleanMemoryActivity second = Robolectric.buildActivity(CleanMemoryActivity.class).setup().get();
        assertEquals(ScanResultActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());

        // With "clean_memory_finish" written as true, the next visit lists all three apps again.
        PreferenceHelper.getInstance(app).putBoolean("clean_memory_finish", true, 0);
        CleanMemoryActivity later = openList();
        assertEquals(3, ((ListView) later.findViewById(R.id.lv_process)).getAdapter().getCount());
    }
}
