/*
 * Returns the request queue of the VolleyManager instance obtained with the application object.
 */
package com.quavevia.manyshops.httputil;

import com.android.volley.RequestQueue;
import com.quavevia.manyshops.base.MyApplication;
import com.quavevia.manyshops.volley.VolleyManager;

/**
 * HttpUtils用的请求队列，即VolleyManager的全局队列
 */
public class VolleyQueueManager {

	public static RequestQueue getRequestQueue() {
		return VolleyManager.getInstance(MyApplication.getInstance()).getRequestQueue();
	}
}
