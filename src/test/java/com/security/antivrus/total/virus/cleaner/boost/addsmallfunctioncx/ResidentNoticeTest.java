/*
 * Tests the notices the app posts. The resident notice from DisplayNoticeService uses id 1100; its
 * usage ring, battery and scan-dot icons are checked, along with the screens its buttons lead to.
 * Also covered are the scan reminder under id 256, the on/off toggle screen, the settings switch
 * for the charging screen, and push-message handling. A Canvas shadow records drawn text so the
 * ring's percentage can be read, and ShadowStatFs fixes the data volume's block counts. Taps are
 * followed through the screen they open with handOn, because that screen is expected to start the
 * final one.
 */
package com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.os.Environment;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.firebase.messaging.RemoteMessage;
import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity.ControlResidentNotificationActivity;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity.MySettingActivity;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.notification.NotificationHelper;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.service.DisplayNoticeService;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.service.MyFirebaseMessagingService;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.activity.MD5Activity;
import com.security.antivrus.total.virus.cleaner.boost.batterysaver.activity.BatteryMainActivity;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.activity.CleanMemoryActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.GalleryService;
import com.security.antivrus.total.virus.cleaner.boost.util.CleanTimeStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ResidentNoticeTest.TextCanvas.class)
public class ResidentNoticeTest {

    /** Canvas that keeps the text drawn on it, so the usage ring's label can be read. */
    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
        /**
         * Static and shared by every canvas; setUp clears it so each test sees only its own draws.
         */
        static final List<String> texts = new ArrayList<>();

