/*
 * Input checks: emptiness is delegated to AppUtil, and mobile numbers are matched against a
 * precompiled pattern.
 */
package com.quavevia.manyshops.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ComUtil {

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isEmpty(String str) {
		return AppUtil.isEmpty(str);
	}

	/**
	 * 11位手机号码，1开头，第二位3-9
	 */
	public static boolean isPhone(String phone) {
		// The null check avoids the NullPointerException that matcher would throw.
		return phone != null && PHONE.matcher(phone).matches();
	}
}
