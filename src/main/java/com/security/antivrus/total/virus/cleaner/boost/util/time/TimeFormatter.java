package com.security.antivrus.total.virus.cleaner.boost.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The AM/PM marker beside the lock screen's clock; the time and the date come from DateUtil. */
public class TimeFormatter {

    /** The marker of the current time, "AM"/"PM" when upperCase, else "am"/"pm". */
    public static String formatAmPm(boolean upperCase) {
        String marker = new SimpleDateFormat("a", Locale.getDefault()).format(new Date());
        return upperCase ? marker.toUpperCase(Locale.US) : marker.toLowerCase(Locale.US);
    }
}
