/*
 * PreferenceActivity base whose onCreate only defers to the platform and adds no behavior.
 */
package com.security.antivrus.total.virus.cleaner.boost.base;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class UnLockPreferActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
