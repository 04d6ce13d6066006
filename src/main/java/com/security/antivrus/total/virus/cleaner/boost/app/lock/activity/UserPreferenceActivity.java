package com.security.antivrus.total.virus.cleaner.boost.app.lock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.base.UnLockPreferActivity;

/**
 * App lock settings: show the pattern, vibrate, random number keypad, and the security question.
 * Each change goes at once to a showing lock screen (LockScreenView's receiver), as a local
 * broadcast whose action and extra are the setting's key.
 */
public class UserPreferenceActivity extends UnLockPreferActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.applock_preferences);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("pattern_visible".equals(key) || "vibration_feedback".equals(key) || "random_keyboard".equals(key)) {
            Intent intent = new Intent(key).putExtra(key, prefs.getBoolean(key, false));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
