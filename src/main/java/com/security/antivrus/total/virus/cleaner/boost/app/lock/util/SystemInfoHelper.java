package com.security.antivrus.total.virus.cleaner.boost.app.lock.util;

import android.os.Build;

/**
 * What the system lets app lock do.
 */
public class SystemInfoHelper {

    /**
     * Whether the app in front can be read from usage stats (API 21 on), so that DetectorService
     * brings the lock back by itself when a locked app returns from the recent apps.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
