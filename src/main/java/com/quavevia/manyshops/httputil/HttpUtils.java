/*
 * Sends Volley string requests and unwraps the server's JSON reply envelope of resultCode,
 * resultInfo and data before handing the outcome to a caller's HttpCallBackListener. The two
 * public httpstart overloads pick POST when a parameter map is given and GET when it is null,
 * attach headers from HeaderUtils, and pass everything to the private httpstart. That method wraps
 * the callback in Volley listeners: replies go through resultSuccess, which checks the result
 * code, and errors go through resultError, which turns them into a user message via
 * VolleyErrorHelper. Each request is queued with a 60-second timeout and no retry.
 */
package com.quavevia.manyshops.httputil;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.setting.LoginActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    /**
     * Keys and codes of the reply envelope; a resultCode of "0" means success and "-5" means the
     * user is not logged in.
     */
    static public final String RESULT_CODE = "resultCode";
    static public final String RESULT_MESSAGE = "resultInfo";
    static public final String RESULT_DATA = "data";
    static public final String RESULT_SUCCESS = "0";
    static public final String ERRCODE_NOTLOGIN = "-5";

    /**
     * Receives success or fail tagged with the request code the caller passed, so one listener can
     * tell several requests apart.
     */
    public interface HttpCallBackListener {
        void success(int httprequestCodel, String data);

        void fail(int httprequestCodel, String errmsg);
    }

    /**
     * 方法描述：网络请求
     *
     * @param context
     * @param httprequestCodel(请求码)
     * @param httpIp(http域名)
     * @param paramsmap(请求参数)
     * @param listener
     *            (回调)
     */
    public void httpstart(final Context context, final int httprequestCodel,
                          String httpIp, final Map<String, String> paramsmap,
                          final HttpCallBackListener listener) {
        // A non-null map means a POST and a null map falls to GET; isList is fixed to false, so
        // success hands over only the data value.
        if (paramsmap != null) {
            httpstart(context, httprequestCodel, httpIp,
                    Request.Method.POST, paramsmap,
                    HeaderUtils.getHeders(context), false, listener);
        } else {
            httpstart(context, httprequestCodel, httpIp,
                    Request.Method.GET, paramsmap, HeaderUtils.getHeders(context), false, listener);
        }

    }

    /**
     * 方法描述：网络请求
     *
     * @param context
     * @param httprequestCodel(请求码)
     * @param httpIp(http域名)
     * @param paramsmap(请求参数)
     * @param isList
     * @param listener
     *            (回调)
     */
    public void httpstart(final Context context, final int httprequestCodel,
                          String httpIp, final Map<String, String> paramsmap, boolean isList,
                          final HttpCallBackListener listener) {
        // Same method choice as above, but the caller decides isList, that is, whether success
        // gets the whole reply or just its data value.
        if (paramsmap != null) {
            httpstart(context, httprequestCodel, httpIp,
                    Request.Method.POST, paramsmap,
                    HeaderUtils.getHeders(context), isList, listener);
        } else {
            httpstart(context, httprequestCodel, httpIp,
                    Request.Method.GET, paramsmap, HeaderUtils.getHeders(context), isList, listener);
        }

    }

    private void httpstart(final Context context, final int httprequestCodel,
                           String httpIp, int methodGetOrPost,
                           final Map<String, String> paramsmap, Map<String, String> heders,
                           final boolean isList, final HttpCallBackListener listener) {

        // The listener checks sit inside the Volley callbacks, so a null listener still sends the
        // request but drops its outcome.
        httpStringStart(httpIp, paramsmap, heders, methodGetOrPost,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        if (listener != null) {
                            resultSuccess(context, httprequestCodel, isList,
                                    response, listener);
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            resultError(context, httprequestCodel, error,
                                    listener);
                        }
                    }
                });
    }

    /**
     * Maps a reply to one callback. Example: {"resultCode":"0","resultInfo":"ok","data":{"id":1}}
     * gives success with {"id":1}, or with the whole reply when isList is true; a success reply
     * without data also gets the whole reply. Code "-5" opens LoginActivity and then fails with
     * resultInfo, and other codes fail with resultInfo. Missing keys, invalid JSON or a null reply
     * fail with the data_err string.
     */
    private void resultSuccess(Context context, int httprequestCodel,
                               Boolean isList, String response, HttpCallBackListener listener) {
        if (response != null) {
            try {
                JSONObject jo = new JSONObject(response);
                // Both keys must be present; a reply carrying only resultCode is treated as
                // malformed.
                if (jo.has(RESULT_CODE) && jo.has(RESULT_MESSAGE)) {
                    if (jo.getString(RESULT_CODE).equals(RESULT_SUCCESS)) {
                        if (jo.has(RESULT_DATA)) {
                            if (isList) {
                                listener.success(httprequestCodel, response);
                            } else {
                                listener.success(httprequestCodel, jo.get(RESULT_DATA).toString());
                            }
                        } else {
                            listener.success(httprequestCodel, response);
                        }
                    } else if (jo.getString(RESULT_CODE).equals(ERRCODE_NOTLOGIN)) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        listener.fail(httprequestCodel,
                                jo.getString(RESULT_MESSAGE));
                    } else {
                        listener.fail(httprequestCodel,
                                jo.getString(RESULT_MESSAGE));
                    }
                } else {
                    listener.fail(httprequestCodel, context.getResources().getString(R.string.data_err));
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON is reported as a data error.
                e.printStackTrace();
                listener.fail(httprequestCodel, context.getResources().getString(R.string.data_err));
            }
        } else {
            listener.fail(httprequestCodel,
                    context.getResources().getString(R.string.data_err));
        }
    }

    /**
     * Everything runs inside one try, so an exception at any step falls back to
     * generic_server_down rather than leaving the callback uncalled.
     */
    private void resultError(Context context, int httpResultCode,
                             VolleyError error, HttpCallBackListener listener) {

        try {
            if (error != null) {
                Log.d("ERROR_VOLLER", "=========" + error.getMessage().toString(), error);
                if (error.networkResponse != null) {
                    listener.fail(
                            httpResultCode,
                            VolleyErrorHelper.getMessage(error, context));
                } else {
                    listener.fail(httpResultCode, VolleyErrorHelper.getMessage(error, context));
                }

            } else {
                listener.fail(
                        httpResultCode,
                        context.getResources().getString(
                                R.string.generic_server_down));
            }

        } catch (Exception e) {
            listener.fail(httpResultCode,
                    context.getResources().getString(
                            R.string.generic_server_down));
        }

    }

    /**
     * Builds the request with the given method, URL, listeners, parameters and headers, then adds
     * it to the Volley request queue.
     */
    private void httpStringStart(String url, Map<String, String> paramsmap, Map<String, String> heders, int methodGetOrPost, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        HttpRequestManager postJsonObjRequest = new HttpRequestManager(
                methodGetOrPost, url, listener, errorListener, paramsmap, heders);
        // DefaultRetryPolicy(60000, 0, 1.0f) sets a 60-second socket timeout, zero retries and a
        // backoff multiplier of 1, so a slow server fails once after a minute.
        postJsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                60 * 1000, 0, 1.0f));
        VolleyQueueManager.getRequestQueue().add(
                postJsonObjRequest);
    }
}
