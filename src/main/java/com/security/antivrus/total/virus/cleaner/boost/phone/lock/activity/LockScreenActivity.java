/*
 * Shows a full-screen lock over the system keyguard with the current time and date, hosts either a
 * gesture or a numeric lock fragment, and checks what the user enters against PasswordStore.
 * onCreate picks the fragment, and the fragment reports input through onPasswordEntered. That
 * method saves which keypad was used, so the next launch opens the same one. A correct entry
 * broadcasts a pass action carrying the locked package name and closes the screen, and a wrong one
 * is handed back to the fragment. Several hardware keys are swallowed while the screen is up.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.helper.AdUtils;
import com.security.antivrus.total.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.listener.PasswordValidationListener;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.util.PasswordStore;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.fragment.EmailCallback;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.fragment.LockFragment;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.fragment.LockScreenGestureFragment;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.fragment.LockScreenNumberFragment;
import com.security.antivrus.total.virus.cleaner.boost.util.DateUtil;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;

public class LockScreenActivity extends UnLockActivity implements PasswordValidationListener {

    /**
     * Filled once in onCreate, so they show the time and date at which the screen was created.
     */
    private TextView timeText;
    private TextView dateText;
	private ImageView lockImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        // Passing the same flag as value and mask turns on only FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // and leaves the other window flags as they were.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, 
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Together with the next line, this lets the activity show above the system lock screen
        // and asks for the keyguard to be dismissed.
        win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_lock_screen_photo_lock);
        timeText = (TextView) findViewById(R.id.tv_time_lock_screen);
        dateText = (TextView) findViewById(R.id.tv_data_lock_screen);
        timeText.setText(DateUtil.formatTime(System.currentTimeMillis()));
        dateText.setText(DateUtil.formatDateWithWeekday(
                AntiVirusApplication.appContext, System.currentTimeMillis(), true));
		lockImage = (ImageView) findViewById(R.id.imageView3);
        // The stored pattern only matters below when no keypad type has been saved yet.
        PasswordStore store = PasswordStore.getInstance(this);
        final String patternPassword = store.getPatternPassword(); // get pattern from PasswordStore
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        LockFragment fragment;
        // A saved keypad type wins over the stored passwords: 102 gives the gesture fragment, and
        // 101 or any other value gives the numeric one. The default 102 is never used, because the
        // key is known to exist here.
        if (preferences.contains("default_keypad_type_cx")) {
            if (preferences.getInt("default_keypad_type_cx", 102) == 102) {
                fragment = new LockScreenGestureFragment();
            } else {
                fragment = new LockScreenNumberFragment();
            }
        } else {
            // With no saved type, a non-empty pattern picks gestures; a pattern of null or ""
            // falls back to the numeric keypad.
            if (patternPassword != null && !patternPassword.isEmpty()) {
                fragment = new LockScreenGestureFragment();
            } else {
                fragment = new LockScreenNumberFragment();
            }
        }
        // Both fragment types get white_theme=true through their arguments.
        Bundle args = new Bundle();
        args.putBoolean("white_theme", true);
        fragment.setArguments(args);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // replacement may then not be restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * The fragment now in the container decides which stored secret is compared and which keypad
     * type is saved for the next onCreate (102 gesture, 101 numeric). That type is saved whether
     * or not the password matches.
     */
    @Override
    public void onPasswordEntered(String password) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        String passwordCompare = null;
        if (fragment instanceof LockScreenGestureFragment) {
            passwordCompare = PasswordStore.getInstance(this).getPatternPassword(); // get pattern from PasswordStore
            editor.putInt("default_keypad_type_cx", 102);
        } else {
            passwordCompare = PasswordStore.getInstance(this).getNumberPassword(); // get number from PasswordStore
            editor.putInt("default_keypad_type_cx", 101);
        }
        editor.apply();
        // String.equals returns false when the stored secret is null, so an unset password of that
        // type always takes the wrong-password branch.
        if (password.equals(passwordCompare)) {
            // The extra copies the launching intent's "locked package name" value, which is null
            // if the intent that started this screen did not carry it.
            Intent intent = new Intent().setAction("com.androapplite.applock.applicationpassedtest")
                    .putExtra("com.androapplite.applock.extra.package.name", getIntent().getStringExtra("locked package name"));
            // Sent both system-wide and through LocalBroadcastManager, so receivers registered
            // either way get the pass.
            sendBroadcast(intent);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            // finish only schedules the close, so the event on the next line is still logged.
            finish();
			
		 EventTracker.getInstance(getApplicationContext()).logEvent("屏幕浏览","密码锁屏界面");
        } else {
            // A wrong entry is reported only to fragments that implement EmailCallback; otherwise
            // nothing happens and the screen stays.
            if (fragment instanceof EmailCallback) {
                ((EmailCallback) fragment).onWrongPassword();
            }
        }
    }
    
 
    /**
     * The action_change item is labelled with the keypad not on screen: numeric when the gesture
     * fragment is shown, gesture otherwise.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lock_screen_activity, menu);
        MenuItem menuItem = menu.findItem(R.id.action_change);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof LockScreenGestureFragment) {
            menuItem.setTitle(R.string.applock_numeric_keypad);
        } else {
            menuItem.setTitle(R.string.applock_gesture_keypad);
        }
        return true;
    }
    

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true for these keys so their default handling does not run; all other keys go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_STAR:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_SYM:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Leaving goes to the launcher: a home intent is started and this screen finishes, rather than
     * showing whatever sat below it.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof LockScreenGestureFragment) {
        }
        Intent home = new Intent();
        home.setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
        finish();
    }

    /**
     * The banner is requested again on every resume, into the adView_lock_screen container.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FrameLayout adBannerLockScreen = (FrameLayout) findViewById(R.id.adView_lock_screen);
        AdUtils.showBannerAdWithTag(adBannerLockScreen, "锁屏", 2);
		com.bestgo.adsplugin.ads.a_2.a(getApplicationContext()).b();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
