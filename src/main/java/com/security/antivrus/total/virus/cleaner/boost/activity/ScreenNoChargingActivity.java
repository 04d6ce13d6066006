/*
 * Shows a lock-style screen while the phone is not charging: a clock and date, a banner ad, a
 * wallpaper theme and shortcuts to the antivirus, junk clean, boost and skin screens. onCreate
 * binds the views, restores the wallpaper switch from PrefStore and registers one receiver. That
 * receiver refreshes the clock every minute and, once the battery reports charging or full, may
 * open ScreenChargeActivity and closes this screen. The background comes from a JSON theme list
 * file: onResume reloads the saved theme, and in random mode refreshLockTime draws a new one at
 * most once per hour value. The saved hour, the saved theme id and selectedIndex are shared among
 * these methods.
 */
package com.security.antivrus.total.virus.cleaner.boost.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bestgo.adsplugin.ads.AdManager;
import com.bestgo.adsplugin.ads.activity.AdActivityCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.security.antivrus.total.virus.cleaner.boost.AppConfig;
import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.helper.AdUtils;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.activity.MD5Activity;
import com.security.antivrus.total.virus.cleaner.boost.bean.ScreenThemeEntity;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.activity.CleanMemoryActivity;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.common.BaseActivity;
import com.security.antivrus.total.virus.cleaner.boost.theme.LocalThemeFile;
import com.security.antivrus.total.virus.cleaner.boost.util.DateUtil;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;
import com.security.antivrus.total.virus.cleaner.boost.util.PrefStore;
import com.security.antivrus.total.virus.cleaner.boost.util.time.TimeFormatter;
import com.security.antivrus.total.virus.cleaner.boost.view.SildingFinishLayout;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * 非充电状态下手机解锁
 */

public class ScreenNoChargingActivity extends BaseActivity implements AdActivityCallback {

