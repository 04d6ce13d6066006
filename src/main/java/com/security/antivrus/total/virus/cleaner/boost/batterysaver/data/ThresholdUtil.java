package com.security.antivrus.total.virus.cleaner.boost.batterysaver.data;

import android.content.Context;

/**
 * The saved day (yyyyMMdd as an int, as DateUtils.getTodayDateInt gives it) that the junk screen
 * compares today with; 0 while no day is saved, so every day counts as later.
 */
public class ThresholdUtil {

    public static int getSavedDay(Context context) {
        return context.getSharedPreferences("threshold", Context.MODE_PRIVATE).getInt("saved_day", 0);
    }
}
