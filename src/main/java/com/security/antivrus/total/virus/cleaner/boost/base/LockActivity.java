package com.security.antivrus.total.virus.cleaner.boost.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that hold what the lock protects: the privacy screen (app lock, private
 * images) and the vault's image viewer. Needs a theme without an action bar where the screen sets
 * its own Toolbar.
 */
public class LockActivity extends AppCompatActivity {
}