    @Bind(R.id.iv_asnc_setting)
    ImageView ivAsncSetting;
    @Bind(R.id.tv_asnc_time_h1)
    TextView tvAsncTimeH1;
    @Bind(R.id.tv_asnc_time_other1)
    TextView tvAsncTimeOther1;
    @Bind(R.id.tv_asnc_time_other2)
    TextView tvAsncTimeOther2;
    @Bind(R.id.fl_google_mar10)
    FrameLayout flGoogleMar10;
    @Bind(R.id.slide_finsh_layout)
    SildingFinishLayout slideFinshLayout;
    @Bind(R.id.ll_asnc_antivirus)
    LinearLayout llAsncAntivirus;
    @Bind(R.id.ll_asnc_junkclean)
    LinearLayout llAsncJunkclean;
    @Bind(R.id.imageView4)
    ImageView imageView4;
    @Bind(R.id.ll_asnc_boost)
    LinearLayout llAsncBoost;
    @Bind(R.id.sc_srceen_toggle)
    SwitchCompat scSrceenToggle;

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering for it delivers the current
     * battery state at once. A phone that is already charging therefore closes this screen right
     * after it opens.
     */
    private BroadcastReceiver chargeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                refreshLockTime();
            } else if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // A missing status extra gives 0, which matches neither charging constant, so the
                // screen stays up.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                if (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL) { //充电中或满电状态
                    // With smart_charge on, the charging screen replaces this one; with it off,
                    // this screen just closes.
                    boolean isSmartChargeEnable = PreferenceManager.getDefaultSharedPreferences(ScreenNoChargingActivity.this)
                            .getBoolean("smart_charge", false);
                    if (isSmartChargeEnable) {
                        startActivity(new Intent(ScreenNoChargingActivity.this, ScreenChargeActivity.class));
                    }
                    finish();
                }
            }
        }
    };
    /**
     * Position in the theme list of the saved theme. Only loadSelectedTheme sets it, and the
     * random draw never picks it; it is 0 until a saved theme is found.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects a window feature requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets this activity dismiss a non-secure keyguard and show in its place.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_screen_no_charging);
        ButterKnife.bind(this);
        EventTracker.logEvent("没充锁屏页面", "页面开启");
        AdManager.getInstance(AntiVirusApplication.appContext).onScreenShown(1);

        // The saved state is applied before the listener is attached, so restoring the switch does
        // not run the listener and rewrite the preference.
        restoreToggleState();
        setToggleListener();
        setSlideListeners();

        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(chargeReceiver, filter);
    }

    private void setToggleListener() {
        scSrceenToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new value is the inverse of the stored isHomeScreenLock flag, not isChecked,
                // and the switch is then set to match it.
                boolean isToggleOn = PrefStore.getBoolean("isHomeScreenLock", false);
                if (isToggleOn) {
                    EventTracker.getInstance(getApplicationContext()).logEvent("壁纸关闭", "点击");
                    PrefStore.putBoolean("isHomeScreenLock", false);
                    scSrceenToggle.setChecked(false);
                } else {
                    EventTracker.getInstance(getApplicationContext()).logEvent("壁纸开启", "点击");
                    PrefStore.putBoolean("isHomeScreenLock", true);
                    scSrceenToggle.setChecked(true);
                }
            }
        });
    }

    private void restoreToggleState() {
        boolean isHomeScreenLock = PrefStore.getBoolean("isHomeScreenLock", false);
        scSrceenToggle.setChecked(isHomeScreenLock);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(chargeReceiver);
    }

    @Override
    public boolean isAdActivity() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //load banner ad
        AdUtils.showBannerAdWithTag(flGoogleMar10, "正常锁屏界面", 1);
        // Random mode chooses a new theme in refreshLockTime below once the hour value changes,
        // so the saved theme (the last one drawn in random mode) is loaded unless that is due.
        boolean isRandom = PrefStore.getBoolean("sp_random_lock", AppConfig.randomWallpaperByDefault);
        // Example in random mode: with a saved hour of 3, at 3:40 the saved theme loads. At 4:05
        // the hours differ, so loading is skipped and refreshLockTime draws instead. The default
        // of -1 never matches, so the first visit always draws.
        if (!isRandom || Calendar.getInstance().get(Calendar.HOUR) == PrefStore.getInt("sp_random_lock_hour", -1)) {
            loadSelectedTheme();
        }
        refreshLockTime();
    }

    /**
     * Runs on resume and on each ACTION_TIME_TICK, which comes once a minute. In random mode it
     * changes the wallpaper when the 12-hour clock hour differs from the saved one.
     */
    private void refreshLockTime() {
        tvAsncTimeH1.setText(DateUtil.formatTime(System.currentTimeMillis()));
        tvAsncTimeOther1.setText(TimeFormatter.formatAmPm(true));
        tvAsncTimeOther2.setText(DateUtil.formatDateWithWeekday(AntiVirusApplication.appContext, System.currentTimeMillis(), false));
        boolean isRandom = PrefStore.getBoolean("sp_random_lock", AppConfig.randomWallpaperByDefault);
        if (isRandom) {
            int hour = Calendar.getInstance().get(Calendar.HOUR);  //0-11
            int preHour = PrefStore.getInt("sp_random_lock_hour", -1);
            if (hour != preHour) {
                // The hour is saved before drawing, so there is one draw per hour value. Because
                // HOUR runs 0-11, an hour saved at 3 a.m. still matches at 3 p.m. if nothing was
                // drawn in between.
                PrefStore.putInt("sp_random_lock_hour", hour);
                Random random = new Random();
                int index = random.nextInt(7); // 0-6
                // This repeats the draw while the index equals selectedIndex. With selectedIndex
                // at its initial 0, the draw is among 1 to 6.
                while (index == this.selectedIndex) {
                    index = random.nextInt(7);
                }
                // Index 6 means the built-in lock_1 background. Clearing SELECTED_THEME_ID makes
                // loadSelectedTheme show the same background on a later resume.
                if (index == 6) { //原来的
                    slideFinshLayout.setBackgroundResource(R.mipmap.lock_1);
                    PrefStore.putString("SELECTED_THEME_ID", "");
                } else {
                    loadThemeAt(index);
                }
            }
        }
    }

    private void setSlideListeners() {
        // A right slide only closes the screen. The other finishing slide opens MainActivity
        // first.
        slideFinshLayout.setOnSildingRightFinishListener(new SildingFinishLayout.OnSildingRightFinishListener() {
            @Override
            public void onSildingRightFinish() {
                EventTracker.logEvent("没充电右边滑动正常解锁", "滑动");
                ScreenNoChargingActivity.this.finish();
            }
        });

        slideFinshLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                EventTracker.logEvent("没充电左边滑动进入应用", "滑动");
                startActivity(new Intent(ScreenNoChargingActivity.this, MainActivity.class));
                ScreenNoChargingActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 设置选择的主题背景
     */
    private void loadSelectedTheme() {
        // The whole theme list is read from the file on each call. An empty saved id shows lock_1.
        // Otherwise the first theme whose id matches sets selectedIndex and has its image loaded
        // into the background. If the id is unknown or the file is missing, the background does
        // not change.
        File file = LocalThemeFile.getLocalThemeFile();
        if (file.exists()) {
            Gson gson = new Gson();
            try {
                // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson
                // builds ScreenThemeEntity elements rather than plain maps.
                Type type = new TypeToken<ArrayList<ScreenThemeEntity>>() {
                }.getType();
                JsonReader reader = new JsonReader(new FileReader(file));
                ArrayList<ScreenThemeEntity> themes = gson.fromJson(reader, type);
                reader.close();
                String selectedID = PrefStore.getString("SELECTED_THEME_ID", "");
                if ("".equals(selectedID)) {
                    slideFinshLayout.setBackgroundResource(R.mipmap.lock_1);
                }
                if (!TextUtils.isEmpty(selectedID)) {
                    for (int i = 0; i < themes.size(); i++) {
                        if (selectedID.equals(themes.get(i).getThemeId())) {
                            selectedIndex = i;
                            // DiskCacheStrategy.ALL keeps both the source and the resized image on
                            // disk, so later resumes can show the theme without fetching it again.
                            Glide.with(this).load(themes.get(i).getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new ViewTarget<SildingFinishLayout, GlideDrawable>(slideFinshLayout) {
                                        @Override
                                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                                            slideFinshLayout.setBackgroundDrawable(resource);
                                        }
                                    });
                            break;
                        }
                    }
                }
            } catch (IOException e) {
            }
        }

    }

    private void loadThemeAt(final int position) {
        File file = LocalThemeFile.getLocalThemeFile();
        if (file.exists()) {
            Gson gson = new Gson();
            try {
                Type type = new TypeToken<ArrayList<ScreenThemeEntity>>() {
                }.getType();
                JsonReader reader = new JsonReader(new FileReader(file));
                final ArrayList<ScreenThemeEntity> themes = gson.fromJson(reader, type);
                reader.close();

                // A list shorter than the drawn position leaves the background as it is, as a
                // missing file does.
                if (position >= themes.size()) {
                    return;
                }
                Glide.with(this).load(themes.get(position).getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new ViewTarget<SildingFinishLayout, GlideDrawable>(slideFinshLayout) {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                                slideFinshLayout.setBackgroundDrawable(resource);
                                // The id is saved only once the image is ready, so a load that
                                // never completes leaves the previous SELECTED_THEME_ID in place.
                                PrefStore.putString("SELECTED_THEME_ID", themes.get(position).getThemeId());
                            }
                        });

            } catch (IOException e) {
            }
        }
    }

    @OnClick({R.id.iv_asnc_setting, R.id.ll_asnc_antivirus, R.id.ll_asnc_junkclean, R.id.ll_asnc_boost})
    public void onViewClicked(View view) {
        // Each shortcut logs an event, opens its screen and finishes this activity, so the lock
        // screen does not stay behind the opened screen.
        switch (view.getId()) {
            case R.id.iv_asnc_setting:
                EventTracker.logEvent("锁屏_换肤界面", "点击");
                startActivity(new Intent(this, LockScreenSkinActvitiy.class));
                this.finish();
                break;
            case R.id.ll_asnc_antivirus:
                EventTracker.logEvent("锁屏_杀毒", "点击");
                startActivity(new Intent(this, MD5Activity.class));
                this.finish();
                break;
            case R.id.ll_asnc_junkclean:
                EventTracker.logEvent("锁屏_junkClean", "点击");
                startActivity(new Intent(this, JunkCleanActivity.class));
                this.finish();
                break;
            case R.id.ll_asnc_boost:
                EventTracker.logEvent("锁屏_boost", "点击");
                startActivity(new Intent(this, CleanMemoryActivity.class));
                this.finish();
                break;
        }
    }
}
