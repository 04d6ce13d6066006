/*
 * Prompts the user to set a password lock. ButterKnife fills the view fields in onCreate before
 * the toolbar and button, which read them, are set up. The button opens SetPasswordActivity and
 * closes the prompt. Leaving instead, through the toolbar's up arrow or the Back key, stores the
 * same two preference values, logs an event, starts StartupServiceReceiver with startService and
 * finishes.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.notification.NoticeSettings;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.receiver.StartupServiceReceiver;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;

public class PromptPasswordlockActivity extends AppCompatActivity implements View.OnClickListener {


    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.bt_bepair)
    Button mBtBepair;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt_passwordlock);
        // Must run before setupToolbar and setupListeners; until then the three bound fields are
        // null.
        ButterKnife.bind(this);

        setupToolbar();
        setupListeners();
    }

    /**
     * Setting the toolbar as the action bar is what makes its up arrow arrive in
     * onOptionsItemSelected as android.R.id.home.
     */
    private void setupToolbar() {
        mToolbar.setTitle(R.string.app_name);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);//HomeAsUp按键
            actionBar.setDisplayShowHomeEnabled(true);
        }

    }

    private void setupListeners() {
        mBtBepair.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_bepair:
			EventTracker.getInstance(this).logEvent("提示设置密码锁界面", "点击",
									"进入设置密码锁界面");
                startActivity(new Intent(this, SetPasswordActivity.class));
                // Finishing keeps the prompt off the back stack, so returning from
                // SetPasswordActivity does not land here again.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only the up arrow is handled and returns true; every other item returns false without
     * reaching the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean onOptionsItem = false;
        if (item.getItemId() == android.R.id.home) {
            // Same keys and values, 112 and 111, as the Back path in onKeyDown, so both ways out
            // leave the same preferences.
            NoticeSettings.savePreferenceInt("SPAONKEYDOWN", this, 112);

            NoticeSettings.savePreferenceInt("MDFIVEACTIVITY", this, 111);
			EventTracker.getInstance(this).logEvent("锁屏界面", "应用滑动锁屏");
            Intent intent = new Intent(this, StartupServiceReceiver.class);
            startService(intent);
            finish();
            onOptionsItem = true;
        }
        return onOptionsItem;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves the preferences, starts the service and finishes; other keys, such as the
        // volume keys, only go on to super.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        NoticeSettings.savePreferenceInt("SPAONKEYDOWN", this, 112);
        NoticeSettings.savePreferenceInt("MDFIVEACTIVITY", this, 111);

		EventTracker.getInstance(this).logEvent("锁屏界面", "应用滑动锁屏");
        Intent intent = new Intent(this, StartupServiceReceiver.class);
        startService(intent);
        finish();
        // The Back event still goes on to the superclass after finish.
        return super.onKeyDown(keyCode, event);
    }

}
