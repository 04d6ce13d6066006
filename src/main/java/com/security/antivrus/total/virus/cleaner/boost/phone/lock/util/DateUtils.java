/*
 * Turns today's date, in the device's default time zone, into an eight-digit year-month-day
 * integer, so later days compare larger as plain ints; 0 is returned if parsing fails.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {


    public static int getTodayDateInt(){
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String time = sdf.format(date);

        int retVal = 0;

        try {
            retVal = Integer.parseInt(time);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        return retVal;
    }
}
