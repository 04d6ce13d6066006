/*
 * Robolectric tests of GalleryService and the floating banner and bubble that FloatWindowManager
 * keeps in static fields. When the float setting is on, a photo inserted into the media store
 * shows both floats, and tapping the bubble opens the vault. The tests also check dragging the
 * bubble, banner timing when a later banner is refused once, the notices the service posts when it
 * is created, and that a destroyed service starts nothing more. The media store is
 * PhotoVaultTest.FakeMediaStore. Static state in AppPrefs and FloatWindowManager lives as long as
 * the JVM, so setUp clears it before each test.
 */
package com.security.antivrus.total.virus.cleaner.boost.photo.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.activity.CleanMemoryActivity;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity.PhotoVaultActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity.SettingActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.floatwindoiw.FloatWindowManager;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.floatwindoiw.FloatWindowSmallView;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.storage.AppPrefs;
import com.security.antivrus.total.virus.cleaner.boost.util.CleanTimeStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GalleryServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The in-memory image table is registered under the "media" authority, so MediaStore image
        // URIs resolve to it and its inserts notify observers.
        Robolectric.setupContentProvider(PhotoVaultTest.FakeMediaStore.class, "media");
        // The vault's screens of an earlier test may have been left open; the preferences
        // singleton outlives the application of an earlier test.
        AntiVirusApplication.suppressGalleryDialog = false;
        // The private static fields are set to null by reflection, so the next getInstance builds
        // the preferences reader for this test's application.
        for (String name : new String[]{"instance", "prefs"}) {
            Field field = AppPrefs.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The floats and the cached window manager are dropped, so that the show and isShowing
        // calls start from nothing.
        for (String name : new String[]{"bannerView", "smallView", "windowManager"}) {
            ReflectionHelpers.setStaticField(FloatWindowManager.class, name, null);
        }
    }

    /**
     * Each touch goes to x 10, with the given y and a single timestamp.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    /** Lets time pass in steps, so that frames come in between. */
    private static void wait(int millis) {
        // Time advances in 10 ms steps, so wait(1250) idles 125 times. A value that is not a
        // multiple of 10 rounds up; for example, wait(5) still idles 10 ms.
        for (int i = 0; i < millis; i += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void withTheSettingOnANewPhotoShowsTheFloatsAndTheBubbleOpensTheVault() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Clicking the first setting turns "show_gallery_dialog" on, and the next line checks
        // this.
        settings.getListView().performItemClick(null, 0, 0);
        assertTrue(AppPrefs.getInstance(app).getBoolean("show_gallery_dialog", false));
        // The service is created after the setting is on.
        Robolectric.buildService(GalleryService.class).create();

        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/new.jpg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
        // DATE_ADDED is given in seconds, as the media store keeps it.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The insert's change notice reaches the service's observer only when the looper runs.
        ShadowLooper.idleMainLooper();
        assertTrue(FloatWindowManager.isBannerShowing());
        assertTrue(FloatWindowManager.isSmallWindowShowing());

        // The parent of smallWindowLayout is the view that receives the bubble's touches.
        View bubble = (View) FloatWindowSmallView.smallWindowLayout.getParent();
        // A press and lift at the same point count as a tap.
        touch(bubble, MotionEvent.ACTION_DOWN, 10);
        touch(bubble, MotionEvent.ACTION_UP, 10);
        Intent vault = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoVaultActivity.class.getName(), vault.getComponent().getClassName());
        assertEquals("from_new_photo", vault.getStringExtra("from"));
        // Opening the vault removes the bubble.
        assertFalse(FloatWindowManager.isSmallWindowShowing());
    }

    @Test
    public void postsTheMemoryNoticeThatOpensTheCleanerAndTheScanReminderAfterTwoDays() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Only availMem is set, so totalMem keeps the default of MemoryInfo.
        memory.availMem = 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 30 days: more milliseconds than an int holds.
        CleanTimeStore.saveLastCleanTimeMillis(app, System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000);
        Robolectric.buildService(GalleryService.class).create();

        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both notices, with ids 256 and 100, are posted as soon as the service is created.
        assertNotNull(shadowOf(notices).getNotification(256));
        assertNotNull(shadowOf(notices).getNotification(100));
        // The click action of a notice is delivered as this broadcast.
        app.sendBroadcast(new Intent("rom_click_action"));
        ShadowLooper.idleMainLooper();
        // The most recent start comes first: the cleaner goes on top of the home screen.
        assertEquals(CleanMemoryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Within the hour and on the same day neither notice comes again.
        notices.cancelAll();
        // A second creation with no clock change posts neither notice again.
        Robolectric.buildService(GalleryService.class).create();
        assertNull(shadowOf(notices).getNotification(100));
        assertNull(shadowOf(notices).getNotification(256));
    }

    @Test
    public void aBubbleDraggedStraightDownMovesAndOpensNothing() {
        // The bubble is shown directly, without the service.
        FloatWindowManager.showSmallWindow(app, "a.jpg");
        View bubble = (View) FloatWindowSmallView.smallWindowLayout.getParent();
        int y = FloatWindowSmallView.layoutParams.y;
        touch(bubble, MotionEvent.ACTION_DOWN, 10);
        // The finger moves 290 pixels straight down, with x unchanged.
        touch(bubble, MotionEvent.ACTION_MOVE, 300);
        touch(bubble, MotionEvent.ACTION_UP, 300);
        // The bubble's window position has changed, yet no screen opened and the bubble is still
        // showing.
        assertTrue(FloatWindowSmallView.layoutParams.y != y);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(FloatWindowManager.isSmallWindowShowing());
    }

    @Test
    public void theBannerStaysUpForANewPhotoDuringItsFadeAndAfterARefusedOne() {
        // Frames come only as the clock moves, so the banner's fade takes its time.
        ShadowChoreographer.setPaused(true);
        // After 1250 ms the banner is updated with another photo, and 50 ms later it must still be
        // showing.
        FloatWindowManager.showBanner(app, "a.jpg");
        wait(1250);
        FloatWindowManager.updateBanner(app, "b.jpg");
        wait(50);
        assertTrue(FloatWindowManager.isBannerShowing());
        // With no further update, the banner is gone 2000 ms later.
        wait(2000);
        assertFalse(FloatWindowManager.isBannerShowing());

        // The window manager refuses the next banner once, as newer systems refuse a toast window.
        final WindowManager windows = FloatWindowManager.getWindowManager(app);
        // A one-element array lets the lambda record that it has refused once.
        final boolean[] refused = {false};
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "windowManager", Proxy.newProxyInstance(
                WindowManager.class.getClassLoader(), new Class<?>[]{WindowManager.class}, (proxy, method, args) -> {
                    // Only the first addView throws BadTokenException. Every other call, including
                    // later addView calls, goes to the real manager.
                    if (method.getName().equals("addView") && !refused[0]) {
                        refused[0] = true;
                        throw new WindowManager.BadTokenException();
                    }
                    return method.invoke(windows, args);
                }));
        // The banner for c.jpg meets the refusal. d.jpg, shown 400 ms later, is up at 1400 ms and
        // gone by 1800 ms.
        FloatWindowManager.showBanner(app, "c.jpg");
        wait(400);
        FloatWindowManager.showBanner(app, "d.jpg");
        wait(1400);
        assertTrue(FloatWindowManager.isBannerShowing());
        wait(400);
        assertFalse(FloatWindowManager.isBannerShowing());
    }

    @Test
    public void aDestroyedServiceRunsNoMoreChecks() {
        // The service is created and then destroyed at once.
        Robolectric.buildService(GalleryService.class).create().destroy();
        // The loop drains every service start queued so far, so that only starts made later would
        // show.
        while (shadowOf(app).getNextStartedService() != null) {
            // The notice service it started, and itself again.
        }
        // 41 s of looper time pass in 10 ms steps, and no further service start may appear.
        wait(41000);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
