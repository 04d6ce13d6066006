package com.security.antivrus.total.virus.cleaner.boost.app.lock.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.notification.NoticeSettings;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.activity.LockScreenActivity;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.activity.SlidingLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.util.PasswordStore;
import com.security.antivrus.total.virus.cleaner.boost.util.ServiceStarter;

/**
 * Started as a service (its callers use startService) once the user has chosen a phone lock, and
 * by the app lock screen. It starts app lock's detection when the lock is on, and while it runs
 * it holds the screen-off receiver that brings up the phone lock screen: the password lock screen
 * once a password was set in the wizard ("lockscreenactivity" 111), else the slide lock screen
 * when the user left the password prompt without one ("SPAONKEYDOWN" 112).
 */
public class StartupServiceReceiver extends Service {

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPhoneLock();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServiceStarter.startAppLockService(this);
        return START_STICKY;
    }

    private void showPhoneLock() {
        PasswordStore store = PasswordStore.getInstance(this);
        boolean hasPassword = !TextUtils.isEmpty(store.getPatternPassword()) || !TextUtils.isEmpty(store.getNumberPassword());
        if (hasPassword && NoticeSettings.loadPreferenceInt("lockscreenactivity", this) == 111) {
            startActivity(new Intent(this, LockScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (NoticeSettings.loadPreferenceInt("SPAONKEYDOWN", this) == 112) {
            startActivity(new Intent(this, SlidingLockActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
