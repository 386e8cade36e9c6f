/*
 * Lazily creates one Volley request queue and hands it out; getInstance is synchronized, so
 * concurrent first calls build only one queue.
 */
package com.quavevia.manyshops.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的Volley请求队列（httputil.VolleyQueueManager也用它）
 */
public class VolleyManager {

	private static VolleyManager instance;

	private RequestQueue mRequestQueue;

	private VolleyManager(Context context) {
		// 用ApplicationContext，队列不持有Activity
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	/**
	 * Only the context from the first call is used; contexts passed later are ignored.
	 */
	public static synchronized VolleyManager getInstance(Context context) {
		if (instance == null) {
			instance = new VolleyManager(context);
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		mRequestQueue.add(req);
	}
}
