package com.bestgo.adsplugin.ads;

import android.content.Context;

/**
 * Stand-in for the bestgo ad SDK's manager (the SDK is not served by any registry). It never has
 * an ad: every "loaded/ready" answer is false and every load, show, pause or resume does nothing,
 * so the app's "no ad" branches run.
 */
public class AdManager {
    private static AdManager instance;
    private final AdConfig config = new AdConfig();

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public AdConfig getConfig() {
        return config;
    }

    public boolean isFullAdLoaded(int location) {
        return false;
    }

    public boolean isAdLoaded(int location) {
        return false;
    }

    public boolean isAdReady(int location) {
        return false;
    }

    public void preloadAds() {
    }

    public void loadAd(int location) {
    }

    public void loadAds() {
    }

    public void showAd() {
    }

    public void showAd(int location) {
    }

    public void setAdPosition(int position) {
    }

    public void onScreenShown(int position) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void pauseAds() {
    }

    public void resumeAds() {
    }
}
