/*
 * Opens BatteryMainActivity when the battery image of the resident notification built by
 * NotificationHelper is tapped, then finishes at once.
 */
package com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.batterysaver.activity.BatteryMainActivity;

public class TransitionBtActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition_bt);

        Intent intent = new Intent(this, BatteryMainActivity.class);
        // Tags the launch with long_dispaly_notication_bt = 11 for BatteryMainActivity to read.
        intent.putExtra("long_dispaly_notication_bt",11);
        startActivity(intent);
        this.finish();
    }
}
