/*
 * Builds a new header map on each call, holding the login token read from shared preferences under
 * the key token, a fixed city code and version 1.
 */
package com.quavevia.manyshops.httputil;

import android.content.Context;

import com.quavevia.manyshops.util.SharedPreUtil;

import java.util.HashMap;
import java.util.Map;

public class HeaderUtils {

    public static Map<String,String> getHeders(Context context){
        String version = "1";
        String token = SharedPreUtil.getStringData(context, "token");
        Map<String, String> heads = new HashMap<>();
        heads.put("appUserToken",token);
        heads.put("cityCode","028");
        heads.put("version",version);
        return heads;
    }

}
