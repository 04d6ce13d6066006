/*
 * Shows a settings screen inflated from an XML preference resource and handles clicks on four
 * entries: a lock-screen skin link, a random wallpaper switch, a charge lock-screen switch and a
 * persistent notification switch. onCreate inflates the resource, looks up each entry by key and
 * makes this fragment the click listener of all four. onResume reloads the stored values of the
 * wallpaper and charge switches so they match state that may have changed while the screen was
 * hidden. Each switch click reads its stored value, writes the opposite and logs an event. The
 * notification switch also starts DisplayNoticeService so the notification is rebuilt from the new
 * setting.
 */
package com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.facebook.i;
import com.lb.material_preferences_library.custom_preferences.SwitchPreference;
import com.security.antivrus.total.virus.cleaner.boost.AppConfig;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.activity.LockScreenSkinActvitiy;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.notification.NoticeSettings;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.service.DisplayNoticeService;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;
import com.security.antivrus.total.virus.cleaner.boost.util.PrefStore;

public class SettingFragment extends PreferenceFragment implements
        Preference.OnPreferenceClickListener {

    private Preference lockScreenPref;
    private Activity activity;
    private int smartChargeMode = 0; // 保存的充电锁屏状态
    private SwitchPreference smartChargePref;
    private SwitchPreference noticeTogglePref; // 控制常驻通知栏
    private SwitchPreference randomWallpaperPref; // 控制随机锁屏
    private int smartChargeState = 0; // 充电锁屏

    private PreferenceScreen preferenceScreen;
    private int noticeToggleCount = 0; // 控制常驻通知栏

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        // The resource must be inflated before initPreferences runs, because findPreference only
        // finds entries that are already on the screen; otherwise it returns null and
        // registerListeners would dereference null.
        addPreferencesFromResource(R.xml.setting_activity_preference);
        initPreferences();
    }

    private void initPreferences() {
        findPreferences();
        registerListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so coming back from another screen shows
        // the current stored values; the notification switch is not set here.
        refreshSwitches();
    }

    /**
     * The keys must match those in the XML resource. The three switches are cast to the library's
     * SwitchPreference, so those XML entries must be of that type or the cast throws.
     */
    private void findPreferences() {
        this.preferenceScreen = this.getPreferenceScreen();
		/* 充电锁屏的开关 */
        smartChargePref = (SwitchPreference) preferenceScreen
                .findPreference("MY_SETTING_ACTIVITY_SMART");
		/* 常驻通知栏开关 */
        noticeTogglePref = (SwitchPreference) preferenceScreen
                .findPreference("MY_SETTING_ACTIVITY_TOGGLE");
		/* 随机锁屏的开关 */
        randomWallpaperPref = (SwitchPreference) preferenceScreen
                .findPreference("SETTING_ONE_HOUR_CHANGE");
		/* 锁屏皮肤 */
        lockScreenPref = preferenceScreen
                .findPreference("MY_SETTING_ACTIVITY_LOCK_SREEN");
    }

    /**
     * All four entries share the same listener, which onPreferenceClick tells apart by key.
     */
    private void registerListeners() {
        randomWallpaperPref.setOnPreferenceClickListener(this);
        smartChargePref.setOnPreferenceClickListener(this);
        noticeTogglePref.setOnPreferenceClickListener(this);
        lockScreenPref.setOnPreferenceClickListener(this);
    }

    private void refreshSwitches() {
        boolean enable = PrefStore.getBoolean(
                "sp_random_lock", AppConfig.randomWallpaperByDefault);
        // The default comes from AppConfig.randomWallpaperByDefault, the same default the click
        // handler uses, so both agree before the value is first stored.
        randomWallpaperPref.setChecked(enable);

        // Reads the "smart_charge" flag from the default SharedPreferences, with false when it was
        // never stored, which is the same store and default the click handler toggles.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("smart_charge", false)) {
            smartChargePref.setChecked(true);
        } else {
            smartChargePref.setChecked(false);
        }
    }

    /**
     * Dispatches on the preference key and returns true for the four handled keys; any other key
     * returns false, so the click is not consumed.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        boolean handled = true;
        if (key.equals("MY_SETTING_ACTIVITY_LOCK_SREEN")) {
            startActivity(new Intent(getActivity(), LockScreenSkinActvitiy.class));
            // Finishing the hosting activity takes the settings screen off the back stack, so
            // pressing back in the skin screen does not return here.
            getActivity().finish();
        }
		/* 随机锁屏的开关按钮 */
        else if (key.equals("SETTING_ONE_HOUR_CHANGE")) {
            // Toggles the stored flag: if it reads true, the switch is unchecked and false is
            // stored, and the other way round; the default keeps this read in step with
            // refreshSwitches.
            if (PrefStore.getBoolean("sp_random_lock", AppConfig.randomWallpaperByDefault)) {
                EventTracker.getInstance(i.f())
                        .logEvent("随机壁纸关闭", "点击");
                randomWallpaperPref.setChecked(false);
                PrefStore.putBoolean("sp_random_lock", false);
            } else {
                EventTracker.getInstance(i.f())
                        .logEvent("随机壁纸打开", "点击");
                randomWallpaperPref.setChecked(true);
                PrefStore.putBoolean("sp_random_lock", true);

            }
        }
		/* 充电锁屏 */
        else if (key.equalsIgnoreCase("MY_SETTING_ACTIVITY_SMART")) {
            // Two values change on each click: the int under "CONTROL_SCREEN_ACTIVITY" flips
            // between 0 and 1, and "smart_charge" is negated in both branches. For example,
            // savedMode 0 with smart_charge false stores 1 and sets smart_charge to true, logged
            // as "打开".
            int savedMode = NoticeSettings.loadPreferenceInt(
                    "CONTROL_SCREEN_ACTIVITY", AntiVirusApplication.appContext);
            boolean smartCharging = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("smart_charge", false);

            if (savedMode == 0) {
                smartChargeState = 1; // 0的话改为1
                // 保存状态 默认为0
                NoticeSettings.savePreferenceInt("CONTROL_SCREEN_ACTIVITY", activity, smartChargeState);

                if (!smartCharging) {
                    EventTracker.getInstance(activity)
                            .logEvent("充电锁屏", "打开");
                    // commit writes synchronously, so the new value is stored before
                    // refreshSwitches reads it on the next resume.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("smart_charge", true).commit();

                } else {
                    EventTracker.getInstance(activity)
                            .logEvent("充电锁屏", "关闭");
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("smart_charge", false).commit();
                }

            } else {
                smartChargeState = 0; // 为1的话就为0
                // 保存状态
                NoticeSettings.savePreferenceInt("CONTROL_SCREEN_ACTIVITY", activity, smartChargeState);
                if (!smartCharging) {
                    EventTracker.getInstance(activity)
                            .logEvent("充电锁屏", "打开");
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("smart_charge", true).commit();
                } else {
                    EventTracker.getInstance(activity)
                            .logEvent("充电锁屏", "关闭");
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("smart_charge", false).commit();
                }

            }

        }
		/* 常驻通知栏开关 */
        else if (key.equalsIgnoreCase("MY_SETTING_ACTIVITY_TOGGLE")) {
            // A stored count of 0 is taken as "notification on", so this click turns it off: the
            // count becomes nonzero and the enabled flag false. Any other count resets it to 0 and
            // enables the notification. noticeToggleCount starts at 0 in each new fragment, so the
            // first "off" click here stores 1.
            if (NoticeSettings.getNoticeCount(activity) == 0) {
                EventTracker.getInstance(activity)
                        .logEvent("控制常驻通知栏", "关闭");
                noticeToggleCount++; // 加一之后
                NoticeSettings.setNoticeCount(activity, noticeToggleCount);
                NoticeSettings.setNoticeEnabled(activity, false); // 改为关闭状态
                Intent intent = new Intent(activity, DisplayNoticeService.class);
                // Starting the service, whether or not it is already running, triggers
                // onStartCommand, which reads the flag just saved and reposts the notification.
                activity.startService(intent);
            } else {
                EventTracker.getInstance(AntiVirusApplication.appContext)
                        .logEvent("控制常驻通知栏", "打开");
                noticeToggleCount = 0;
                NoticeSettings.setNoticeCount(activity, noticeToggleCount);
                NoticeSettings.setNoticeEnabled(activity, true); // 改为打开状态
                Intent intent = new Intent(activity, DisplayNoticeService.class);
                activity.startService(intent);
            }

        } else {
            handled = false;
        }
        return handled;
    }
}
