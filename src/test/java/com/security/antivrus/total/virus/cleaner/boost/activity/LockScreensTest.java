/*
 * Tests the lock screens the app opens on screen-off, their shortcuts and unlock swipes, the skin
 * picker and the theme-list download. A theme server serves the theme_lock folder and is kept in a
 * static field so it starts only once. setUp resets the flags each test relies on: no downloaded
 * list, no chosen theme, random mode off, home-screen lock and smart charge on. It also gives the
 * activity manager 4 GiB of total and 1 GiB of free memory. Battery state is set through sticky
 * ACTION_BATTERY_CHANGED broadcasts and screen-off through a plain broadcast. The helpers at the
 * end read started screens back from Robolectric's started-activity queue.
 */
package com.security.antivrus.total.virus.cleaner.boost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.security.antivrus.total.virus.cleaner.boost.AppConfig;
import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity.MySettingActivity;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.activity.MD5Activity;
import com.security.antivrus.total.virus.cleaner.boost.batterysaver.service.BatteryService;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.activity.CleanMemoryActivity;
import com.security.antivrus.total.virus.cleaner.boost.theme.LocalThemeFile;
import com.security.antivrus.total.virus.cleaner.boost.theme.ThemeDownloader;
import com.security.antivrus.total.virus.cleaner.boost.util.DateUtil;
import com.security.antivrus.total.virus.cleaner.boost.util.PrefStore;

