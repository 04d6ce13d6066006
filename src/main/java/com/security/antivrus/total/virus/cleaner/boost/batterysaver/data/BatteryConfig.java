package com.security.antivrus.total.virus.cleaner.boost.batterysaver.data;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Values the battery-saver screens share, and the mobile-data switch. */
public class BatteryConfig {

    /**
     * The screen's size class (Configuration.SCREENLAYOUT_SIZE_*: 3 large, 4 xlarge), set by the
     * battery screen.
     */
    public static int screenSizeType;

    /** Standby choices; the first five values are seconds, the rest minutes. */
    public static String[] standbyTimeLabels = {"15 seconds", "30 seconds", "1 minute", "2 minutes",
            "5 minutes", "10 minutes", "30 minutes"};
    public static int[] standbyTimeValues = {15, 30, 60, 120, 300, 10, 30};

    public static boolean modeActive;

    /** Throws where the system has no such call or the app may not use it. */
    public static boolean isMobileDataEnabled(Context context) throws Exception {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return (Boolean) TelephonyManager.class.getMethod("isDataEnabled").invoke(telephony);
    }

    /** Needs a system permission; throws without it. */
    public static void setMobileDataEnabled(boolean enabled, Context context) throws Exception {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyManager.class.getMethod("setDataEnabled", boolean.class).invoke(telephony, enabled);
    }
}
