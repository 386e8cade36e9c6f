/*
 * Holds ApiParams, a String map whose with() puts one pair and returns itself; as an inner class
 * it needs an enclosing Api instance.
 */
package com.quavevia.manyshops.volley;

import java.util.HashMap;

/**
 * ApiData的父类，提供请求参数ApiParams
 */
public class Api {

	/**
	 * 请求参数，可以链式添加：p.with(k, v).with(k, v)
	 */
	public class ApiParams extends HashMap<String, String> {

		public ApiParams with(String key, String value) {
			put(key, value);
			return this;
		}
	}
}
