/*
 * Static helpers that put banner and full-screen ads on screen through a_2 and log each step with
 * EventTracker. The banner path calls e when b returns false for the location, shakes the
 * container, and, when AppConfig.adsEnabled is true, adds the ad view and logs a display event.
 * The full-screen path logs whether c returned true, calls f first when it did not, then calls d.
 */
package com.security.antivrus.total.virus.cleaner.boost.helper;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bestgo.adsplugin.ads.a_2;
import com.facebook.i;
import com.security.antivrus.total.virus.cleaner.boost.AppConfig;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;

public class AdUtils {

    /**
     * Uses the application class's simple name as the event tag.
     */
    public static void showBannerAd(FrameLayout adContainer, int adLocation) {
         showBannerAdWithTag(adContainer, AntiVirusApplication.app.getClass().getSimpleName(),adLocation);
    }

    public static void showBannerAdWithTag(FrameLayout adContainer, String tag, int adLocation) {
        if (TextUtils.isEmpty(tag)) {
            tag = AntiVirusApplication.app.getClass().getSimpleName();
        }
        if (!a_2.a(AntiVirusApplication.app).b(adLocation)) {
            a_2.a(AntiVirusApplication.app).e(adLocation);
        }

        // The container swings horizontally to -20, 20, -10, 10, -5, 5 and back to 0 pixels within
        // one second, even when ads are disabled.
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(adContainer,"translationX",-20,20,-10,10,-5,5,0);
        shakeAnimator.setDuration(1000);
        shakeAnimator.start();

        if (AppConfig.adsEnabled) {
            // The ad fills the container's width, takes its own height and is centred.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            a_2.a(AntiVirusApplication.app).a(adLocation, adContainer, params);
            EventTracker.getInstance(AntiVirusApplication.app).logEvent("广告展示", tag);
        }
    }

    public static void showFullScreenAd(String tag, int adLocation) {
        if (AppConfig.adsEnabled) {
            if (!a_2.a(i.f()).c(adLocation)) {
                EventTracker.getInstance(AntiVirusApplication.app).logEvent("全屏广告没准备好", tag);
                // 未准备好
                a_2.a(AntiVirusApplication.app).f(adLocation);
            } else {
                EventTracker.getInstance(AntiVirusApplication.app).logEvent("全屏广告准备好", tag);
                // 准备好了
            }
            a_2.a(i.f()).d(adLocation);
        }
    }

    /**
     * Logs location, calls t, then makes the view returned by p the only child of adLayout.
     */
    public static void attachAdView(String location, FrameLayout adLayout) {
        EventTracker.logEvent(location);
        a_2.a(i.f()).t();
        View content = a_2.a(i.f()).p();

        adLayout.removeAllViews();
        adLayout.addView(content);
    }
}
