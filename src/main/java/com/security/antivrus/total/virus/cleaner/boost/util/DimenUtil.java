package com.security.antivrus.total.virus.cleaner.boost.util;

import android.content.Context;
import android.content.res.Resources;

/** dp to px conversions. */
public class DimenUtil {

    /** dp to whole px with the system's display density. */
    public static int dp(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
