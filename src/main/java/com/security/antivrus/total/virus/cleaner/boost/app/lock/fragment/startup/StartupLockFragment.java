package com.security.antivrus.total.virus.cleaner.boost.app.lock.fragment.startup;

import android.support.v4.app.Fragment;

/**
 * The start-up wizard page that StartupLockView takes as its callback. Nothing creates it: the
 * first lock password is set in phone.lock.activity.SetPasswordActivity.
 */
public class StartupLockFragment extends Fragment {
}
