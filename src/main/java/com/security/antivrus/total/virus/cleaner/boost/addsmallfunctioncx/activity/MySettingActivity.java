/*
 * Shows SettingFragment as the window's whole content.
 */
package com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity;

import android.os.Bundle;

import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.fragment.SettingFragment;
import com.security.antivrus.total.virus.cleaner.boost.common.BaseActivity;

/**
 * The settings screen: the settings list fills the window.
 */
public class MySettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment already added. Without this
        // check a new one would replace it and lose its restored state.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingFragment()).commit();
        }
    }
}
