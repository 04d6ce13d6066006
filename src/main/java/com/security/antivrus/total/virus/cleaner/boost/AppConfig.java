package com.security.antivrus.total.virus.cleaner.boost;

public class AppConfig {
    /**
     * Gates ad display and its events in AdUtils; the shake animation runs regardless.
     */
    public static boolean adsEnabled = true;

    public static int animationDuration = 600;
    // 来源
    public static String trackingSource = "antivirus4";
    public static boolean randomWallpaperByDefault = true;
    /** Base URL of the file report service; runs and tests point it at the stand-in server. */
    public static String reportServiceUrl = "https://x.threatbook.cn";
    /** The lock-screen theme list; runs and tests point it at the stand-in server. */
    public static String themeListUrl = "https://cdn.example/theme_lock/theme_list.json";

}
