/*
 * Wraps the private "config" SharedPreferences behind static getters and setters. The preferences
 * object is opened on first use and kept in a static field shared by every call. Each write is
 * committed synchronously.
 */
package com.security.antivrus.total.virus.cleaner.boost.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;

public class PrefStore {
	private static SharedPreferences prefs ;
	
	public static void initPrefs(Context context)
	{
		// Only the first call opens the preferences; the context passed to any later call is
		// ignored.
		if (prefs == null)
			prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static void putString(String key, String value)
			{
		initPrefs(AntiVirusApplication.appContext);
		// commit writes to storage before returning, so the call blocks the calling thread until
		// the value is saved.
		prefs.edit().putString(key,value).commit();
	}

	public static String getString(String key, String defValue)
			{
		initPrefs(AntiVirusApplication.appContext);
		return prefs.getString(key,defValue);
	}

	public static void putInt(String key, int value)
			{
		initPrefs(AntiVirusApplication.appContext);
		prefs.edit().putInt(key,value).commit();
	}

	public static int getInt(String key, int defValue)
			{
		initPrefs(AntiVirusApplication.appContext);
		return prefs.getInt(key,defValue);
	}

	public static void putBooleanWithContext(Context context, String key, boolean value){
		initPrefs(context);
		prefs.edit().putBoolean(key,value).commit();
	}

	public static void putBoolean(String key, boolean value)
			{
		initPrefs(AntiVirusApplication.appContext);
		prefs.edit().putBoolean(key,value).commit();
	}

	public static boolean getBooleanWithContext( Context context, String key, boolean defValue)
			{
		initPrefs(context);
		return prefs.getBoolean(key,defValue);
	}

	public static boolean getBoolean(String key, boolean defValue)
			{
		initPrefs(AntiVirusApplication.appContext);
		return prefs.getBoolean(key,defValue);
	}

	public static void putLongWithContext(Context context, String key, Long value)
			{
		initPrefs(context);
		// The boxed Long is unboxed for putLong, so a null value throws NullPointerException.
		prefs.edit().putLong(key,value).commit();
	}

}
