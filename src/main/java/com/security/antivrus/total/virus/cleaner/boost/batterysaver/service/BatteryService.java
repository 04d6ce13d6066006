package com.security.antivrus.total.virus.cleaner.boost.batterysaver.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.security.antivrus.total.virus.cleaner.boost.activity.ScreenChargeActivity;
import com.security.antivrus.total.virus.cleaner.boost.activity.ScreenNoChargingActivity;
import com.security.antivrus.total.virus.cleaner.boost.util.PrefStore;

/**
 * The battery service. While it runs, turning the screen off brings up a lock screen: while
 * charging or full, the charging screen if "smart_charge" (default preferences) is on; otherwise
 * the no-charging screen if "isHomeScreenLock" (PrefStore) is on. Screen-off reaches only
 * receivers registered in code, so the service holds the receiver.
 */
public class BatteryService extends Service {

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int status = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            Class<?> screen = null;
            if (charging && PreferenceManager.getDefaultSharedPreferences(BatteryService.this)
                    .getBoolean("smart_charge", false)) {
                screen = ScreenChargeActivity.class;
            } else if (!charging && PrefStore.getBoolean("isHomeScreenLock", false)) {
                screen = ScreenNoChargingActivity.class;
            }
            if (screen != null) {
                startActivity(new Intent(BatteryService.this, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenOffReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
