/*
 * Small helpers in one class: a lazily created shared instance that forwards string saves to
 * SharedPreUtil, plus static helpers that load a downscaled bitmap in two passes, read the app's
 * version code, pick a price unit, and format range strings for display. The static helpers share
 * no state; only putSPString needs the instance.
 */
package com.quavevia.manyshops.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * 杂项工具：缩略图、版本号、订单面积/价格的显示文本
 */
public class Utils {

	private static Utils instance;

	/**
	 * Created on the first call; every later call returns the same object.
	 */
	public static Utils getInstance() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	/**
	 * 存一个字符串（与 SharedPreUtil 同一文件）
	 */
	public void putSPString(Context context, String key, String value) {
		SharedPreUtil.saveString(context, key, value);
	}

	/**
	 * 按比例缩小读取图片（按 2 的幂缩小），长边不超过 size
	 */
	public static Bitmap getThumbnail(Context context, Uri uri, int size) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass decodes bounds only, which fills outWidth and outHeight without
		// allocating pixels.
		options.inJustDecodeBounds = true;
		InputStream input = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(input, null, options);
		input.close();

		// Example: a 3000x2000 image with size 800 gives longSide 3000. Dividing by 1 and by 2
		// still exceeds 800, and 3000/4 = 750 does not, so sampleSize is 4 and the bitmap decodes
		// at about 750x500.
		int longSide = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		while (longSide / sampleSize > size) {
			sampleSize *= 2;
		}
		// A fresh Options and a second stream are needed because the first stream was read and
		// closed, and the bounds-only flag must not carry over.
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		input = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
		input.close();
		return bitmap;
	}

	/**
	 * 价格单位：出售(1)、求购(4) 为“万元”，出租(0)、转让(2)、求租(3) 为“元/月”
	 * @param property 订单的交易类型 0-4
	 */
	public static String getUnit(String property) {
		if ("1".equals(property) || "4".equals(property)) {
			return "万元";
		}
		return "元/月";
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name gives 0 instead of an exception.
			return 0;
		}
	}

	/**
	 * 范围文本转显示文本（不带单位）：
	 * "50-100" -> "50-100"，"500-" -> "500以上"，"-50" -> "50以下"，"" 或 "-" -> "不限"，"80" -> "80"
	 */
	public static String transAll(String range) {
		return trans(range, "");
	}

	/**
	 * 同 transAll，带面积单位：“50-100平米”、“500平米以上”、“50平米以下”、“不限”
	 */
	public static String transAllArea(String range) {
		return trans(range, "平米");
	}

	private static String trans(String range, String unit) {
		if (range == null) {
			return "不限";
		}
		range = range.trim();
		// Only the first '-' splits the text and both sides are trimmed, so " 50 - 100 " with the
		// area unit gives "50-100平米".
		int i = range.indexOf('-');
		if (i < 0) {
			return range.length() == 0 ? "不限" : range + unit;
		}
		String start = range.substring(0, i).trim();
		String end = range.substring(i + 1).trim();
		if (start.length() == 0 && end.length() == 0) {
			return "不限";
		} else if (end.length() == 0) {
			return start + unit + "以上";
		} else if (start.length() == 0) {
			return end + unit + "以下";
		}
		return start + "-" + end + unit;
	}
}
