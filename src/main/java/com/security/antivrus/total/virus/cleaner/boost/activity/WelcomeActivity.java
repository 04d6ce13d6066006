/*
 * Splash screen that opens MainActivity once AdManager reports the full ad loaded, or once a
 * configured maximum wait has passed. onCreate records the start time, starts ad preloading and
 * schedules the first check one second later. After that, the handler rechecks every 200 ms until
 * one of the two conditions holds.
 */
package com.security.antivrus.total.virus.cleaner.boost.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bestgo.adsplugin.ads.AdConfig;
import com.bestgo.adsplugin.ads.AdManager;
import com.bestgo.adsplugin.ads.activity.AdActivityCallback;
import com.security.antivrus.total.virus.cleaner.boost.MainActivity;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.util.ActionBarStyler;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;

public class WelcomeActivity extends UnLockActivity implements AdActivityCallback {
    long startTime;


    /**
     * Only message 1000 is handled. The handler is created with the activity on the main thread,
     * so the checks and startActivity run there.
     */
    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1000) {
                if (AdManager.getInstance(getApplicationContext()).isFullAdLoaded(0)) {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();
                } else {
                    AdConfig config = AdManager.getInstance(getApplicationContext()).getConfig();
                    // maxWaitTime is compared with the milliseconds elapsed since onCreate.
                    // Example: with 3000 and no ad loaded, checks run at about 1.0, 1.2, 1.4 s and
                    // so on, and the first check at or past 3.0 s opens MainActivity.
                    if ((System.currentTimeMillis() - startTime) < config.welcomeConfig.maxWaitTime) {
                        delayHandler.sendEmptyMessageDelayed(1000, 200);
                    } else { //超过最大等待时间
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ActionBarStyler.setStatusBarColor(this, Color.parseColor("#E165FC"));
        startTime = System.currentTimeMillis();
        // The first check comes one second after onCreate, even if an ad is already loaded by
        // then.
        delayHandler.sendEmptyMessageDelayed(1000, 1000);
        AdManager.getInstance(getApplicationContext()).preloadAds();
        EventTracker.getInstance(getApplicationContext()).logEvent("屏幕浏览", "欢迎页面");
    }

    @Override
    protected void onDestroy() {
        // A splash left before its wait ends (Back) drops the pending check, so MainActivity does
        // not open later and the timer no longer holds this activity.
        delayHandler.removeMessages(1000);
        super.onDestroy();
    }

    @Override
    public boolean isAdActivity() {
        return false;
    }
}
