/*
 * Static accessors over one SharedPreferences file named antivirus_shared. Two fixed entries hold
 * the notice count (default 0) and the enabled flag (default true). The four generic methods read
 * and write any string or int key in the same file, with defaults of an empty string and 0. Every
 * write uses commit, which blocks until the value is stored, and its success result is ignored.
 */
package com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置和获取, 通知栏显示
 */
public class NoticeSettings {


    /**
     * Prefix of both fixed keys: the count is stored as show_equal_int and the flag as
     * show_equal_boolean.
     */
    public static final String USERCOUNT = "show_equal";

    public static void setNoticeEnabled(Context context, boolean show) {
        SharedPreferences preferences = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(mEnabled, show);
        editor.commit();
    }

    public static boolean isNoticeEnabled(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);
        // Returns true when never written, so the notice counts as enabled until
        // setNoticeEnabled(false) runs.
        return preferences.getBoolean(mEnabled, true);
    }

    public static void setNoticeCount(Context context, int count) {
        SharedPreferences preferences = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(mCount, count);
        editor.commit();
    }

    public static int getNoticeCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);
        return preferences.getInt(mCount, 0);
    }

    /**
     * These are compile-time constants, so the methods above can use them even though they are
     * declared later.
     */
    private static final String mCount = USERCOUNT + "_int";

    private static final String mEnabled = USERCOUNT + "_boolean";


    public static void savePreference(String key, Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String loadPreference(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);
        return preferences.getString(key, "");
    }


    /**
     * Shares the file with the fixed entries, so passing the key show_equal_int here reads or
     * overwrites the notice count.
     */
    public static void savePreferenceInt(String key, Context context, int count) {
        SharedPreferences preferences = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, count);
        editor.commit();
    }

    public static int loadPreferenceInt(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);
        return preferences.getInt(key, 0);
    }


}
