/*
 * Static accessors over one private preferences file. SharedPref also uses getPrefs directly for
 * ints and for reads that default to null.
 */
package com.quavevia.manyshops.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键值存储，全部存在同一个 SharedPreferences 文件 "manyshops" 中
 */
public class SharedPreUtil {

	public static final String PREFS_NAME = "manyshops";

	static SharedPreferences getPrefs(Context context) {
		// MODE_PRIVATE restricts the file to this app.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 没有该键时返回 ""
	 */
	public static String getStringData(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}

	/**
	 * value 为 null 时删除该键
	 */
	public static void saveString(Context context, String key, String value) {
		// commit writes to disk synchronously on the calling thread; its boolean result is not
		// checked.
		getPrefs(context).edit().putString(key, value).commit();
	}

	/**
	 * 没有该键时返回 false
	 */
	public static boolean getBoolean(Context context, String key) {
		return getPrefs(context).getBoolean(key, false);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}
}
