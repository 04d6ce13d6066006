package com.bestgo.adsplugin.ads.activity;

/** Stand-in for the bestgo ad SDK's hook: tells the SDK whether a screen is an ad screen. */
public interface AdActivityCallback {
    boolean isAdActivity();
}
