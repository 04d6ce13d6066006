/*
 * Formats millisecond timestamps as clock and date text, and names the weekday of a timestamp.
 * getWeekdayName turns the time into a yyyy-MM-dd string, which getWeekdayIndex parses into a
 * Monday-based number from 1 to 7. That number picks a localized string resource.
 */
package com.security.antivrus.total.virus.cleaner.boost.util;

import android.content.Context;

import com.security.antivrus.total.virus.cleaner.boost.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

    /**
     * @param time time in milliseconds
     * @return HH:mm MM/dd, e.g. 15:38 06/08
     */
    public static String formatDateTime(long time) {
        // SimpleDateFormat uses the device's default time zone and locale, so the same instant can
        // print differently on other devices.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm MM/dd");
        return dateFormat.format(time);
    }

    /**
     * @param time time in milliseconds
     * @return HH:mm, e.g. 15:38
     */
    public static String formatTime(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(time);
    }

    /**
     * Formats as "WEEKDAY MM/dd".
     */
    public static String formatDateWithWeekday(Context context, long time, boolean isShort) {
        String weekday = getWeekdayName(time, context, isShort);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");
        String date = dateFormat.format(time);
        return weekday + " " + date;
    }


    public static String getWeekdayName(long time, Context context, boolean isShort) {
        // The date is printed and then parsed back, both in the default time zone, so the weekday
        // is the local one. If parsing fails, weekday keeps its start value 1 and the Monday
        // string is used.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(new Date(time));
        int weekday = 1;
        try {
            weekday = getWeekdayIndex(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String weekdayName = null;
        // Each index from 1 to 7 maps to its string resource; the comments give the day each
        // stands for.
        switch (weekday) {
            case 1:
                weekdayName = context.getString(R.string.week_1); // MONDAY
                break;
            case 2:
                weekdayName = context.getString(R.string.week_2); // TUESDAY
                break;
            case 3:
                weekdayName = context.getString(R.string.week_3); // WEDNESDAY
                break;
            case 4:
                weekdayName = context.getString(R.string.week_4); // THURSDAY
                break;
            case 5:
                weekdayName = context.getString(R.string.week_5); // FRIDAY
                break;
            case 6:
                weekdayName = context.getString(R.string.week_6); // SATURDAY
                break;
            case 7:
                weekdayName = context.getString(R.string.week_7); // SUNDAY
                break;
            default:
                break;
        }
        // keep only the first 3 letters
        if (isShort) {
            // Names shorter than three characters are kept whole instead of being cut.
            if (weekdayName.length() >= 3) {
                weekdayName = weekdayName.substring(0, 3);
            }
        }
        return weekdayName;
    }

    
    /**
     * Parses a yyyy-MM-dd date and returns 1 (Monday) to 7 (Sunday).
     */
    public static int getWeekdayIndex(String dateStr) throws ParseException {
        int weekday;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getDefault());
        Calendar c = Calendar.getInstance();

        Date d = sdf.parse(dateStr);
        c.setTime(d);
        // Calendar counts Sunday as 1 through Saturday as 7, so one is subtracted and Sunday alone
        // becomes 7. For example, a Tuesday has DAY_OF_WEEK 3 and comes out as 2.
        if (c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            weekday = c.get(Calendar.DAY_OF_WEEK) - 1;
        } else {
            weekday = 7;
        }

        return weekday;
    }
}
