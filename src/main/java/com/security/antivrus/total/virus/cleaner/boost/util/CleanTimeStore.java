/*
 * Stores the time of the last clean in the "antivirus_shared" preferences, either as a string or
 * as milliseconds. Each write is committed synchronously.
 */
package com.security.antivrus.total.virus.cleaner.boost.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CleanTimeStore {

	public static void saveLastCleanTime(Context context, String time) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("last_clean_time", time);
		editor.commit();
	}

	/**
	 * @param context
	 * @return the last clean time in milliseconds, or the current time if none was saved
	 */
	public static long getLastCleanTime(Context context) {
		long defaultTime = System.currentTimeMillis();
		SharedPreferences sharedPreferences = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);
		// Reads only the millisecond value written by saveLastCleanTimeMillis. Before the first
		// such write it returns the current time, so callers see "now" until a clean is saved.
		return sharedPreferences.getLong("last_clean_time_long",defaultTime);
	}

	// time in milliseconds
	public static void saveLastCleanTimeMillis(Context context, long time) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("antivirus_shared", Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("last_clean_time_long", time);
		editor.commit();
	}
}
