/*
 * Builds a Volley request that adds login and city headers, decrypts a wrapped reply, and reports
 * to an OnResultListener according to resultCode. The constructor fixes the headers and form
 * params. parseNetworkResponse runs on Volley's worker thread and keeps the decoded text in the
 * shared sb field. deliverResponse then reads sb rather than its own argument, so it relies on
 * parseNetworkResponse having run first for the same request.
 */
package com.quavevia.manyshops.volley;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quavevia.manyshops.activity.setting.LoginActivity;
import com.quavevia.manyshops.base.MyApplication;
import com.quavevia.manyshops.cipher.CipherUtils;
import com.quavevia.manyshops.cipher.DES3CipherHelper;
import com.quavevia.manyshops.cipher.RSACipherHelper;
import com.quavevia.manyshops.util.LogUtil;
import com.quavevia.manyshops.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 建立volley请求
 * <p>
 */
public class RequestC<T> extends Request<T> {
	private static final String TAG = RequestC.class.getSimpleName();
	private final OnResultListener<T> mOnResultListener;
	private final Class<T> mClazz;
	private Map<String, String> mParam;
	private Map<String, String> mHeader;
	private Context ctx;
	private Utils util = Utils.getInstance();
	/**
	 * Holds the decoded body from parseNetworkResponse until deliverResponse reads it; each
	 * parseData call replaces it.
	 */
	private StringBuffer sb;

	public RequestC(Context ctx, int method, String url, Class<T> clazz, OnResultListener<T> l, Response.ErrorListener errorListener,
			Map<String, String> header, Map<String, String> param) {
		super(method, url, errorListener);
		this.ctx = ctx;
		this.mOnResultListener = l;
		// A header map passed in by the caller is used as it is and gets cityCode put into it.
		// Only when no map is given is a new one built, with appUserToken taken from the stored
		// login info, so passing your own headers drops the token.
		if(header != null){
			mHeader = header;
		}else{
			mHeader = new HashMap<String, String>();
			if(((MyApplication)ctx.getApplicationContext()).getLoginInfo()!=null){
				mHeader.put("appUserToken", ((MyApplication)ctx.getApplicationContext()).getLoginInfo().userToken);
			}
		}
		mHeader.put("cityCode", "028");
		this.mParam = param;
		this.mClazz = clazz;
		LogUtil.e(TAG, "地址:"+url);
		// only keys are logged, values may hold passwords or tokens
		if(mParam != null){
			for (String key : mParam.keySet()) {
				LogUtil.e(TAG, "Param:"+key);
			}
		}
		if(mHeader != null){
			for (String key : mHeader.keySet()) {
				LogUtil.e(TAG, "Header:"+key);
			}
		}
	}
	
	public RequestC(Context ctx, int method, String url, Class<T> clazz, OnResultListener<T> l, Response.ErrorListener errorListener,
			Map<String, String> param) {
		this(ctx, method, url, clazz, l, errorListener, null, param);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return mHeader != null ? mHeader : super.getHeaders();
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mParam != null ? mParam : super.getParams();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Decodes with the charset named in the response headers; if that name is not
			// supported, the platform default charset is used instead.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			parsed = parseData(parsed);
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
			parsed = parseData(parsed);
		}
		return Response.success(JSONObject.parseObject(parsed, mClazz), HttpHeaderParser.parseCacheHeaders(response));
	}

	/**
	 * If the body has an RSA field, it is decrypted with the RSA helper. Otherwise, if it has a
	 * Triple field, the DES3 helper is used. Any other body passes through unchanged.
	 */
	private String parseData(String parsed) {
		sb = new StringBuffer();
		JSONObject jsonObject = JSONObject.parseObject(parsed);
		if (jsonObject.containsKey("RSA")) {
			sb.append(CipherUtils.decrypt(jsonObject.getString("RSA"), RSACipherHelper.getInstance()));
		} else if (jsonObject.containsKey("Triple")) {
			sb.append(CipherUtils.decrypt(jsonObject.getString("Triple"), DES3CipherHelper.getInstance()));
		} else {
			sb.append(parsed);
		}
		LogUtil.e(TAG, "响应长度:" + sb.length()); // 响应可能含令牌或个人资料，只记长度
		return sb.toString();
	}

	@Override
	protected void deliverResponse(T response) {
		JSONObject resJson = JSONObject.parseObject(sb.toString());
		// A resultCode of "0" means success. Any other code goes to onResultError with resultInfo,
		// and -5 first shows the timeout toast and opens LoginActivity.
		if ("0".equals(resJson.getString("resultCode"))) {
			mOnResultListener.onResult(JSONObject.parseObject(sb.toString(), mClazz));
		} else {
			if (resJson.getIntValue("resultCode") == -5) {
				Toast.makeText(ctx, "登录超时，请重新登录！", Toast.LENGTH_SHORT).show();
				ctx.startActivity(new Intent(ctx, LoginActivity.class));
			}
			this.mOnResultListener.onResultError(resJson.getString("resultInfo"), resJson.getIntValue("resultCode"));
		}
	}
}
