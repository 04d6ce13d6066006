package com.security.antivrus.total.virus.cleaner.boost.common;

import com.security.antivrus.total.virus.cleaner.boost.base.UnLockActivity;

/**
 * Base of the app's own screens; the page event, ad pause/resume and Up handling come from
 * UnLockActivity.
 */
public class BaseActivity extends UnLockActivity {
}
