/*
 * Tests app lock under Robolectric, each starting with the pattern "1235" stored and one package
 * locked and relocked. App-list tests register fake launcher apps, open PhoneAndImageLockActivity
 * and poll until its RecyclerView has rows, then tap rows by label. Lock-screen tests post a
 * foreground usage event for the locked package and start DetectorService. They then find the
 * visible LockScreenView among the views the shadow window manager holds and drive its pattern or
 * keypad. The remaining tests cover adapter icon loading with a captured executor, the
 * usage-access prompt and the startup service.
 */
package com.security.antivrus.total.virus.cleaner.boost.app.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.activity.PhoneAndImageLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.adapter.AppListAdapter;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.activity.ResetPasswordActivity;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.activity.UserPreferenceActivity;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.notification.NoticeSettings;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.receiver.StartupServiceReceiver;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.service.DetectorService;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.util.LockSettings;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.util.LockStateHelper;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.view.LockScreenView;
import com.security.antivrus.total.virus.cleaner.boost.bean.SortableItem;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * The one package locked before each test, and the one the usage event brings to the
     * foreground.
     */
    private static final String LOCKED = "com.example.bank";
    private Application app;

    @Before
    public void lockOneApp() {
        app = RuntimeEnvironment.getApplication();
        // The pattern that unlocks in
        // serviceShowsTheLockOverTheLockedAppAndTheStoredPatternUnlocksIt.
        PasswordStore.getInstance(app).savePatternPassword("1235");
        LockSettings settings = LockSettings.getInstance(app);
        settings.setLockedApps(new String[]{LOCKED});
        // Relocked so the locked app starts out locked in each test.
        LockStateHelper.relockAll(app);
    }

    private static LockScreenView shownLockView(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The shadow window manager records each view added as a window, which is where the
        // service puts its lock view.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        for (View view : views) {
            // A lock view that is added but not visible does not count as shown.
            if (view instanceof LockScreenView && view.getVisibility() == View.VISIBLE) {
                return (LockScreenView) view;
            }
        }
        return null;
    }

    private void addLauncherApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        // nonLocalizedLabel gives the row its label without any string resource.
        info.activityInfo.nonLocalizedLabel = label;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        // Registered for the MAIN/LAUNCHER query, so the lock list finds the app as launchable.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    /** Opens app lock and waits for its list to show the given number of apps. */
    private RecyclerView openAppList(ActivityController<PhoneAndImageLockActivity> controller, int apps) throws InterruptedException {
        RecyclerView list = (RecyclerView) controller.setup().get().findViewById(R.id.app_list);
        // Waits at most 500 × 20 ms, about 10 seconds, for the list to load and lay out; it
        // returns silently if the rows never come.
        for (int i = 0; i < 500 && list.getChildCount() < apps; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }

    private static View row(RecyclerView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only attached children are searched, so a row must be on screen to be found.
            if (label.equals(((TextView) row.findViewById(R.id.app_label)).getText().toString())) {
                return row;
            }
        }
        // Fails when no attached row has that label.
        throw new AssertionError(label + " not listed");
    }

    @Test
    public void lockingTwoAppsStoresBothAndTheListShowsThemFirst() throws InterruptedException {
        // Starts from no locked apps, so only the two taps decide what is stored.
        LockSettings.getInstance(app).setLockedApps(new String[0]);
        for (String label : new String[]{"Alpha", "Beta", "Camera", "Delta"}) {
            addLauncherApp("com.example." + label.toLowerCase(), label);
        }
        ActivityController<PhoneAndImageLockActivity> first = Robolectric.buildActivity(PhoneAndImageLockActivity.class);
        RecyclerView list = openAppList(first, 4);
        // The tap locks Camera.
        row(list, "Camera").performClick();
        Toolbar toolbar = (Toolbar) first.get().findViewById(R.id.toobar);
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.search));
        // The upper-case query "DEL" must still match "Delta", and the filtered list then shows
        // that row.
        search.setQuery("DEL", false);
        ShadowLooper.idleMainLooper();
        row(list, "Delta").performClick();
        // Both packages are stored, so filtering did not drop Camera's lock.
        assertEquals(new HashSet<>(Arrays.asList("com.example.camera", "com.example.delta")),
                new HashSet<>(Arrays.asList(LockSettings.getInstance(app).getLockedPackages())));
        // Destroyed before the second screen, which must read the stored locks afresh.
        first.pause().stop().destroy();

        ActivityController<PhoneAndImageLockActivity> second = Robolectric.buildActivity(PhoneAndImageLockActivity.class);
        list = openAppList(second, 4);
        String[] order = new String[4];
        for (int i = 0; i < 4; i++) {
            order[i] = ((TextView) list.getChildAt(i).findViewById(R.id.app_label)).getText().toString();
        }
        // Locked apps come first, then the rest, as the listed order shows.
        assertEquals(Arrays.asList("Camera", "Delta", "Alpha", "Beta"), Arrays.asList(order));
        second.pause().stop().destroy();
    }

    @Test
    public void aRecycledRowShowsTheCachedIconOfItsNewAppNotTheOneItWasLoading() {
        List<Runnable> loads = new ArrayList<>();
        // Tasks are collected instead of run, so the test decides when each icon load runs.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        List<SortableItem> items = new ArrayList<>();
        for (String pkg : new String[]{"com.example.alpha", "com.example.beta"}) {
            shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.RED));
            SortableItem item = new SortableItem();
            item.name = item.packageName = pkg;
            items.add(item);
        }
        AppListAdapter adapter = new AppListAdapter(app);
        adapter.setItems(items);
        AppListAdapter.AppItemViewHolder row = adapter.createHolder(new FrameLayout(app), 0);
        // Bound to beta at index 1; running its load and idling shows beta's icon and caches it.
        adapter.bindItem(row, 1);
        loads.remove(0).run();
        ShadowLooper.idleMainLooper();
        Drawable beta = row.icon.getDrawable();
        // Alpha's icon is still loading when the row is bound again to beta, whose icon is cached.
        adapter.bindItem(row, 0);
        // Binding back to beta finds the cached icon while alpha's load is still queued.
        adapter.bindItem(row, 1);
        // Alpha's late load completes now and must not replace beta's icon on the reused row.
        loads.remove(0).run();
        ShadowLooper.idleMainLooper();
        assertSame(beta, row.icon.getDrawable());
    }

    @Test
    public void withoutUsageAccessATapOnlyAsksForIt() throws InterruptedException {
        // MODE_IGNORED leaves the app without usage access.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode("android:get_usage_stats", Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.UsageAccess";
        // A resolvable usage-access settings screen, for the prompt to point to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        addLauncherApp("com.example.alpha", "Alpha");
        ActivityController<PhoneAndImageLockActivity> controller = Robolectric.buildActivity(PhoneAndImageLockActivity.class);

        row(openAppList(controller, 1), "Alpha").performClick();
        // The tap only shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The stored locks are still just LOCKED, so the tap locked nothing.
        assertEquals(Arrays.asList(LOCKED), Arrays.asList(LockSettings.getInstance(app).getLockedPackages()));
        controller.pause().stop().destroy();
    }

    private LockScreenView showLockOverLockedApp(ServiceController<DetectorService> service) {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // A foreground event one second ago, for the service to see the locked app on top.
        shadowOf(usage).addEvent(LOCKED, System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // create, then one start command, starts the detection.
        service.create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // Returns null if the service showed no lock view.
        return shownLockView(service.get());
    }

    /** The number keys of the lock screen's pad, by the digit each shows. */
    private static Map<String, View> keys(LockScreenView lock) {
        ViewGroup keypad = (ViewGroup) lock.findViewById(R.id.touch_keypad);
        Map<String, View> keys = new LinkedHashMap<>();
        for (int i = 0; i < keypad.getChildCount(); i++) {
            // Only TextView children are digit keys, and the LinkedHashMap keeps them in pad
            // order.
            if (keypad.getChildAt(i) instanceof TextView) {
                keys.put(((TextView) keypad.getChildAt(i)).getText().toString(), keypad.getChildAt(i));
            }
        }
        return keys;
    }

    @Test
    public void settingsChangeTheShowingNumberPadAndTheStoredPinUnlocks() {
        // The broadcast manager keeps the application it was first made for; a new one hands the
        // lock view's theme receiver this test's settings.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Sets the PIN 2580 through the wizard, which stores the number pad as the lock type.
        PhoneLockTest.setPinInWizard("2580");
        ServiceController<DetectorService> service = Robolectric.buildService(DetectorService.class);
        LockScreenView lock = showLockOverLockedApp(service);
        List<String> ordered = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "0");
        // Unshuffled, the pad shows 1 to 9 then 0.
        assertEquals(ordered, new ArrayList<>(keys(lock).keySet()));
        // A pattern theme sent while the number pad is stored leaves the number pad's theme.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("num_theme", "{\"themeId\":\"digits\"}").commit();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("theme")
                .putExtra("pattern_theme", "{\"themeId\":\"dots\",\"numberInfo\":{}}"));
        // Idling delivers the local broadcast to the lock view.
        ShadowLooper.idleMainLooper();
        assertEquals("{\"themeId\":\"digits\"}", PreferenceManager.getDefaultSharedPreferences(app).getString("num_theme", null));

        UserPreferenceActivity settings = Robolectric.buildActivity(UserPreferenceActivity.class).setup().get();
        ((CheckBoxPreference) settings.findPreference("random_keyboard")).setChecked(true);
        ShadowLooper.idleMainLooper();
        Map<String, View> shuffled = keys(lock);
        // Turning on random keyboard reorders the showing pad at once.
        assertFalse(ordered.equals(new ArrayList<>(shuffled.keySet())));
        // The keys are shuffled but still the same ten digits.
        assertEquals(new HashSet<>(ordered), shuffled.keySet());

        // Keys are pressed by the digit they show, so the PIN works in any order of the pad.
        for (char digit : "2580".toCharArray()) {
            shuffled.get(String.valueOf(digit)).performClick();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(LockStateHelper.isPassed(LOCKED));
        service.destroy();
    }

    @Test
    public void serviceShowsTheLockOverTheLockedAppAndTheStoredPatternUnlocksIt() {
        ServiceController<DetectorService> service = Robolectric.buildService(DetectorService.class);
        LockScreenView lock = showLockOverLockedApp(service);
        // The pattern view is the first child of the lock's container.
        LockPatternView pattern = (LockPatternView) ((ViewGroup) lock.findViewById(R.id.container)).getChildAt(0);
        // 1236 is not the stored pattern, so the app stays locked and the view stays up.
        PhoneLockTest.draw(pattern, "1236");
        assertFalse(LockStateHelper.isPassed(LOCKED));
        assertTrue(lock.getVisibility() == View.VISIBLE);

        PhoneLockTest.draw(pattern, "1235");
        assertTrue(LockStateHelper.isPassed(LOCKED));

        // A security answer is stored before forget_password is tapped, and the tap then opens
        // ResetPasswordActivity.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("security_answer", "Lyon").commit();
        // The more button shows the menu that holds forget_password.
        lock.findViewById(R.id.more).performClick();
        lock.findViewById(R.id.forget_password).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void startupServiceStartsDetectionWithItsNotificationAndLocksThePhoneOnScreenOff() {
        // Lock is turned on and usage access granted, so the startup service has what it needs to
        // start detection.
        LockSettings.getInstance(app).setLockEnabled(true);
        NoticeSettings.savePreferenceInt("lockscreenactivity", app, 111);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode("android:get_usage_stats", Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Robolectric.buildService(StartupServiceReceiver.class).create().startCommand(0, 1);

        // The startup service starts DetectorService.
        assertEquals(DetectorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification's title is the app-lock-on text.
        assertEquals(app.getString(R.string.applock_notification_on),
                shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.title"));

        // A screen-off broadcast reaches the registered receiver once the looper is idled.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // Screen off leads to LockScreenActivity, with the value 111 saved under
        // "lockscreenactivity" above.
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
