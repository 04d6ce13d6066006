/*
 * Hosts two tabbed pages, app lock and private images, in a ViewPager whose adapter also supplies
 * the TabLayout's tabs. onCreate binds the views, sets up the toolbar and action bar, then builds
 * the pager. onStart turns locking on and starts StartupServiceReceiver through startService
 * whenever a pattern or number password is stored. Page changes log one event per tab index. Back
 * may show a full-screen ad once after an app unlock, then finishes.
 */
package com.security.antivrus.total.virus.cleaner.boost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.helper.AdUtils;
import com.security.antivrus.total.virus.cleaner.boost.adapter.PrivatePagerAdapter;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.receiver.StartupServiceReceiver;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.util.LockSettings;
import com.security.antivrus.total.virus.cleaner.boost.base.LockActivity;
import com.security.antivrus.total.virus.cleaner.boost.util.ActionBarStyler;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;
import com.security.antivrus.total.virus.cleaner.boost.util.PrefStore;
import com.security.antivrus.total.virus.cleaner.boost.util.ToolbarHelper;

import java.util.ArrayList;

public class PhoneAndImageLockActivity extends LockActivity {


    @Bind(R.id.toobar)
    Toolbar toobar;
    @Bind(R.id.tl_apail_title)
    TabLayout tlApailTitle;
    @Bind(R.id.vp_apail)
    ViewPager vpApail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_and_image_lock);
        ButterKnife.bind(this);
        ToolbarHelper.setup("", toobar, this);
        ActionBarStyler.apply(this, getResources().getDrawable(R.drawable.actionbar_background));
        setupPages();

    }



    /**
     * The app list's start: with a lock password set, opening app lock switches it on and starts
     * its service (detection, notification).
     */
    @Override
    protected void onStart() {
        super.onStart();
        LockSettings settings = LockSettings.getInstance(this);
        // Either password is enough. When both are empty, this screen neither enables nor disables
        // locking.
        if (!TextUtils.isEmpty(settings.getPatternPassword()) || !TextUtils.isEmpty(settings.getNumberPassword())) {
            settings.setLockEnabled(true);
            startService(new Intent(this, StartupServiceReceiver.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home finishes the activity. The method returns false for every item, home included.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return false;
    }
    private void setupPages() {
        setupViewPager();
    }


    private void setupViewPager() {

        // The order of the titles sets the tab order. onPageSelected maps 0 and 1 to these same two
        // pages, so reorder both together.
        ArrayList<String> titles = new ArrayList<>();
        String appLockTitle = getResources().getString(R.string.main_app_lock);
        String privateImageTitle = getResources().getString(R.string.main_private_image);
        titles.add(appLockTitle);
        titles.add(privateImageTitle);


        // setupWithViewPager builds the tabs from the adapter that is already set, so it has to
        // follow setAdapter.
        PrivatePagerAdapter fragmentAdapter = new PrivatePagerAdapter(getSupportFragmentManager(), titles);
        vpApail.setAdapter(fragmentAdapter);
        tlApailTitle.setupWithViewPager(vpApail);

        vpApail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Indexes other than 0 and 1 log nothing.
                switch (position) {
                    case 0:
                        EventTracker.logEvent("隐私页面切换到applock");
                        break;
                    case 1:
                        EventTracker.logEvent("隐私页面切换到privateImage");
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {

        // islockAppUnlock works as a one-shot flag. It is cleared before the ad call, so each time
        // it is set, at most one ad is shown. finish() runs in either case.
        if(PrefStore.getBoolean("islockAppUnlock",false)){
            PrefStore.putBoolean("islockAppUnlock", false);
            AdUtils.showFullScreenAd("解锁应用全屏", 1);
        }

        finish();

    }
}
