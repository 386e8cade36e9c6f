/*
 * Thin static wrappers that create a new Gson per call. They parse one object, parse a JSONArray
 * into a typed list, and serialize a list.
 */
package com.quavevia.manyshops.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.util.List;

/**
 * JSON 与对象互转（Gson）
 */
public class GsonTools {

	public static <T> T getVo(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}

	public static <T> List<T> getList(JSONArray jsonArray, Class<T> clazz) {
		// The array goes through its text form. getParameterized builds List<clazz>, so the
		// elements become clazz instances rather than maps.
		return new Gson().fromJson(jsonArray.toString(), TypeToken.getParameterized(List.class, clazz).getType());
	}

	/**
	 * 列表转成 JSON 数组文本，如 [{"picUrl":"..."}]
	 */
	public static <T> String ListToString(List<T> list) {
		return new Gson().toJson(list);
	}
}
