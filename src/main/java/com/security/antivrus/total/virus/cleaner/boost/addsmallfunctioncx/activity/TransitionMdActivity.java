/*
 * Opens MD5Activity when the second image of the resident notification built by NotificationHelper
 * is tapped, then finishes at once.
 */
package com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.activity.MD5Activity;

public class TransitionMdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition_md);

        Intent intent = new Intent(this, MD5Activity.class);
        // Tags the launch with long_dispaly_notication_md = 11 for MD5Activity to read.
        intent.putExtra("long_dispaly_notication_md",11);
        startActivity(intent);
        this.finish();
    }
}
