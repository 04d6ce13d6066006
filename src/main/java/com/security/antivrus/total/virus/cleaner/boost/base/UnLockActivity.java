/*
 * Base activity that logs a page-open event under the concrete subclass's simple name and starts a
 * theme list download on each creation. It also pauses and resumes the shared AdManager in step
 * with its own lifecycle.
 */
package com.security.antivrus.total.virus.cleaner.boost.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.bestgo.adsplugin.ads.AdManager;
import com.security.antivrus.total.virus.cleaner.boost.theme.ThemeDownloader;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;

public class UnLockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.logEvent(this.getClass().getSimpleName(),
                "页面开启");
        ThemeDownloader.downloadThemeList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home button finishes the activity, but every item is reported as
        // handled by returning true.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance(getApplicationContext()).pause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance(getApplicationContext()).resume();
    }
}
