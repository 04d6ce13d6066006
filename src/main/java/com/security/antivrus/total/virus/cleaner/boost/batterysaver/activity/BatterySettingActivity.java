/*
 * Shows the battery settings screen and keeps its single switch in step with the boolean
 * "smart_charge" in the default shared preferences, the same key BatteryService reads on
 * screen-off to decide whether to show the charging screen.
 */
package com.security.antivrus.total.virus.cleaner.boost.batterysaver.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.common.BaseActivity;

/** Battery settings: the charging screen's switch, the default-preferences key "smart_charge". */
public class BatterySettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_setting);
        SwitchCompat chargeSwitch = (SwitchCompat) findViewById(R.id.sc_battery_smart_charge);
        // The switch starts from the saved value, false when the key was never written. It is set
        // before the listener is attached, so loading the value does not write it back.
        chargeSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("smart_charge", false));
        chargeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // commit() writes synchronously, so each toggle is saved before the call returns.
                PreferenceManager.getDefaultSharedPreferences(BatterySettingActivity.this).edit()
                        .putBoolean("smart_charge", isChecked).commit();
            }
        });
    }
}