        @Implementation
        protected void drawText(String text, float x, float y, Paint paint) {
            // Records the text, then calls the legacy shadow so drawing works as before.
            texts.add(text);
            super.drawText(text, x, y, paint);
        }
    }

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TextCanvas.texts.clear();
        // 75 of the data volume's 100 blocks in use.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 25, 25);
    }

    private Notification runNoticeService() {
        // Creates the service and starts it with flags 0 and start id 1; the lookup by id 1100
        // returns null if nothing was posted.
        Robolectric.buildService(DisplayNoticeService.class).create().startCommand(0, 1);
        return shadowOf(notifications).getNotification(1100);
    }

    /** Opens the screen the intent names and returns the intent it hands on. */
    @SuppressWarnings("unchecked")
    private Intent handOn(Intent intent) throws ClassNotFoundException {
        // Builds the activity with this very intent so that its extras reach onCreate, then takes
        // the next intent started through the app.
        Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent tap(View notice, int id) throws ClassNotFoundException {
        notice.findViewById(id).performClick();
        // The click sends the view's pending intent; the resulting start is read from the app's
        // queue and followed one screen further.
        return handOn(shadowOf(app).getNextStartedActivity());
    }

    private int imageOf(View notice, int id) {
        // getCreatedFromResId gives the drawable resource the image was loaded from, so icons are
        // compared by resource id.
        return shadowOf(((ImageView) notice.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void residentNoticeShowsUsageBatteryAndScanDotAndLeadsToEachScreen() throws Exception {
        // The last clean was three days ago: 3 × 24 × 3600 × 1000 = 259,200,000 ms, with 1000L
        // making the last multiplication long.
        CleanTimeStore.saveLastCleanTimeMillis(app, System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        // Level 35 with no scale extra; the expected battery icon for it is battery_cx_40.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 35));
        ServiceController<DisplayNoticeService> service = Robolectric.buildService(DisplayNoticeService.class).create();
        // Idled between create and startCommand, so work posted by create runs first.
        ShadowLooper.idleMainLooper();
        service.startCommand(0, 1);

        Notification notice = shadowOf(notifications).getNotification(1100);
        // Exactly one text must be drawn, 75%, which is 75 used blocks out of 100; any second
        // label fails the list comparison.
        assertEquals(Collections.singletonList("75%"), TextCanvas.texts);
        assertTrue((notice.flags & Notification.FLAG_NO_CLEAR) != 0);
        // apply inflates the notice's RemoteViews into real views, so clicks and images can be
        // checked.
        View shown = notice.contentView.apply(app, new FrameLayout(app));
        assertEquals(R.drawable.battery_cx_40, imageOf(shown, R.id.remote_iv3));
        // The red dot is expected after three days without a clean.
        assertEquals(R.drawable.red_oval_shape, imageOf(shown, R.id.remote_iv4));

        Intent home = tap(shown, R.id.rl_remote);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The default of 1 makes a missing long_dispaly_notication_ma extra fail the comparison
        // with 11.
        assertEquals(11, home.getIntExtra("long_dispaly_notication_ma", 1));
        assertEquals(CleanMemoryActivity.class.getName(), tap(shown, R.id.remote_iv1).getComponent().getClassName());
        assertEquals(MD5Activity.class.getName(), tap(shown, R.id.remote_iv2).getComponent().getClassName());
        assertEquals(BatteryMainActivity.class.getName(), tap(shown, R.id.remote_iv3).getComponent().getClassName());
    }

    @Test
    public void usedRatioIsTheUsedShareOfTheDataVolume() {
        // 750 of 1,000 MB in use, in 4,096-byte blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 256000, 64000, 64000);
        assertEquals(0.75f, Robolectric.setupService(DisplayNoticeService.class).getUsedRatio(), 0.001f);
    }

    @Test
    public void scanReminderOpensTheScan() throws Exception {
        NotificationHelper.showScanReminder(app);

        // The reminder is expected under id 256; the saved intent is the one a tap on it would
        // send.
        Notification reminder = shadowOf(notifications).getNotification(256);
        Intent scan = handOn(shadowOf(reminder.contentIntent).getSavedIntent());
        assertEquals(MD5Activity.class.getName(), scan.getComponent().getClassName());
        assertEquals(11, scan.getIntExtra("dispaly_notication", 1));
    }

    /**
     * The button label names the action a press takes, so turn_off is expected while the notice is
     * on; pressing must finish the screen and start DisplayNoticeService.
     */
    private void pressToggle(int expectedText) {
        Activity toggle = Robolectric.buildActivity(ControlResidentNotificationActivity.class).setup().get();
        Button button = toggle.findViewById(R.id.bt_control_noti_activity);
        assertEquals(app.getString(expectedText), button.getText().toString());
        button.performClick();
        assertTrue(toggle.isFinishing());
        assertEquals(DisplayNoticeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void toggleTurnsTheNoticeOffAndOn() {
        // The notice is on at first; after the first press a new service run leaves id 1100 empty,
        // and after the second it posts again.
        assertNotNull(runNoticeService());

        pressToggle(R.string.turn_off);
        assertNull(runNoticeService());

        pressToggle(R.string.turn_on);
        assertNotNull(runNoticeService());
    }

    @Test
    public void chargingScreenSwitchStoresItsKey() {
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);

        // The first row is the charging screen's switch.
        fragment.getPreferenceScreen().onItemClick(null, null, 0, 0);

        // One tap must set both smart_charge and MY_SETTING_ACTIVITY_SMART to true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("smart_charge", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("MY_SETTING_ACTIVITY_SMART", false));
    }

    @Test
    public void pushMessageRestartsTheGalleryServiceAndShowsTheMessage() {
        MyFirebaseMessagingService push = Robolectric.setupService(MyFirebaseMessagingService.class);

        // A data-only message with key wake; only the service restart is checked for it.
        push.onMessageReceived(new RemoteMessage(Collections.singletonMap("wake", "1"), null));
        assertEquals(GalleryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With a notification payload the service restarts GalleryService again and posts the body
        // as content text under id 0.
        push.onMessageReceived(new RemoteMessage(Collections.<String, String>emptyMap(), new RemoteMessage.Notification("Time to scan")));
        assertEquals(GalleryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The inner shadowOf reads the notification manager and the outer one reads the
        // notification's content.
        assertEquals("Time to scan", shadowOf(shadowOf(notifications).getNotification(0)).getContentText());
    }
}
