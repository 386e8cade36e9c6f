package com.quavevia.manyshops.httputil;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavevia.manyshops.R;

import java.util.Map;

/**
 * Returns appropriate message which is to be displayed to the user
 * against the specified error object.
 */
public class VolleyErrorHelper {
    /**
     * Determines whether the error is related to network
     *
     * @param error
     * @return
     */
    private static boolean isNetworkProblem(Object error) {
        // NoConnectionError extends NetworkError in Volley, so the second check adds nothing but
        // is harmless.
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to server
     *
     * @param error
     * @return
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Returns appropriate message which is to be displayed to the user
     * against the specified error object.
     *
     * @param error
     * @param context
     * @return
     */
    public static String getMessage(Object error, Context context) {
        String message;
        // TimeoutError is tested first so it is shown as server down, not as a network problem.
        if (error instanceof TimeoutError) {
            message = (context.getResources().getString(R.string.generic_server_down));
        } else if (isServerProblem(error)) {
            message = handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            message = (context.getResources().getString(R.string.no_internet));
        } else {
            message = (context.getResources().getString(R.string.generic_error));

        }
        return message;
    }


    /**
     * Handles the server error, tries to determine whether to show a stock message or to
     * show a message retrieved from the server.
     *
     * @param err
     * @param context
     * @return
     */
    private static String handleServerError(Object err, Context context) {
        // Turns an error response into a message, preferring the server's own "error" field for
        // 401, 404 and 422.
        String message = "";
        VolleyError error = (VolleyError) err;
        NetworkResponse response = error.networkResponse;

        if (response != null) {
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    try {
                        // The body is decoded with the platform default charset.
                        String data = new String(response.data);
                        Gson gson = new Gson();
                        // The body must be a flat JSON object of string values; any other shape
                        // throws and falls back to the Volley message.
                        Map<String, String> result = gson.fromJson(data, new TypeToken<Map<String, String>>() {
                        }.getType());
                        if (result != null && result.containsKey("error")) {
                            message = result.get("error");
                        } else {
                            message = error.getMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        message = error.getMessage();
                    }

                    break;
                // Every other status code, such as 500, shows the stock server-down text without
                // reading the body.
                default:
                    message = context.getResources().getString(
                            R.string.generic_server_down);
                    break;

            }
        } else {
            // Without a network response there is no status code to switch on.
            message = context.getResources().getString(R.string.generic_error);
        }
        return message;
    }
}
