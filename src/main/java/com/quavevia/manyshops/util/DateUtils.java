/*
 * Formats each Date with a new SimpleDateFormat in the default locale. A fresh formatter per call
 * means the formatter, which is not thread-safe, is never shared.
 */
package com.quavevia.manyshops.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

	/** 年月日，如 2015-09-08（也用作 android.text.format.DateFormat 的格式） */
	public static final String FORMAT_SHORT = "yyyy-MM-dd";
	/** 月日，如 09-08 */
	public static final String FORMAT_NO_YEAR = "MM-dd";

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * 毫秒数的文本转成 FORMAT_SHORT 格式
	 */
	public static String formatString(String time) {
		// Takes milliseconds, unlike AppUtil.long2Date, which takes seconds.
		return format(new Date(Long.parseLong(time)), FORMAT_SHORT);
	}
}
