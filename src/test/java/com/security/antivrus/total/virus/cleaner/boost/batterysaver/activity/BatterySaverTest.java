/*
 * Robolectric tests walk the battery saver flow. A transition activity opens the battery screen,
 * the battery screen opens the custom mode screen, and the mode screen opens the brightness and
 * standby pickers. Robolectric only records each launch, so every test builds the next activity
 * from the recorded intent and passes results back with receiveResult. setUp seeds the system
 * brightness and screen timeout, which the OK button later overwrites. The chosen mode is read
 * back as JSON from default shared preferences.
 */
package com.security.antivrus.total.virus.cleaner.boost.batterysaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity.TransitionBtActivity;
import com.security.antivrus.total.virus.cleaner.boost.batterysaver.data.ModeSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BatterySaverTest {

    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // Brightness 200 and a 15000 ms timeout are the baseline, so a changed value read after OK
        // can only come from the mode screen.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
    }

    @Test
    public void notificationOpensBatteryScreenShowingTheBroadcastLevel() {
        // The broadcast is sticky, so a receiver registered later still gets it; level 42 on scale
        // 100 should show as "42%".
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // setup() drives the activity to resumed, so its launch of the battery screen is recorded
        // rather than run, and the test starts that screen itself.
        Activity transition = Robolectric.buildActivity(TransitionBtActivity.class).setup().get();
        Intent next = shadowOf(transition).getNextStartedActivity();
        assertEquals(11, next.getIntExtra("long_dispaly_notication_bt", 0));

        // The battery screen is built from the transition's intent, so it sees the extra checked
        // above.
        Activity battery = Robolectric.buildActivity(BatteryMainActivity.class, next).setup().get();
        // Runs posted main-thread work so the level, state and mode texts are filled before they
        // are read.
        ShadowLooper.idleMainLooper();
        assertEquals("42%", text(battery, R.id.tv_battery_level));
        assertEquals("Charging", text(battery, R.id.tv_battery_state));
        assertEquals("Custom mode not applied", text(battery, R.id.tv_battery_mode));

        battery.findViewById(R.id.bt_battery_setting).performClick();
        assertEquals(BatterySettingActivity.class.getName(),
                shadowOf(battery).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void batteryScreenTellsAppliedFromCancelledByTheResultFlags() {
        Activity battery = Robolectric.buildActivity(BatteryMainActivity.class).setup().get();
        battery.findViewById(R.id.bt_battery_mode).performClick();
        // The recorded request is kept both to build the mode screen and to return the mode
        // screen's result to the battery screen.
        Intent request = shadowOf(battery).getNextStartedActivityForResult().intent;

        Activity mode = Robolectric.buildActivity(BT_Advance_Customized_Mode.class, request).setup().get();
        mode.findViewById(R.id.btnadvancemodecancel).performClick();
        // Cancel leaves the battery screen's mode text at "not applied".
        shadowOf(battery).receiveResult(request, shadowOf(mode).getResultCode(), shadowOf(mode).getResultIntent());
        assertEquals("Custom mode not applied", text(battery, R.id.tv_battery_mode));

        // A second mode screen is built from the same request, so this time the result follows OK.
        mode = Robolectric.buildActivity(BT_Advance_Customized_Mode.class, request).setup().get();
        mode.findViewById(R.id.btnadvancemodeok).performClick();
        shadowOf(battery).receiveResult(request, shadowOf(mode).getResultCode(), shadowOf(mode).getResultIntent());
        assertEquals("Custom mode applied", text(battery, R.id.tv_battery_mode));
    }

    @Test
    public void customModeStoresAndAppliesWifiBluetoothMobileDataAndBrightness() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wifi starts off and Bluetooth starts on. The test clicks only the wifi and mobile data
        // toggles, so Bluetooth ends in whatever state the mode screen shows by default.
        wifi.setWifiEnabled(false);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.enable();

        BT_Advance_Customized_Mode mode = Robolectric.buildActivity(BT_Advance_Customized_Mode.class).setup().get();
        // The fresh mode screen shows 25 % brightness before any picker is used.
        assertEquals("25 %", text(mode, R.id.txtbrighness));
        mode.findViewById(R.id.imgbtnadvance_wifi).performClick();
        mode.findViewById(R.id.imgbtnadvance_Mobile_data).performClick();
        mode.findViewById(R.id.btnadvancemodeok).performClick();

        assertTrue(wifi.isWifiEnabled());
        assertTrue(telephony.isDataEnabled());
        assertFalse(bluetooth.isEnabled());
        // 25 % of 255 is 63.75, which the mode stores as 63. The window gets the fraction 0.25
        // directly.
        assertEquals(63, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(0.25f, mode.getWindow().getAttributes().screenBrightness, 0.001f);
        ModeSettings stored = stored();
        assertTrue(stored.isWifiOn());
        assertFalse(stored.isBluetoothOn());
        assertTrue(stored.isApplied());
        // Flag value 1 on the result intent is what the battery screen reads as "applied".
        assertEquals(1, shadowOf(mode).getResultIntent().getFlags());

        // Opened again, the screen shows the stored mode.
        mode = Robolectric.buildActivity(BT_Advance_Customized_Mode.class).setup().get();
        // The wifi toggle is a CheckBox, so its checked state is reloaded from the stored JSON.
        assertTrue(((android.widget.CheckBox) mode.findViewById(R.id.imgbtnadvance_wifi)).isChecked());
    }

    @Test
    public void eachPickersChoiceReachesTheModeAndKeepsTheOther() {
        BT_Advance_Customized_Mode mode = Robolectric.buildActivity(BT_Advance_Customized_Mode.class).setup().get();

        mode.findViewById(R.id.llbrighnesssetting).performClick();
        // Each picker is started for a result, and the test passes that result back by hand.
        Intent request = shadowOf(mode).getNextStartedActivityForResult().intent;
        Activity brightness = Robolectric.buildActivity(BT_Brightness_Progress.class, request).setup().get();
        ((SeekBar) brightness.findViewById(R.id.sb_brightness)).setProgress(80);
        brightness.findViewById(R.id.bt_brightness_ok).performClick();
        shadowOf(mode).receiveResult(request, shadowOf(brightness).getResultCode(), shadowOf(brightness).getResultIntent());
        assertEquals("80 %", text(mode, R.id.txtbrighness));

        mode.findViewById(R.id.llstandbytime).performClick();
        request = shadowOf(mode).getNextStartedActivityForResult().intent;
        Activity standby = Robolectric.buildActivity(BT_Stand_By_Time.class, request).setup().get();
        ListView list = (ListView) standby.findViewById(R.id.lv_standby_time);
        // Row 5 is "10 minutes". The mode stores the index 5 and writes 10 * 60 * 1000 = 600000 ms
        // as the timeout.
        list.performItemClick(null, 5, 5);
        shadowOf(mode).receiveResult(request, shadowOf(standby).getResultCode(), shadowOf(standby).getResultIntent());
        assertEquals("10 minutes", text(mode, R.id.txtstandby));

        mode.findViewById(R.id.btnadvancemodeok).performClick();
        assertEquals(80, stored().getBrightness());
        assertEquals(5, stored().getStandbyIndex());
        // 80 % of 255 is exactly 204.
        assertEquals(204, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(10 * 60 * 1000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    private ModeSettings stored() {
        // With no stored entry the lookup yields an empty string, which Gson turns into null, so
        // callers read this only after OK.
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("adMode_data", "");
        return new Gson().fromJson(json, ModeSettings.class);
    }

    private static String text(Activity activity, int id) {
        // The cast also covers buttons and check boxes, since they extend TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
