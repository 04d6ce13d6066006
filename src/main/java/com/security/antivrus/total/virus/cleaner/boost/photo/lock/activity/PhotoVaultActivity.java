package com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.base.LockActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.adapter.ViewPagerAdapter;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.fragment.HomeFragment;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.fragment.RecentFragment;

import java.util.Arrays;

/**
 * The photo vault: the hidden photos (HomeFragment) and the recent photos that can be hidden
 * (RecentFragment) as two tabs. A tab that moved photos has the other one reload through
 * fragmentHandler: 1 after photos were hidden, 2 after photos were restored or picked. Like the
 * privacy screen and the viewer, it holds what the lock protects (LockActivity).
 */
public class PhotoVaultActivity extends LockActivity {
    private HomeFragment homeFragment;
    private RecentFragment recentFragment;

    public Handler fragmentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                homeFragment.reload();
            } else if (msg.what == 2) {
                recentFragment.reload();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_vault);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        homeFragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("flag", 0);
        homeFragment.setArguments(args);
        recentFragment = new RecentFragment();
        String[] titles = {getString(R.string.photo_vault_hidden), getString(R.string.photo_vault_recent)};
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), titles,
                Arrays.<Fragment>asList(homeFragment, recentFragment)));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        // The new-photo bubble opens the recent photos, where the new one can be hidden.
        if ("from_new_photo".equals(getIntent().getStringExtra("from"))) {
            pager.setCurrentItem(1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // false hands the other items on to the hidden-photos tab's menu.
        return false;
    }
}
