package com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity;

import com.security.antivrus.total.virus.cleaner.boost.common.BaseActivity;

/**
 * The settings screen.
 */
public class MySettingActivity extends BaseActivity {
}
