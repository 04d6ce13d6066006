/*
 * Wires each home-screen button to the feature screen it opens, and logs a tap on the resident
 * notification whether the intent created this screen or reached it later. It also starts the
 * app's background services and shows NoScanDialogActivity when the last clean is at least two
 * days old. relaunch pairs CLEAR_TOP with SINGLE_TOP, so an existing home screen gets the intent
 * through onNewIntent; both that path and onCreate feed trackNotificationClick.
 */
package com.security.antivrus.total.virus.cleaner.boost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.security.antivrus.total.virus.cleaner.boost.activity.JunkCleanActivity;
import com.security.antivrus.total.virus.cleaner.boost.activity.PhoneAndImageLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.activity.LockScreenSkinActvitiy;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity.ControlResidentNotificationActivity;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity.MySettingActivity;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.activity.MD5Activity;
import com.security.antivrus.total.virus.cleaner.boost.antivirus.activity.NoScanDialogActivity;
import com.security.antivrus.total.virus.cleaner.boost.batterysaver.activity.BatteryMainActivity;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.activity.CleanMemoryActivity;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.common.BaseActivity;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.activity.PromptPasswordlockActivity;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity.PhotoVaultActivity;
import com.security.antivrus.total.virus.cleaner.boost.util.CleanTimeStore;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;
import com.security.antivrus.total.virus.cleaner.boost.util.ServiceStarter;

/**
 * The home screen: one entry for each feature screen that has no other route from a user. It is
 * singleTask, so every start brings the one running home screen back.
 */
public class MainActivity extends BaseActivity {

    /** Brings the running home screen back and finishes the caller. */
    public static void relaunch(Activity from) {
        Intent intent = new Intent(from, MainActivity.class);
        // If the home screen is already in the task, the screens above it are finished and that
        // instance gets the intent in onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        from.startActivity(intent);
        // Finishing the caller keeps it off the back stack, so Back from home does not return to
        // it.
        from.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id passed to entry must exist in activity_main, or findViewById returns null and
        // entry throws.
        setContentView(R.layout.activity_main);
        // One entry per feature screen.
        entry(R.id.home_scan, MD5Activity.class);
        entry(R.id.home_junk, JunkCleanActivity.class);
        entry(R.id.home_boost, CleanMemoryActivity.class);
        entry(R.id.home_settings, MySettingActivity.class);
        entry(R.id.home_notification, ControlResidentNotificationActivity.class);
        entry(R.id.home_phone_lock, PromptPasswordlockActivity.class);
        entry(R.id.home_app_lock, PhoneAndImageLockActivity.class);
        entry(R.id.home_battery, BatteryMainActivity.class);
        entry(R.id.home_vault, PhotoVaultActivity.class);
        entry(R.id.home_skins, LockScreenSkinActvitiy.class);
        // The launch intent is checked here; any later intent arrives through onNewIntent and is
        // checked there.
        trackNotificationClick(getIntent());
        // Runs on each creation of this screen, but not when an intent is only delivered to an
        // existing one.
        ServiceStarter.startAll(this);
        // Two days without a scan, the span GalleryService's reminder waits.
        if (System.currentTimeMillis() - CleanTimeStore.getLastCleanTime(this) >= 172800 * 1000L) {
            // The span is 172800 × 1000 = 172,800,000 ms. A clean 47 hours ago (169,200,000 ms)
            // shows no dialog; at 48 hours or more it opens.
            startActivity(new Intent(this, NoScanDialogActivity.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent means later getIntent() calls see this one rather than the first
        // launch intent.
        setIntent(intent);
        trackNotificationClick(intent);
    }

    /** 11 means the resident notification's body opened this screen. */
    private void trackNotificationClick(Intent intent) {
        // The default of 1 means an intent without the extra is never counted; only the exact
        // value 11 logs the event.
        if (intent.getIntExtra("long_dispaly_notication_ma", 1) == 11) {
            EventTracker.getInstance(AntiVirusApplication.appContext).logEvent("常驻通知栏", "点击主页");
        }
    }

    /** Shows the entry button and opens the screen from it. */
    private void entry(int buttonId, final Class<? extends Activity> screen) {
        View button = findViewById(buttonId);
        // Buttons passed here are made visible; any button in the layout that is not passed here
        // keeps its layout visibility.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // screen is final so the anonymous listener captures the class given for this
                // button.
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
