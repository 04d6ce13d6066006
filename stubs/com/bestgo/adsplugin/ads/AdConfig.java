package com.bestgo.adsplugin.ads;

/** Stand-in for the bestgo ad SDK's configuration: only the splash wait that the app reads. */
public class AdConfig {
    public WelcomeConfig welcomeConfig = new WelcomeConfig();

    public static class WelcomeConfig {
        /** Longest time, in ms, the splash screen waits for a full-screen ad. */
        public long maxWaitTime = 3000;
    }
}