import example.cdn.ThemeServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {

    /**
     * Static so the server outlives each test instance; JUnit makes a new instance for every test,
     * so an instance field would start a new server each time.
     */
    private static ThemeServer themes;
    private Application app;

    @Before
    public void setUp() throws Exception {
        if (themes == null) {
            themes = ThemeServer.start(new File("stubs/example/cdn/theme_lock"));
        }
        // Set again for each test because a test may point the URL elsewhere, as the error-status
        // test does.
        AppConfig.themeListUrl = themes.listUrl();
        app = RuntimeEnvironment.getApplication();
        // A test that needs a local theme list sets json_down_ok to true and writes the file
        // itself.
        PrefStore.putBoolean("json_down_ok", false);
        PrefStore.putString("SELECTED_THEME_ID", "");
        PrefStore.putBoolean("sp_random_lock", false);
        PrefStore.putBoolean("isHomeScreenLock", true);
        // smart_charge is kept in the default shared preferences, not in PrefStore; commit writes
        // it synchronously before the next line runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("smart_charge", true).commit();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB and 1L << 30 is 1 GiB, so three quarters of memory reads as in use.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    @Test
    public void screenOffOpensTheChargingScreenWhileChargingAndTheOtherWhenNot() {
        // Created before the broadcasts, since the screen-off handling checked here is expected
        // from this service.
        Robolectric.buildService(BatteryService.class).create();
        battery(BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(Arrays.asList(ScreenChargeActivity.class.getName()), screenOff());
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(Arrays.asList(ScreenNoChargingActivity.class.getName()), screenOff());

        // With isHomeScreenLock off, screen-off opens nothing while discharging; once smart_charge
        // is off too, nothing opens with a full battery either.
        PrefStore.putBoolean("isHomeScreenLock", false);
        assertEquals(Arrays.asList(), screenOff());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("smart_charge", false).commit();
        battery(BatteryManager.BATTERY_STATUS_FULL);
        assertEquals(Arrays.asList(), screenOff());
    }

    @Test
    public void chargingScreenShowsBatteryAndTimeAndItsShortcutsOpenTheirScreens() {
        battery(BatteryManager.BATTERY_STATUS_CHARGING);
        ActivityController<ScreenChargeActivity> screen = Robolectric.buildActivity(ScreenChargeActivity.class).setup();
        ScreenChargeActivity charge = screen.get();
        // Runs posted main-thread work so that the battery and time views are filled in before
        // they are read.
        ShadowLooper.idleMainLooper();
        // Level 80 out of scale 100, as sent by battery(), reads as 80%.
        assertEquals("80%", text(charge, R.id.tv_electricity));
        assertEquals(DateUtil.formatTime(System.currentTimeMillis()), text(charge, R.id.tv_time));

        // Some shortcuts start two screens; started() lists them oldest first, so MainActivity
        // comes before the target.
        click(charge, R.id.iv_setting);
        assertEquals(names(MainActivity.class, MySettingActivity.class), started(charge));
        click(charge, R.id.ll_sr_junkclean);
        assertEquals(names(MainActivity.class, JunkCleanActivity.class), started(charge));
        click(charge, R.id.ll_sr_bost);
        assertEquals(names(CleanMemoryActivity.class), started(charge));
        click(charge, R.id.ll_sr_battery);
        assertEquals(names(MainActivity.class), started(charge));
        screen.destroy();

        screen = Robolectric.buildActivity(ScreenChargeActivity.class).setup();
        // A leftward swipe on the slide layout is expected to open MainActivity and finish the
        // screen.
        swipe(screen.get().findViewById(R.id.sildingFinishLayout), -1);
        assertEquals(names(MainActivity.class), started(screen.get()));
        assertTrue(screen.get().isFinishing());
        screen.destroy();

        // Unplugged, it hands on to the no-charging screen.
        charge = Robolectric.buildActivity(ScreenChargeActivity.class).setup().get();
        // The new sticky broadcast reaches the open charging screen once the looper is idled.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
        ShadowLooper.idleMainLooper();
        assertEquals(names(ScreenNoChargingActivity.class), started(charge));
        assertTrue(charge.isFinishing());
    }

    @Test
    public void noChargingScreenShowsTheClockAndUnlocksBySlide() throws Exception {
        // A theme file with fewer themes than the six that random mode draws from.
        PrefStore.putBoolean("json_down_ok", true);
        // This file becomes the local theme list that json_down_ok, set above, marks as present.
        Files.write(LocalThemeFile.getLocalThemeFile().toPath(), "[{\"themeId\":\"theme_1\",\"imgUrl\":\"\"}]".getBytes());
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
        ActivityController<ScreenNoChargingActivity> screen = Robolectric.buildActivity(ScreenNoChargingActivity.class).setup();
        ScreenNoChargingActivity lock = screen.get();
        // The expected text comes from DateUtil's own formatting, so only a difference in content
        // fails the check; a minute boundary between the two calls would also fail it.
        assertEquals(DateUtil.formatTime(System.currentTimeMillis()), text(lock, R.id.tv_asnc_time_h1));
        assertEquals(DateUtil.formatDateWithWeekday(app, System.currentTimeMillis(), false),
                text(lock, R.id.tv_asnc_time_other2));
        click(lock, R.id.iv_asnc_setting);
        assertEquals(names(LockScreenSkinActvitiy.class), started(lock));
        click(lock, R.id.ll_asnc_antivirus);
        click(lock, R.id.ll_asnc_junkclean);
        click(lock, R.id.ll_asnc_boost);
        // Three clicks, each followed by an idle in click(), give three starts in click order.
        assertEquals(names(MD5Activity.class, JunkCleanActivity.class, CleanMemoryActivity.class), started(lock));
        screen.destroy();

        screen = Robolectric.buildActivity(ScreenNoChargingActivity.class).setup();
        // A rightward swipe finishes the screen without starting another.
        swipe(screen.get().findViewById(R.id.slide_finsh_layout), 1);
        assertTrue(screen.get().isFinishing());
        assertEquals(names(), started(screen.get()));
        screen.destroy();

        // In random mode a new wallpaper is drawn once an hour.
        PrefStore.putBoolean("sp_random_lock", true);
        // Each pass resets the hour to -1 so the next build draws again; eight passes repeat the
        // draw against the one-theme file written above.
        for (int i = 0; i < 8; i++) {
            PrefStore.putInt("sp_random_lock_hour", -1);
            Robolectric.buildActivity(ScreenNoChargingActivity.class).setup().destroy();
        }
        // The screen stores Calendar.HOUR, the 0 to 11 hour of the 12-hour clock, not HOUR_OF_DAY;
        // at 15:00, for example, it stores 3.
        assertEquals(Calendar.getInstance().get(Calendar.HOUR), PrefStore.getInt("sp_random_lock_hour", -1));

        // Plugged in, it hands on to the charging screen.
        lock = Robolectric.buildActivity(ScreenNoChargingActivity.class).setup().get();
        battery(BatteryManager.BATTERY_STATUS_CHARGING);
        ShadowLooper.idleMainLooper();
        assertEquals(names(ScreenChargeActivity.class), started(lock));
    }

    @Test
    public void skinsListTheServedThemesAndThePickIsTheLockScreensWallpaper() throws Exception {
        LockScreenSkinActvitiy skins = Robolectric.buildActivity(LockScreenSkinActvitiy.class).setup().get();
        RecyclerView grid = (RecyclerView) skins.findViewById(R.id.rv_lock);
        // The grid fills once the theme list arrives from the server, so the loop waits up to 10 s
        // for seven items, idling the looper between sleeps.
        long deadline = System.currentTimeMillis() + 10000;
        while ((grid.getAdapter() == null || grid.getAdapter().getItemCount() < 7)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The built-in wallpaper, then the six themes the stand-in serves.
        assertEquals(7, grid.getAdapter().getItemCount());
        // Position 0, the built-in wallpaper, must have its pw_loading indicator hidden.
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pw_loading).getVisibility());

        // Adapter position 3 is theme_3 because position 0 is the built-in wallpaper; the pick
        // moves the check mark away from position 0.
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_lock_item).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("theme_3", PrefStore.getString("SELECTED_THEME_ID", ""));
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.iv_checked).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_checked).getVisibility());

        // Discharging, so the no-charging screen that wallpaperPixel opens does not hand on to the
        // charging screen.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
        // theme_3.png is a plain #C62828 image.
        assertEquals(0xFFC62828, wallpaperPixel());
        // In random mode, within the hour of the last draw, the theme drawn then shows again.
        PrefStore.putBoolean("sp_random_lock", true);
        // SELECTED_THEME_ID still holds theme_3 from the tap above, and the stored hour equals the
        // current one, so no new draw takes place.
        PrefStore.putInt("sp_random_lock_hour", Calendar.getInstance().get(Calendar.HOUR));
        assertEquals(0xFFC62828, wallpaperPixel());
    }

    @Test
    public void anErrorStatusIsNotSavedAsTheThemeListWhichIsThenFetchedAgain() throws Exception {
        // Points the URL at a file name the server has no file for, which yields the error status
        // named in the test.
        AppConfig.themeListUrl = themes.listUrl().replace("theme_list.json", "missing.json");
        ThemeDownloader.downloadThemeList();
        // Gives the failed download time to finish before the URL is switched back; that failure
        // must not be stored as the list and must not block the next fetch.
        Thread.sleep(1000);
        AppConfig.themeListUrl = themes.listUrl();
        ThemeDownloader.downloadThemeList();
        long deadline = System.currentTimeMillis() + 10000;
        // json_down_ok turns true once a list has been saved; the deadline keeps a download that
        // never finishes from hanging the test.
        while (!PrefStore.getBoolean("json_down_ok", false) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // theme_6 is in the served list, so finding it shows that the second fetch's body was
        // saved rather than the error.
        assertTrue(new String(Files.readAllBytes(LocalThemeFile.getLocalThemeFile().toPath())).contains("theme_6"));
    }

    /** Opens the no-charging screen and waits for its wallpaper theme to load. */
    private static int wallpaperPixel() throws InterruptedException {
        // A new screen is built on every call, so the pixel reflects the preferences at the moment
        // of the call.
        View wallpaper = Robolectric.buildActivity(ScreenNoChargingActivity.class).setup().get().findViewById(R.id.slide_finsh_layout);
        long deadline = System.currentTimeMillis() + 10000;
        // Glide sets the background asynchronously; until a GlideBitmapDrawable is there, the loop
        // sleeps and runs the looper for up to 10 s, after which the cast below fails.
        while (!(wallpaper.getBackground() instanceof GlideBitmapDrawable) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // For a single-colour image any pixel would do; reading (10, 10) needs a bitmap at least
        // 11 pixels each way.
        return ((GlideBitmapDrawable) wallpaper.getBackground()).getBitmap().getPixel(10, 10);
    }

    private List<String> screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        List<String> opened = new ArrayList<>();
        // Drains the app's whole started-activity queue, so screens started earlier but not yet
        // read show up here too. Each must carry FLAG_ACTIVITY_NEW_TASK, because it is started
        // from outside an activity.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            opened.add(next.getComponent().getClassName());
        }
        return opened;
    }

    private void battery(int status) {
        // Sticky, so receivers registered later still get the last battery state when they
        // register.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    /** Drags across most of the view's width, to the right for 1, to the left for -1. */
    private static void swipe(View view, int direction) {
        // For a width of 1,000, a right swipe goes 100 → 140 → 900 and a left swipe goes 900 → 860
        // → 100, all at y 100.
        float from = view.getWidth() * (direction > 0 ? 0.1f : 0.9f);
        float to = view.getWidth() * (direction > 0 ? 0.9f : 0.1f);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, from + direction * 40, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, to, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, to, 100, 0));
        // One second of looper time lets work posted by the release run before the caller checks
        // isFinishing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** ButterKnife takes one click per frame, so the frame passes after each. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The screens started since the last call, oldest first. */
    private static List<String> started(Activity activity) {
        List<String> opened = new ArrayList<>();
        // Robolectric hands back the most recently started intent first, so inserting at index 0
        // puts the list back into start order.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            opened.add(0, next.getComponent().getClassName());
        }
        return opened;
    }

    private static List<String> names(Class<?>... screens) {
        List<String> names = new ArrayList<>();
        for (Class<?> screen : screens) {
            names.add(screen.getName());
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
