/*
 * Shows a swipe-to-dismiss screen over the keyguard with the clock, date and three ring gauges for
 * RAM in use, free storage and battery, plus shortcut tiles and an ad slot. onCreate binds views,
 * wires the tiles and the slide listener, registers one receiver for minute ticks and battery
 * changes, and does a first refresh. The receiver then keeps the gauges current until onDestroy
 * unregisters it. Sliding the panel away just finishes, while each tile or the settings icon opens
 * another screen and then finishes. The back key does nothing here.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bestgo.adsplugin.ads.a_2;
import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.notification.NoticeSettings;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.activity.MD5Activity;
import com.security.antivrus.total.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.batterysaver.activity.BatteryMainActivity;
import com.security.antivrus.total.virus.cleaner.boost.batterysaver.activity.BatterySettingActivity;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.activity.CleanMemoryActivity;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.util.AppUtil;
import com.security.antivrus.total.virus.cleaner.boost.util.DateUtil;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;
import com.security.antivrus.total.virus.cleaner.boost.view.ColorfulRingProgressView;
import com.security.antivrus.total.virus.cleaner.boost.view.SildingFinishLayout;

public class SlidingLockActivity extends UnLockActivity implements View.OnClickListener {
    @Bind(R.id.fl_activity_screen_ram_lock)
    FrameLayout mFlActivityScreenRamLock;
    @Bind(R.id.iv_setting_lock)
    ImageView mIvSettingLock;
    @Bind(R.id.ll_activity_screen_lock)
    LinearLayout mLlActivityScreenLock;
    @Bind(R.id.tv_time_lock)
    TextView mTvTimeLock;
    @Bind(R.id.tv_data_lock)
    TextView mTvDataLock;
    @Bind(R.id.crpv_ram_lock)
    ColorfulRingProgressView mCrpvRamLock;
    @Bind(R.id.battery_lock)
    ColorfulRingProgressView mBattery_view;
    @Bind(R.id.tv_battery_lock)
    TextView mTvBatteryLock;
    @Bind(R.id.fl_activity_screen_elec_lock)
    FrameLayout mFlActivityScreenElecLock;
    @Bind(R.id.crpv_storage_lock)
    ColorfulRingProgressView mCrpvStorageLock;
    @Bind(R.id.fl_activity_screen_stor_lock)
    FrameLayout mFlActivityScreenStorLock;
    @Bind(R.id.adView_lock)
    FrameLayout mAdViewLock;
    @Bind(R.id.sildingFinishLayout_lock)
    SildingFinishLayout mSildingFinishLayoutLock;


    /**
     * RAM figures from AppUtil, refreshed on every refreshStatus call; ramPercent is the used
     * share, from 0 to 100.
     */
    private long totalRam;
    private long availableRam;
    private long usedRam;
    private int ramPercent;

    /**
     * Share of external plus internal storage that is free, not used, as computed in
     * refreshStatus.
     */
    private int storagePercent;

    private int batteryLevel;// 获得当前电量
    private int batteryScale;// 获得手机总电量
    private int batteryPercent;// 计算后的电量百分比
    /**
     * Placeholder in the ad slot, hidden by onResume once a native ad view is added.
     */
    private ImageView placeholderImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; the platform throws if it is
        // called after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        // FLAG_DISMISS_KEYGUARD lets this screen replace a non-secure keyguard instead of sitting
        // behind it.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_sliding_lock);
        placeholderImage = (ImageView) findViewById(R.id.imageView3);
        // Binding has to follow setContentView and precede initLockScreen, whose listeners and
        // first refresh use the bound fields.
        ButterKnife.bind(this);

        initLockScreen();
    }

    private void initLockScreen() {

        setupListeners();
        //注册广播
        registerStatusReceiver();
        // Time, RAM and storage are filled in once here because ACTION_TIME_TICK only arrives at
        // the next minute boundary.
        refreshStatus(this);
    }

    @Override
    protected void onStart() {
        // Writes 111 under MDFIVEACTIVITY on every start, before super.onStart.
        NoticeSettings.savePreferenceInt("MDFIVEACTIVITY", this, 111);
        super.onStart();
    }

    private void setupListeners() {

        mFlActivityScreenStorLock.setOnClickListener(this);
        mFlActivityScreenElecLock.setOnClickListener(this);
        mFlActivityScreenRamLock.setOnClickListener(this);

        mSildingFinishLayoutLock.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                //用户解锁
                finish();
            }
        });

        mIvSettingLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // startActivities shows the last intent, BatterySettingActivity, with
                // BatteryMainActivity and then MainActivity beneath it in the back stack.
                Intent intents[] = new Intent[]{
                        new Intent(SlidingLockActivity.this, MainActivity.class),
                        new Intent(SlidingLockActivity.this, BatteryMainActivity.class),
                        new Intent(SlidingLockActivity.this, BatterySettingActivity.class)
                };

                SlidingLockActivity.this.startActivities(intents);
                finish();
            }
        });
        // Logs a screen view each time the listeners are set up, which is once per onCreate.
        EventTracker.getInstance(getApplicationContext()).logEvent("屏幕浏览", "滑动锁屏界面");
    }

    /**
     * 注册广播接收者
     */
    private void registerStatusReceiver() {

        IntentFilter filter = new IntentFilter();
        //每分钟改变时接收广播
        filter.addAction(Intent.ACTION_TIME_TICK);
        //电池电量改变时改变的广播
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered, without waiting for a change.
        registerReceiver(timeBatteryReceiver, filter);
    }
    /**
     * 广播接收者
     * 监听时间和电池电量的改变
     */
    private final BroadcastReceiver timeBatteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_TIME_TICK)) {
                //更新状态栏信息
                refreshStatus(context);
            } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                //获取当前的电量
                batteryLevel = intent.getIntExtra("level", 0);
                //获取电池的总电量
                batteryScale = intent.getIntExtra("scale", 0);
                // Multiplying before dividing keeps integer math from dropping to 0; for example,
                // level 230 of scale 255 gives 23000 / 255 = 90.
                batteryPercent = batteryLevel * 100 / batteryScale;//计算当前的电量百分比

                mTvBatteryLock.setText(batteryPercent + "%");
                mBattery_view.setPercent(batteryPercent);
            }
        }
    };

    /**
     * Runs on create and on each minute tick; battery is not touched here and only changes through
     * the receiver.
     */
    private void refreshStatus(Context context) {
        long sdTotalSize = 0;

        mTvTimeLock.setText(DateUtil.formatTime(System.currentTimeMillis()));
        mTvDataLock.setText(DateUtil.formatDateWithWeekday(context, System.currentTimeMillis(), true));

        //获取剩余的内存
        availableRam = AppUtil.getAvailableMemory(context);
        //获取总内存
        totalRam = AppUtil.getTotalMemory(context);
        //计算使用的内存
        usedRam = (totalRam - availableRam);
        //计算使用内存的百分比
        ramPercent = (int) ((usedRam * 100) / totalRam);
        mCrpvRamLock.setPercent(ramPercent);

        try {
            long sdAvailableSize;
            // Without external storage, both its free and total sizes stay 0, so only internal
            // storage counts.
            if (AppUtil.isExternalStorageAvailable()) {
                //获取剩余的外部存储容量
                sdAvailableSize = AppUtil.getExternalAvailableSize();
                //获取外部存储总容量
                sdTotalSize = AppUtil.getExternalTotalSize();
            } else {
                sdAvailableSize = 0;
            }

            // Free share across both volumes: 10 of 30 GB free on external plus 5 of 20 GB on
            // internal gives 15 * 100 / 50 = 30.
            storagePercent = (int) (((sdAvailableSize + AppUtil.getInternalAvailableSize()) * 100)
                    / (sdTotalSize + AppUtil.getInternalTotalSize()));

        } catch (Exception e) {
            // Any exception from the size queries or the division leaves the storage ring at 0.
            storagePercent = 0;
            e.printStackTrace();
        }
        mCrpvStorageLock.setPercent(storagePercent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the back key never reaches the default handling
        // and cannot close this screen; only the slide, a tile or the settings icon does.
        return false;
    }

    @Override
    protected void onResume() {
        a_2.a(getApplicationContext()).e(1);
        // When b(1) returns true, the view from a(1) is added to adView_lock and the placeholder
        // is hidden; otherwise any non-null view from x() replaces the slot's content. Each branch
        // logs its own event, and an exception in either is dropped so the resume continues.
        boolean loadSuccess = a_2.a(this).b(1);
        try{
            if (loadSuccess) {

                FrameLayout adLayout = (FrameLayout) findViewById(R.id.adView_lock);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout
                        .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                placeholderImage.setVisibility(View.INVISIBLE);
                adLayout.addView(a_2.a(getApplicationContext()).a(1), params);
                EventTracker.getInstance(this).logEvent("广告", "广告加载成功", "锁屏界面native");
            }else{
                View adView = a_2.a(getApplicationContext()).x();
                if(adView != null){
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout
                            .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

                    FrameLayout adContentLay = (FrameLayout) findViewById(R.id.adView_lock);
                    adContentLay.removeAllViews();
                    adContentLay.addView(adView, params);
                }

                EventTracker.getInstance(this).logEvent("广告", "广告加载失败", "锁屏界面native");
            }
        }catch (Exception e){}

        // super.onResume runs after the ad slot is filled and before b() is called, while onPause
        // calls c() before super.onPause.
        super.onResume();
        a_2.a(getApplicationContext()).b();
    }

    @Override
    protected void onPause() {
        a_2.a(getApplicationContext()).c();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initLockScreen, which stays active for the whole
        // activity lifetime, including while paused.
        unregisterReceiver(timeBatteryReceiver);
    }

    @Override
    public void onClick(View v) {

        // Only the three tiles use this listener; each one logs its click, opens its screen and
        // finishes: RAM opens MD5Activity, battery opens BatteryMainActivity and storage opens
        // CleanMemoryActivity.
        switch (v.getId()) {
            case R.id.fl_activity_screen_ram_lock:
                //点击按钮扫描病毒
                EventTracker.getInstance(AntiVirusApplication.appContext).
                        logEvent("滑动锁屏界面", "点击扫描病毒按钮");
                startActivity(new Intent(SlidingLockActivity.this, MD5Activity.class));
                finish();
                break;
            case R.id.fl_activity_screen_elec_lock:
                //点击电量管理按钮
                EventTracker.getInstance(AntiVirusApplication.appContext).
                        logEvent("滑动锁屏界面", "点击电量管理按钮");
                startActivity(new Intent(SlidingLockActivity.this, BatteryMainActivity.class));
                finish();
                break;
            case R.id.fl_activity_screen_stor_lock:
                //点击清理按钮
                EventTracker.getInstance(AntiVirusApplication.appContext).
                        logEvent("滑动锁屏界面", "点击清理按钮");
                startActivity(new Intent(SlidingLockActivity.this, CleanMemoryActivity.class));
                finish();
                break;
        }

    }
}
