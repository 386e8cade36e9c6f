/*
 * A Volley string request that sends caller-supplied headers and form parameters and turns the
 * response body into plain text. Volley first calls parseNetworkResponse, which decrypts the body
 * when the server wraps it in an RSA or Triple field. It then passes the resulting string to
 * deliverResponse, which hands it to the listener given at construction.
 */
package com.quavevia.manyshops.httputil;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quavevia.manyshops.cipher.CipherUtils;
import com.quavevia.manyshops.cipher.DES3CipherHelper;
import com.quavevia.manyshops.cipher.RSACipherHelper;
import com.quavevia.manyshops.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class HttpRequestManager extends Request<String> {

    private Response.Listener<String> mListener;

    private Map<String, String> mMap;



    private  Map<String, String> mHeader;

    public HttpRequestManager(int method, String url,
                              Response.Listener<String> listener, Response.ErrorListener errorListener,
                              Map<String, String> map,  Map<String, String> heades) {

        super(method, url, errorListener);
        this.mListener = listener;
        this.mMap = map;
        this.mHeader = heades;
        if (url != null){
            Log.d("HTTPURL","HTTPURL====" + url.toString());
        }

        LogUtil.MapLog(mMap);


    }
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null header map falls back to Volley's default headers instead of sending none.
        return mHeader != null ? mHeader : super.getHeaders();
    }



    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map into the request body; a null or empty map yields no body.
        return mMap;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response )  {
        try {
            // Volley's parseCharset takes the charset from the Content-Type header and falls back
            // to ISO-8859-1 when the header names none.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            StringBuffer sb = new StringBuffer();
            JSONObject jsonObject =JSONObject.parseObject(jsonString);
            // RSA is checked before Triple, so a body carrying both fields is decrypted with the
            // RSA helper only. Once a cipher field is found, the rest of the JSON object is not
            // passed on.
            if (jsonObject.containsKey("RSA")){ // RSA加密的响应
                sb.append(CipherUtils.decrypt(jsonObject.getString("RSA"),RSACipherHelper.getInstance()));  //利用那个工具解密

            }else   if (jsonObject.containsKey("Triple")){
                // 3DES加密的响应
                 sb.append(CipherUtils.decrypt( jsonObject.getString("Triple"), DES3CipherHelper.getInstance()));  //利用那个工具解密
            }else
            {
                sb.append(jsonString);   //啥都不包含就是未加密的
            }
            Log.d("JsonTAG","json==ras==" + sb.length());   //只记长度，响应可能含令牌或个人资料
            return Response.success(
                    sb.toString(),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Only an unknown charset becomes a ParseError here; exceptions from JSON parsing or
            // decryption leave this method uncaught.
            return Response.error(new ParseError(e));
        }

    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }


}
