/*
 * Wrappers over android.util.Log that print only in debug builds. The overloads without a tag use
 * the fixed app tag.
 */
package com.quavevia.manyshops.util;

import android.util.Log;

import com.quavevia.manyshops.BuildConfig;

import java.util.Map;

/**
 * 日志，只在 DEBUG 时输出
 */
public class LogUtil {

	private static final String TAG = "manyshops";

	public static void d(String tag, String msg) {
		// BuildConfig.DEBUG is a compile-time constant, so these calls print nothing in release
		// builds, but callers still build the message strings.
		if (BuildConfig.DEBUG) Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.e(tag, msg);
	}

	public static void v(String tag, String msg) {
		if (BuildConfig.DEBUG) Log.v(tag, msg);
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void w(String msg) {
		if (BuildConfig.DEBUG) Log.w(TAG, msg);
	}

	/**
	 * 打印请求参数名；值可能含密码或令牌，不打印。map 为 null（GET 请求）时不打印
	 */
	public static void MapLog(Map<String, String> map) {
		if (map == null) {
			return;
		}
		// Prints keys only, one line per parameter.
		for (String key : map.keySet()) {
			d(TAG, "Param:" + key);
		}
	}
}
