/*
 * Runs the lock-screen password setup and, once both steps have reported, saves the secret through
 * PasswordStore, plus the keypad types, optional email and relock timeout to default shared
 * preferences. onResult is the one entry point the fragments call back into. A PasswordSource
 * result is stored and the email step is swapped in. A SecurityEmailFragment result triggers
 * saveLockSettings and decides where to go next. Leaving by the up arrow or the back key, and a
 * failed save, each record 112 under SPAONKEYDOWN, log the same event and start
 * StartupServiceReceiver as a service.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity.ScanResultActivity;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.notification.NoticeSettings;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.receiver.StartupServiceReceiver;
import com.security.antivrus.total.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.callback.ResultListener;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.fragment.PatternFragment;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.fragment.SecurityEmailFragment;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.password.PasswordBase;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.password.PasswordSource;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.util.PasswordStore;

/**
 * Two-step setup: a PatternFragment (or the NumberFragment it switches to) collects the secret,
 * then a SecurityEmailFragment asks for an email. Each step reports through onResult, and nothing
 * is saved until the second step reports.
 */
public class SetPasswordActivity extends UnLockActivity implements ResultListener {
    /**
     * Result of the first step; saveLockSettings writes nothing and returns false while it is
     * still null.
     */
    private PasswordSource setupStep;
    /**
     * Result of the second step, read only for its email, which may be absent.
     */
    private SecurityEmailFragment emailFragment;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // Records 111 under MDFIVEACTIVITY through NoticeSettings; the successful and failed save
        // paths write the same value again.
        NoticeSettings.savePreferenceInt("MDFIVEACTIVITY", this, 111);
        setupToolbar();
        // The first fragment is committed without a back stack entry, so popping the email step
        // lands back on it.
        showPatternStep();
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.applock_lock_screen);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow is only enabled when an action bar
        // exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void showPatternStep() {
        PatternFragment fragment;
        fragment = new PatternFragment();
        fragment.setWizardTitle(R.string.applock_wizard_step_1);
        FragmentManager fm = getSupportFragmentManager();
        // commitAllowingStateLoss lets the swap go through even after instance state has been
        // saved, at the cost of that change being lost on restore.
        fm.beginTransaction().replace(R.id.container_set_password, fragment).commitAllowingStateLoss();
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                // nothing to update when the back stack changes
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow exits without saving and follows the same record, log and
        // start-service steps as the back key; any other item returns false and is left unhandled
        // here.
        if (item.getItemId() == android.R.id.home) {
            NoticeSettings.savePreferenceInt("SPAONKEYDOWN", this, 112);
            com.security.antivrus.total.virus.cleaner.boost.util.EventTracker.getInstance(this)
                    .logEvent("锁屏界面", "应用滑动锁屏");
            startService(new Intent(SetPasswordActivity.this, StartupServiceReceiver.class));
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onResult(PasswordBase result) {
        // A result that is neither a PasswordSource nor a SecurityEmailFragment is ignored.
        if (result instanceof PasswordSource) {
            setupStep = (PasswordSource) result;
            // The email step goes on the back stack, so back returns to the secret step, while
            // setupStep keeps the earlier result until the next report replaces it.
            SecurityEmailFragment fragment = new SecurityEmailFragment();
            fragment.setWizardTitle(R.string.applock_wizard_step_2);
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction()
                    .replace(R.id.container_set_password, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
            toolbar.setTitle(fragment.getWizardTitle());
            setSupportActionBar(toolbar);
        } else if (result instanceof SecurityEmailFragment) {
            emailFragment = (SecurityEmailFragment) result;
            // saveLockSettings only returns false when no secret step has reported yet, so this
            // branch depends on setupStep alone.
            if (saveLockSettings()) {
                // If the "from" extra is "applock", a save goes back to the app lock screen that
                // opened the wizard and skips tracking. Any other value, or no extra, opens
                // ScanResultActivity. The literal goes first so a missing extra compares as false.
                if (!"applock".equals(getIntent().getStringExtra("from"))) {
                    NoticeSettings.savePreferenceInt("MDFIVEACTIVITY", this, 111);
                    NoticeSettings.savePreferenceInt("lockscreenactivity", this, 111);
                    com.security.antivrus.total.virus.cleaner.boost.util.EventTracker.getInstance(this)
                            .logEvent("锁屏界面", "应用密码锁屏");
                    // Its screen-off receiver brings up the password lock screen from now on.
                    startService(new Intent(SetPasswordActivity.this, StartupServiceReceiver.class));
                    startActivity(new Intent(SetPasswordActivity.this, ScanResultActivity.class));
                    finish();
                } else {
                    finish();
                }
            } else {
                // On a failed save nothing is written and the activity is not finished, but the
                // service is still started before the error toast.
                NoticeSettings.savePreferenceInt("MDFIVEACTIVITY", this, 111);
                NoticeSettings.savePreferenceInt("SPAONKEYDOWN", this, 112);
                com.security.antivrus.total.virus.cleaner.boost.util.EventTracker.getInstance(this)
                        .logEvent("锁屏界面", "应用滑动锁屏");
                startService(new Intent(SetPasswordActivity.this, StartupServiceReceiver.class));
                Toast.makeText(this, R.string.applock_errror_save_password, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Success depends only on setupStep being set; the return value of commit is not checked.
     */
    private boolean saveLockSettings() {
        boolean success = false;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SetPasswordActivity.this).edit();
        if (setupStep != null) {
            // The confirmed value from the first step is what gets handed to PasswordStore.
            String password = setupStep.getConfirmedPassword();
            // Whether setupStep is a PatternFragment decides both the PasswordStore method and the
            // keypad type stored, for the phone lock screen (_cx) and the app lock screen.
            if (setupStep instanceof PatternFragment) {
                PasswordStore.getInstance(this).savePatternPassword(password);
                editor.putInt("default_keypad_type_cx", 102);
                editor.putInt("default_keypad_type", 1);
            } else {
                PasswordStore.getInstance(this).savePinPassword(password);
                editor.putInt("default_keypad_type_cx", 101);
                editor.putInt("default_keypad_type", 0);
            }
            if (emailFragment != null) {
                String email = emailFragment.getEmail();
                // A null email, or no email step, leaves any previously stored security_email in
                // place.
                if (email != null) {
                    editor.putString("security_email", email);
                }
            }
            // The relock timeout is stored as the string "1", not an int, so readers have to fetch
            // it with getString.
            editor.putString("relock_timeout", "1");
            // commit writes synchronously, so the new values are in place before the theme
            // broadcast below goes out.
            editor.commit();
            // LocalBroadcastManager delivers the "theme" action only to receivers registered in
            // this process.
            Intent intent = new Intent("theme");
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(SetPasswordActivity.this);
            localBroadcastManager.sendBroadcast(intent);
            success = true;
        }
        return success;
    }

    /**
     * Back records the exit and starts the service; other keys, such as the volume keys, do not.
     * Every key still goes on to super, so default key handling is kept.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        NoticeSettings.savePreferenceInt("SPAONKEYDOWN", this, 112);
        com.security.antivrus.total.virus.cleaner.boost.util.EventTracker.getInstance(this)
                .logEvent("锁屏界面", "应用滑动锁屏");
        startService(new Intent(SetPasswordActivity.this, StartupServiceReceiver.class));
        // Handing the back key on to super keeps its normal effect, which pops the email step
        // first and otherwise closes the activity.
        return super.onKeyDown(keyCode, event);
    }
}
