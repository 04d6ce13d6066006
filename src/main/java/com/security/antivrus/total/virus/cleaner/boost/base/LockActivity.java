package com.security.antivrus.total.virus.cleaner.boost.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.security.antivrus.total.virus.cleaner.boost.app.lock.view.LockScreenView;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.activity.SetPasswordActivity;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.util.PasswordStore;

/**
 * Base of the screens that hold what the lock protects: the privacy screen (app lock, private
 * images), the photo vault and its image viewer. Without a lock password such a screen first opens
 * the setup wizard (its "applock" path, which comes back here). With one, each time the screen
 * comes to the front the app's lock pad (LockScreenView) covers its whole window until the
 * password is given; after that the app's screens ask no more until the user leaves the app
 * (AntiVirusApplication). While such a screen is in front, photos moved in and out bring up no
 * new-photo float. Needs a theme without an action bar where the screen sets its own Toolbar.
 */
public class LockActivity extends AppCompatActivity {
    private LockScreenView lockView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && !hasPassword()) {
            startActivity(new Intent(this, SetPasswordActivity.class).putExtra("from", "applock"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AntiVirusApplication.suppressGalleryDialog = true;
        if (LockScreenView.unlocked || !hasPassword()) {
            return;
        }
        if (lockView == null) {
            lockView = new LockScreenView(this);
            // Focused, it takes the keys too: Back on it closes the guarded screens.
            lockView.setFocusableInTouchMode(true);
            ((ViewGroup) getWindow().getDecorView()).addView(lockView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        lockView.setVisibility(View.VISIBLE);
        lockView.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AntiVirusApplication.suppressGalleryDialog = false;
    }

    private boolean hasPassword() {
        PasswordStore store = PasswordStore.getInstance(this);
        return !TextUtils.isEmpty(store.getPatternPassword()) || !TextUtils.isEmpty(store.getNumberPassword());
    }
}
