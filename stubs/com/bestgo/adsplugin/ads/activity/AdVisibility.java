package com.bestgo.adsplugin.ads.activity;

/** Stand-in for the bestgo ad SDK's hook: tells the SDK whether a screen hides its ads. */
public interface AdVisibility {
    boolean isAdHidden();
}
