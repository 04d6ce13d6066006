/*
 * Opens CleanMemoryActivity when the usage image of the resident notification built by
 * NotificationHelper is tapped, then finishes at once.
 */
package com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.activity.CleanMemoryActivity;

public class TransitionClActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition_cli);

        Intent intent = new Intent(this, CleanMemoryActivity.class);
        // Tags the launch with long_dispaly_notication_cl = 11 for CleanMemoryActivity to read.
        intent.putExtra("long_dispaly_notication_cl",11);
        startActivity(intent);
        this.finish();
    }
}
