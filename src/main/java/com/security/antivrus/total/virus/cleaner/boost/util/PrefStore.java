package com.security.antivrus.total.virus.cleaner.boost.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;

/**
 * Every accessor shares one "config" preferences file, opened on first use and kept in a static
 * field.
 */
public class PrefStore {
	private static SharedPreferences prefs ;
	
	public static void initPrefs(Context paramContext)
	{
		// Once prefs is set, any later context passed in is ignored.
		if (prefs == null)
			prefs = paramContext.getSharedPreferences("config",0);
	}

	public static void putString2(String paramString1, String paramString2)
			{
		// AntiVirusApplication.appContext must already be set, otherwise getSharedPreferences is
		// called on null and throws.
		initPrefs(AntiVirusApplication.appContext);
		// commit() writes synchronously, so the calling thread waits for the disk write.
		prefs.edit().putString(paramString1,paramString2).commit();
	}

	public static String getString(String paramString1, String paramString2)
			{
		initPrefs(AntiVirusApplication.appContext);
		return prefs.getString(paramString1,paramString2);
	}

	public static void putInt2(String paramString, int paramInt)
			{
		initPrefs(AntiVirusApplication.appContext);
		prefs.edit().putInt(paramString,paramInt).commit();
	}

	public static int getInt(String paramString, int paramInt)
			{
		initPrefs(AntiVirusApplication.appContext);
		return prefs.getInt(paramString,paramInt);
	}

	public static void putBooleanWithContext(Context paramContext, String paramString, boolean paramBoolean){
		initPrefs(paramContext);
		prefs.edit().putBoolean(paramString,paramBoolean).commit();
	}

	public static void putBoolean2(String paramString, boolean paramBoolean)
			{
		initPrefs(AntiVirusApplication.appContext);
		prefs.edit().putBoolean(paramString,paramBoolean).commit();
	}

	public static void putBoolean(String paramString, boolean paramBoolean) {
		putBoolean2(paramString, paramBoolean);
	}

	public static boolean getBooleanWithContext( Context paramContext, String paramString, boolean paramBoolean)
			{
		initPrefs(paramContext);
		return prefs.getBoolean(paramString,paramBoolean);
	}

	public static boolean getBoolean(String paramString, boolean paramBoolean)
			{
		initPrefs(AntiVirusApplication.appContext);
		return prefs.getBoolean(paramString,paramBoolean);
	}

	public static void putLongWithContext(Context paramContext, String paramString, Long paramLong)
			{
		initPrefs(paramContext);
		// The Long is unboxed here, so a null value throws NullPointerException.
		prefs.edit().putLong(paramString,paramLong).commit();
	}

}
