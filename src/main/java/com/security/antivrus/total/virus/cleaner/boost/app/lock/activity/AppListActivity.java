package com.security.antivrus.total.virus.cleaner.boost.app.lock.activity;

/**
 * The former app list screen, now AppLockFragment in the privacy screen. Only its name is used:
 * it names the list's refresh broadcast, "AppListActivity.need_refresh".
 */
public class AppListActivity {
}
