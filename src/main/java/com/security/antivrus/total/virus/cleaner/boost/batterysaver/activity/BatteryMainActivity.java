/*
 * Shows live battery level and charging state, and whether the saved custom mode is applied. The
 * battery receiver feeds the level text, ring and state label from registration in onCreate until
 * onDestroy. The mode label is read from the saved "adMode_data" JSON at start and set to applied
 * when the custom mode screen returns flags 1.
 */
package com.security.antivrus.total.virus.cleaner.boost.batterysaver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.batterysaver.data.BatteryConfig;
import com.security.antivrus.total.virus.cleaner.boost.batterysaver.data.ModeSettings;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.common.BaseActivity;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;
import com.security.antivrus.total.virus.cleaner.boost.view.ColorfulRingProgressView;

/**
 * The battery screen: level and charging state from the battery broadcast, whether the custom
 * mode is applied, and the ways to the custom mode and the battery settings.
 */
public class BatteryMainActivity extends BaseActivity {

    private TextView levelText;
    private TextView stateText;
    private TextView modeText;
    private ColorfulRingProgressView levelRing;

    /**
     * Uses views found in onCreate, so it must not be registered before they are looked up.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Level is scaled by the broadcast's scale with integer division: level 45 of 100
            // gives 45, level 3 of 5 gives 60; a missing level reads as 0 %.
            int percent = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                    / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            levelText.setText(percent + "%");
            levelRing.setPercent(percent);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            // Charging and full get their own text; every other status, including unknown and not
            // charging, shows as discharging.
            stateText.setText(status == BatteryManager.BATTERY_STATUS_CHARGING ? R.string.battery_charging
                    : status == BatteryManager.BATTERY_STATUS_FULL ? R.string.battery_full
                    : R.string.battery_discharging);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_main);
        // Stores the screen size bucket in a static BatteryConfig field where other battery
        // screens can read it.
        BatteryConfig.screenSizeType = getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        levelText = (TextView) findViewById(R.id.tv_battery_level);
        stateText = (TextView) findViewById(R.id.tv_battery_state);
        modeText = (TextView) findViewById(R.id.tv_battery_mode);
        levelRing = (ColorfulRingProgressView) findViewById(R.id.crpv_battery_level);

        String modeJson = PreferenceManager.getDefaultSharedPreferences(this).getString("adMode_data", "");
        // An empty string means no mode was ever saved, and the short circuit keeps Gson from
        // parsing it.
        showMode(!modeJson.isEmpty() && new Gson().fromJson(modeJson, ModeSettings.class).isApplied());

        findViewById(R.id.bt_battery_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0; the custom mode screen's answer arrives in onActivityResult.
                startActivityForResult(new Intent(BatteryMainActivity.this, BT_Advance_Customized_Mode.class), 0);
            }
        });
        findViewById(R.id.bt_battery_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BatteryMainActivity.this, BatterySettingActivity.class));
            }
        });
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
        // once and the texts fill without waiting for a change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // An event is logged only when the launching intent carries 11 here; without the extra the
        // default 1 logs nothing.
        if (getIntent().getIntExtra("long_dispaly_notication_bt", 1) == 11) {
            EventTracker.getInstance(AntiVirusApplication.appContext).logEvent("常驻通知栏", "点击电池");
        }
    }

    /** The custom mode answers with flags 1 when OK applied it, 0 when cancelled. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a positive answer changes the label; a cancel leaves whatever onCreate showed.
        if (resultCode == RESULT_OK && data != null && data.getFlags() == 1) {
            showMode(true);
        }
    }

    private void showMode(boolean applied) {
        modeText.setText(applied ? R.string.battery_mode_applied : R.string.battery_mode_not_applied);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver stops touching this screen's
        // views once it is destroyed.
        unregisterReceiver(batteryReceiver);
    }
}
