/*
 * Stateless static helpers: emptiness checks, a relative-time label, density and screen-width
 * lookups, formatting of second timestamps through DateUtils, and a direct phone call.
 */
package com.quavevia.manyshops.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

/**
 * 常用工具：判空、时间格式化、尺寸换算、拨打电话
 */
public class AppUtil {

	/**
	 * null、"" 或 "null" 为空（空值拼上 "" 得到的 "null" 文本也算空）
	 */
	public static boolean isEmpty(String str) {
		// The null check comes first so length() is never called on null.
		return str == null || str.length() == 0 || "null".equals(str);
	}

	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * 取整数部分（小数直接舍去），如 6.5 -> 6
	 */
	public static int BigDecimaltoInt(BigDecimal value) {
		// intValue drops the fraction toward zero, so -6.5 gives -6; values outside the int range
		// keep only the low 32 bits.
		return value.intValue();
	}

	/**
	 * 距今多久：刚刚 / x分钟前 / x小时前 / x天前 / x个月前 / x年前
	 * @param time 时间点，单位秒
	 */
	public static String convertTimeToFormat(long time) {
		// Example: 7200 seconds ago gives 7200 / 3600 = 2, so "2小时前". A month counts as 30 days
		// and a year as 360 days. A future time gives a negative difference and returns 刚刚.
		long seconds = System.currentTimeMillis() / 1000 - time;
		if (seconds < 60) {
			return "刚刚";
		} else if (seconds < 60 * 60) {
			return seconds / 60 + "分钟前";
		} else if (seconds < 24 * 60 * 60) {
			return seconds / (60 * 60) + "小时前";
		} else if (seconds < 30 * 24 * 60 * 60) {
			return seconds / (24 * 60 * 60) + "天前";
		} else if (seconds < 12 * 30 * 24 * 60 * 60) {
			return seconds / (30 * 24 * 60 * 60) + "个月前";
		}
		return seconds / (12 * 30 * 24 * 60 * 60) + "年前";
	}

	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus
		// 0.5 is 5.0, which gives 5.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 秒数时间转成文本
	 * @param time 秒数的文本，如 "1441684800"
	 * @param pattern SimpleDateFormat 格式，如 "yyyy-MM-dd HH:mm"
	 */
	public static String long2Date(String time, String pattern) {
		// Multiplies by 1000 because Date takes milliseconds; non-numeric text throws
		// NumberFormatException.
		return DateUtils.format(new Date(Long.parseLong(time) * 1000), pattern);
	}

	/**
	 * 直接拨打电话（需 CALL_PHONE 权限）
	 */
	public static void tel(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}
}
