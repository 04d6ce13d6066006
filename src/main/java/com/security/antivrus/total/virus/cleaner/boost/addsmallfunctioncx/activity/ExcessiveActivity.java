/*
 * Opens MD5Activity and finishes itself at once, so this screen never stays in the back stack.
 */
package com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.activity.MD5Activity;

/**
 * 中转Activity：点击扫描提醒通知时，进入杀毒界面。
 */
public class ExcessiveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excessive);

        Intent intent = new Intent(this, MD5Activity.class);
        // Tags the launch with extra dispaly_notication = 11, which lets MD5Activity tell this
        // entry apart from others.
        intent.putExtra("dispaly_notication",11);
        startActivity(intent);
        this.finish();
    }
}
