package com.calnedex.guannan.tools.VolleyUtils;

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
import com.calnedex.guannan.R;

import java.util.Map;

/**
 * Returns appropriate message which is to be displayed to the user against the
 * specified error object.
 */
public class VolleyErrorHelper {
    /**
     * Returns appropriate message which is to be displayed to the user against
     * the specified error object.
     */
    public static String getMessage(Object error, Context context) {
        // A timeout is reported as the server being down, not as lost connectivity.
        if (error instanceof TimeoutError) {
            return context.getResources()
                    .getString(R.string.generic_server_down);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.no_internet);
        }
        // Any other error, including null or a non-Volley object, gets the generic message.
        return context.getResources().getString(R.string.generic_error);
    }

    /**
     * 是否为 网络不佳 问题
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError)
                || (error instanceof NoConnectionError);
    }

    /**
     * 是否是服务器错误
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Handles the server error, tries to determine whether to show a stock
     * message or to show a message retrieved from the server.
     */
    private static String handleServerError(Object err, Context context) {
        // Only ServerError or AuthFailureError reach here, so this cast holds.
        VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;

        // An auth failure can arrive without a response; it falls through to the generic message.
        if (response != null) {
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    try {
                        // Expects a flat JSON object of string values, such as {"error":"..."}.
                        // Any other body throws, is logged, and falls back to the error's own
                        // message, which may be null.
                        Map<String, String> result = new Gson().fromJson(new String(response.data), new TypeToken<Map<String, String>>() {
                        }.getType());
                        if (result != null && result.containsKey("error")) {
                            return result.get("error");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return error.getMessage();
                // Other codes, such as 500, show the server-down text and not the body.
                default:
                    return context.getResources().getString(
                            R.string.generic_server_down);
            }
        }
        return context.getResources().getString(R.string.generic_error);
    }
}
