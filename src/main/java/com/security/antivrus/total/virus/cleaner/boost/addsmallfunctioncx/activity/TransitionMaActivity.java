/*
 * Opens MainActivity when the body of the resident notification built by NotificationHelper is
 * tapped, then finishes at once.
 */
package com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.R;

public class TransitionMaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition_ma);

        Intent intent = new Intent(this, MainActivity.class);
        // Tags the launch with long_dispaly_notication_ma = 11 for MainActivity to read.
        intent.putExtra("long_dispaly_notication_ma",11);
        startActivity(intent);
        this.finish();
    }
}
