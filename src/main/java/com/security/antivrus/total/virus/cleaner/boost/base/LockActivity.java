package com.security.antivrus.total.virus.cleaner.boost.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.security.antivrus.total.virus.cleaner.boost.phone.lock.activity.SetPasswordActivity;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.util.PasswordStore;

/**
 * Base of the screens that hold what the lock protects: the privacy screen (app lock, private
 * images) and the vault's image viewer. Without a lock password such a screen first opens the
 * setup wizard (its "applock" path, which comes back here). Needs a theme without an action bar
 * where the screen sets its own Toolbar.
 */
public class LockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PasswordStore store = PasswordStore.getInstance(this);
        if (savedInstanceState == null && TextUtils.isEmpty(store.getPatternPassword())
                && TextUtils.isEmpty(store.getNumberPassword())) {
            startActivity(new Intent(this, SetPasswordActivity.class).putExtra("from", "applock"));
        }
    }
}
