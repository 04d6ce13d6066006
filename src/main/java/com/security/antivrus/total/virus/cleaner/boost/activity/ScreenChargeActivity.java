/*
 * Shows a lock screen while the device is charging, with the time, date and battery level, and
 * sends the user to the main, settings, boost or junk-clean screens from taps or swipes. One
 * registered receiver drives all later updates: time ticks refresh the clock and memory figures,
 * and battery changes redraw the percentage ring or close the screen once the device is neither
 * charging nor full. The receiver is registered in onCreate and unregistered in onDestroy.
 * ButterKnife must bind the views before restoreChargeToggle, setupListeners or
 * refreshClockAndMemory touch them.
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
import com.bestgo.adsplugin.ads.activity.AdVisibility;
import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity.MySettingActivity;
import com.security.antivrus.total.virus.cleaner.boost.helper.AdUtils;
import com.security.antivrus.total.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.activity.CleanMemoryActivity;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.util.AppUtil;
import com.security.antivrus.total.virus.cleaner.boost.util.DateUtil;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;
import com.security.antivrus.total.virus.cleaner.boost.util.PrefStore;
import com.security.antivrus.total.virus.cleaner.boost.view.ColorfulRingProgressView;
import com.security.antivrus.total.virus.cleaner.boost.view.GradientShaderTextView;
import com.security.antivrus.total.virus.cleaner.boost.view.SildingFinishLayout;

public class ScreenChargeActivity extends UnLockActivity implements AdVisibility {
    @Bind(R.id.iv_setting)
    ImageView ivSetting;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_data)
    TextView tvData;
    @Bind(R.id.ll_sr_bost)
    LinearLayout llSrBost;
    @Bind(R.id.crpv_electricity)
    ColorfulRingProgressView crpvElectricity;
    @Bind(R.id.tv_electricity)
    TextView tvElectricity;
    @Bind(R.id.fl_activity_screen_elec)
    FrameLayout flActivityScreenElec;
    @Bind(R.id.ll_sr_battery)
    LinearLayout llSrBattery;
    @Bind(R.id.ll_sr_junkclean)
    LinearLayout llSrJunkclean;
    @Bind(R.id.adView)
    FrameLayout adView;
    /**
     * Memory figures, all overwritten on every refreshClockAndMemory call, in whatever unit
     * AppUtil returns.
     */
    private long availMemory;
    private long usedMemory;
    private long totalMemory;
    private int usedMemoryPercent;
    @Bind(R.id.tv_bootom_anim)
    GradientShaderTextView tvBootomAnim;
    @Bind(R.id.ll_activity_screen)
    LinearLayout llActivityScreen;
    @Bind(R.id.sildingFinishLayout)
    SildingFinishLayout sildingFinishLayout;
    @Bind(R.id.sc_charge_toggle)
    SwitchCompat scChargeToggle;
    // 0-100
    private int batteryPercent;
    /**
     * Raw level and scale extras from the last battery broadcast; batteryPercent is computed from
     * them.
     */
    private int batteryLevel;
    private int batteryScale;
    // 时间和电池状态广播接收者
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // ACTION_TIME_TICK arrives at each minute change and is received only through a
            // runtime registration like the one in onCreate. For a battery change, the percent
            // uses integer division: level 45 of scale 100 gives 45, and level 2 of scale 3 gives
            // 66.
            if (action.equals(Intent.ACTION_TIME_TICK)) {
                // 刷新时间、内存
                refreshClockAndMemory(context);
            } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) { // 电池状态发生了改变
                // 获取当前电量
                batteryLevel = intent.getIntExtra("level", 0);
                // 获取总电量
                batteryScale = intent.getIntExtra("scale", 0);
                // 计算电量百分比
                batteryPercent = batteryLevel * 100 / batteryScale;
                // 更新电量百分比
                tvElectricity.setText(batteryPercent + "%");
                // 更新电池圆形进度条百分比
                crpvElectricity.setPercent(batteryPercent);
                // Status defaults to 0 when the extra is missing, which matches neither charging
                // nor full, so such a broadcast takes the closing branch below.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                // 是否在充电
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
                // 是否充满电
                boolean isCharged = status == BatteryManager.BATTERY_STATUS_FULL;
                // Charging or full keeps the screen up with nothing more to do. Any other status
                // ends it, first opening ScreenNoChargingActivity when the isHomeScreenLock
                // preference is set.
                if (isCharging || isCharged) {
                } else {
                    if (PrefStore.getBoolean("isHomeScreenLock",false)){
                        startActivity(new Intent(ScreenChargeActivity.this, ScreenNoChargingActivity.class));
                    }
                    // finish runs whether or not the other screen was opened. onDestroy then
                    // unregisters this receiver, so no later broadcast reaches the closed screen.
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView. FLAG_DISMISS_KEYGUARD lets this
        // screen appear in place of a non-secure keyguard.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.screen_layout);
        // Binding fills the @Bind fields and wires the four row clicks to onViewClicked; every
        // view access below depends on it having run.
        ButterKnife.bind(this);
        AdManager.getInstance(AntiVirusApplication.appContext).setAdPosition(1);
        sildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        restoreChargeToggle();
        // 设置监听
        setupListeners();
        // 刷新时间、内存
        refreshClockAndMemory(this);
        IntentFilter theFilter = new IntentFilter();
        /** 系统时间改变 */
        theFilter.addAction(Intent.ACTION_TIME_TICK);
        /** 系统电量改变 */
        theFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registering for it delivers the current battery
        // state right away. The ring and percentage are filled in without waiting for the next
        // change.
        registerReceiver(screenReceiver, theFilter);
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both intents start as one back stack, with settings on top of the main screen.
                // Leaving settings therefore returns to main rather than to this lock screen,
                // which finishes itself.
                Intent[] intents = new Intent[2];
                intents[0] = new Intent(ScreenChargeActivity.this, MainActivity.class);
                intents[1] = new Intent(ScreenChargeActivity.this, MySettingActivity.class);
                startActivities(intents);
                finish();
            }
        });
        EventTracker.getInstance(getApplicationContext()).logEvent("屏幕浏览", "充电锁屏页面");

    }

    private void restoreChargeToggle() {
        // The switch mirrors the smart_charge preference and defaults to off when none is stored.
        // It is set before setupListeners adds the change listener, so restoring it does not fire
        // that listener and rewrite the preference.
        boolean isSmartCharge = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("smart_charge", false);
        scChargeToggle.setChecked(isSmartCharge);
    }

    private void setupListeners() {
        // There are two swipe outcomes: onSildingFinish opens the main screen, and
        // onSildingRightFinish only closes the lock screen. Both finish this activity.
        sildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                EventTracker.logEvent("充电锁屏进入主页");
                Intent intent = new Intent(ScreenChargeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        sildingFinishLayout.setOnSildingRightFinishListener(new SildingFinishLayout.OnSildingRightFinishListener() {
            @Override
            public void onSildingRightFinish() {
                EventTracker.logEvent("充电锁屏解锁");
                finish();
            }
        });
        // The listener ignores isChecked: it flips the stored preference and sets the switch to
        // the new stored value. After a user tap that value already matches the switch, so
        // setChecked fires no second callback. commit writes synchronously before the handler
        // returns.
        scChargeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PreferenceManager.getDefaultSharedPreferences(AntiVirusApplication.appContext).getBoolean("smart_charge", false)) {
                    //会关闭充电锁屏
                    EventTracker.getInstance(getApplicationContext()).logEvent("充电壁纸关闭", "点击");
                    PreferenceManager.getDefaultSharedPreferences(AntiVirusApplication.appContext).edit().putBoolean("smart_charge", false).commit();
                    scChargeToggle.setChecked(false);
                } else {
                    //会开启充电锁屏
                    EventTracker.getInstance(getApplicationContext()).logEvent("充电壁纸开启", "点击");
                    PreferenceManager.getDefaultSharedPreferences(AntiVirusApplication.appContext).edit().putBoolean("smart_charge", true).commit();
                    scChargeToggle.setChecked(true);
                }
            }
        });
    }

    /**
     * 刷新时间、内存
     */
    private void refreshClockAndMemory(Context context) {
        //时间显示
        tvTime.setText(DateUtil.formatTime(System.currentTimeMillis()));
        // Date and time come from the current clock on each call. Used memory is total minus
        // available, and the percentage multiplies before dividing in long arithmetic: total 4000
        // and available 1000 give used 3000, and 3000*100/4000 = 75.
        tvData.setText(
                DateUtil.formatDateWithWeekday(context, System.currentTimeMillis(), true));
        //获取可用内存
        availMemory = AppUtil.getAvailableMemory(context);
        //获取总内存
        totalMemory = AppUtil.getTotalMemory(context);
        //计算出已用内存
        usedMemory = totalMemory - availMemory;
        //计算出内存使用百分比
        usedMemoryPercent = (int) (usedMemory * 100 / totalMemory);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键，Home键关闭锁屏，其他按键交给系统处理
        boolean toReturn = true;
        // Back is swallowed by returning true without calling super, so it cannot dismiss the lock
        // screen. Home closes it, and every other key keeps its default handling and return value.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                break;
            case KeyEvent.KEYCODE_HOME:
                finish();
                break;
            default:
                toReturn = super.onKeyDown(keyCode, event);
                break;
        }
        return toReturn;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested into the adView container on every resume, not only on the first
        // start.
        AdUtils.showBannerAdWithTag((FrameLayout) findViewById(R.id.adView), "充电锁屏", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate. Unregistering a receiver that is not
        // registered throws, so the two calls must stay matched.
        unregisterReceiver(screenReceiver);
    }

    @Override
    public boolean isAdHidden() {
        // Tells the AdVisibility contract that this screen's ads are not hidden.
        return false;
    }

    @OnClick({R.id.ll_sr_bost, R.id.ll_sr_battery, R.id.ll_sr_junkclean, R.id.ll_activity_screen})
    public void onViewClicked(View view) {
        // Rows are told apart by view id. Boost and battery each open one screen with
        // FLAG_ACTIVITY_NEW_TASK. Junk clean starts main and then JunkCleanActivity as one stack,
        // so backing out of junk clean lands on main. Each of these paths then finishes the lock
        // screen. ll_activity_screen is also routed here but matches no case, so its taps start
        // nothing.
        switch (view.getId()) {
            case R.id.ll_sr_bost:
                EventTracker.logEvent("锁屏界面", "boost");
                Intent intent = new Intent(this, CleanMemoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_sr_battery:
                EventTracker.logEvent("锁屏界面", "点击电池进入主页");
                Intent intentBattery = new Intent(this, MainActivity.class);
                intentBattery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentBattery);
                finish();
                break;
            case R.id.ll_sr_junkclean:
                EventTracker.logEvent("锁屏界面", "junk_clean");
                Intent[] intents = new Intent[2];
                intents[0] = new Intent(this, MainActivity.class);
                intents[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intents[1] = new Intent(this, JunkCleanActivity.class);
                intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivities(intents);
                finish();
                break;
        }
    }
}
