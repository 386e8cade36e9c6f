/*
 * Builds a query string from a map, encoding the values but not the keys; an empty map gives an
 * empty string.
 */
package com.quavevia.manyshops.volley;

import android.net.Uri;

import com.quavevia.manyshops.util.LogUtil;

import java.util.Map;

/**
 * 构造请求参数
 *
 */
public class ParamBuild {
	private static final String TAG = ParamBuild.class.getSimpleName();

	public static String getParam(Map<String,String> param){
		if(param.size()>0){
			StringBuffer sb = new StringBuffer();
	        sb.append("?");
	        for (String key : param.keySet()) {
	        	sb.append(key+"="+Uri.encode(param.get(key))+"&");
	        	LogUtil.e(TAG, "key:"+key);
	        }
	        // Drops the trailing &: {a="x y"} becomes ?a=x%20y.
	        return  sb.deleteCharAt(sb.length()-1).toString();
		}else{
			return  "";
		}
	}
	
}
