/*
 * Typed storage for app-wide objects and settings in the shared preferences file. Objects are
 * converted to JSON strings with Gson and stored under fixed keys; the publish type, shop type and
 * push flag use native int and boolean entries. Absent keys read as null, "", false or -1,
 * depending on the kind of value. Every save commits synchronously.
 */
package com.quavevia.manyshops.util;

import android.content.Context;

import com.google.gson.Gson;
import com.quavevia.manyshops.model.Areas;
import com.quavevia.manyshops.model.BussinessData;
import com.quavevia.manyshops.model.BussinessDict;
import com.quavevia.manyshops.model.Dict;
import com.quavevia.manyshops.model.Dicts;
import com.quavevia.manyshops.model.bean.LoginInfoBean;
import com.quavevia.manyshops.model.bean.ThirdAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 对象存储：对象转成 JSON 存在 SharedPreUtil 的同一个文件里；保存 null 即删除
 */
public class SharedPref {

	/**
	 * Keep these keys unique and unchanged: renaming one loses any data saved under the old name.
	 * The same file also holds keys that other code writes through SharedPreUtil.
	 */
	private static final String KEY_DICTS = "dicts";
	private static final String KEY_AREAS = "areas";
	private static final String KEY_SUIT_BUSSINESS = "suit_bussiness";
	private static final String KEY_LOGIN_INFO = "login_info";
	private static final String KEY_OPEN_PUSH = "open_push";
	private static final String KEY_PUBLISH_TYPE = "publish_type";
	private static final String KEY_ORDER_ID = "order_id";
	private static final String KEY_SHOP_TYPE = "shop_type";
	private static final String KEY_THIRD_ADDRESS = "third_address";

	private static void saveObject(Context context, String key, Object value) {
		// A null value is passed on as null so that SharedPreUtil removes the key; otherwise a new
		// Gson serializes the object's fields.
		SharedPreUtil.saveString(context, key, value == null ? null : new Gson().toJson(value));
	}

	/**
	 * 没有存过时返回 null
	 */
	private static <T> T getObject(Context context, String key, Class<T> clazz) {
		// Reads with a null default, so a missing key returns null before Gson is involved. Stored
		// text that is not valid JSON for clazz makes fromJson throw.
		String json = SharedPreUtil.getPrefs(context).getString(key, null);
		return json == null ? null : new Gson().fromJson(json, clazz);
	}

	public static Dicts getDicts(Context context) {
		return getObject(context, KEY_DICTS, Dicts.class);
	}

	public static void saveDicts(Context context, Dicts dicts) {
		saveObject(context, KEY_DICTS, dicts);
	}

	public static Areas getAreas(Context context) {
		return getObject(context, KEY_AREAS, Areas.class);
	}

	public static void saveAreas(Context context, Areas areas) {
		saveObject(context, KEY_AREAS, areas);
	}

	/** 适合业态 */
	public static BussinessData getSuitBussiness(Context context) {
		return getObject(context, KEY_SUIT_BUSSINESS, BussinessData.class);
	}

	public static void saveSuitBussinessDicts(Context context, BussinessData data) {
		saveObject(context, KEY_SUIT_BUSSINESS, data);
	}

	/**
	 * 适合业态转成 Dict 列表（dictCode=tagValue, dictValue=tagName），没有时返回空列表
	 */
	public static List<Dict> getSuitBussinessDict(Context context) {
		// Example: a stored entry with tagValue "3" and tagName "Retail" becomes a Dict with
		// dictCode "3" and dictValue "Retail". The list keeps the order of data.data.
		List<Dict> list = new ArrayList<Dict>();
		BussinessData data = getSuitBussiness(context);
		// Either the stored object or its data list may be missing; both cases give an empty list,
		// never null.
		if (data != null && data.data != null) {
			for (BussinessDict bussinessDict : data.data) {
				Dict dict = new Dict();
				dict.dictCode = bussinessDict.tagValue;
				dict.dictValue = bussinessDict.tagName;
				list.add(dict);
			}
		}
		return list;
	}

	public static LoginInfoBean getLoginInfo(Context context) {
		// Returns null until saveLoginInfo stores a non-null value, and again after it stores
		// null.
		return getObject(context, KEY_LOGIN_INFO, LoginInfoBean.class);
	}

	public static void saveLoginInfo(Context context, LoginInfoBean loginInfo) {
		saveObject(context, KEY_LOGIN_INFO, loginInfo);
	}

	/**
	 * 推送标志，默认 false（设置页存 true 时关闭推送）
	 */
	public static boolean getOpenPush(Context context) {
		return SharedPreUtil.getBoolean(context, KEY_OPEN_PUSH);
	}

	public static void saveOpenPush(Context context, boolean openPush) {
		SharedPreUtil.saveBoolean(context, KEY_OPEN_PUSH, openPush);
	}

	/**
	 * 发布类型 0出租 1出售 2转让，没有时 -1
	 */
	public static int getPublishTYpe(Context context) {
		// getInt throws ClassCastException if this key holds a value that is not an int, so write
		// only ints here.
		return SharedPreUtil.getPrefs(context).getInt(KEY_PUBLISH_TYPE, -1);
	}

	public static void savePublishTYpe(Context context, int type) {
		SharedPreUtil.getPrefs(context).edit().putInt(KEY_PUBLISH_TYPE, type).commit();
	}

	/**
	 * 没有时返回 ""
	 */
	public static String getOrderId(Context context) {
		return SharedPreUtil.getStringData(context, KEY_ORDER_ID);
	}

	public static void saveOrderId(Context context, String orderId) {
		// Passing null removes the key, after which getOrderId returns "".
		SharedPreUtil.saveString(context, KEY_ORDER_ID, orderId);
	}

	/**
	 * 商铺类型 1-8，没有时 -1
	 */
	public static int getShopType(Context context) {
		return SharedPreUtil.getPrefs(context).getInt(KEY_SHOP_TYPE, -1);
	}

	public static void saveShopType(Context context, int type) {
		SharedPreUtil.getPrefs(context).edit().putInt(KEY_SHOP_TYPE, type).commit();
	}

	public static ThirdAddressBean getThirdAddress(Context context) {
		return getObject(context, KEY_THIRD_ADDRESS, ThirdAddressBean.class);
	}

	/**
	 * 传 null 清除地址
	 */
	public static void saveThirdAddress(Context context, ThirdAddressBean address) {
		saveObject(context, KEY_THIRD_ADDRESS, address);
	}
}
