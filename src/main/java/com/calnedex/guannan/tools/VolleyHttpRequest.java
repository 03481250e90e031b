package com.calnedex.guannan.tools;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;
import com.calnedex.guannan.tools.VolleyUtils.VolleyErrorHelper;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 字符串请求：GET 或带表单参数的 POST，请求统一打上 "stringrequest" 标签，
 * 页面销毁时可用 MyVolley.cancelPendingRequests("stringrequest") 取消
 */
public class VolleyHttpRequest {

    public static final String TAG = "stringrequest";

    /**
     * GET 请求
     */
    public static void String_request(String url, VolleyHandler<String> handler) {
        Context context = HandApplication.getInstance();
        add(context, new Utf8StringRequest(Request.Method.GET, url, null,
                successListener(handler), errorListener(context, handler)));
    }

    /**
     * POST 请求，params 作为表单参数发送
     */
    public static void String_request(String url, Map<String, String> params, VolleyHandler<String> handler) {
        Context context = HandApplication.getInstance();
        add(context, new Utf8StringRequest(Request.Method.POST, url, params,
                successListener(handler), errorListener(context, handler)));
    }

    private static void add(Context context, Request<String> request) {
        MyVolley.getInstance(context).addToRequestQueue(request, TAG);
    }

    private static Response.Listener<String> successListener(final VolleyHandler<String> handler) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handler.reqSuccess(response);
            }
        };
    }

    private static Response.ErrorListener errorListener(final Context context, final VolleyHandler<String> handler) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.reqError(VolleyErrorHelper.getMessage(error, context));
            }
        };
    }

    /**
     * 响应未声明字符集时按 UTF-8 解码的字符串请求
     */
    private static class Utf8StringRequest extends StringRequest {

        private final Map<String, String> params;

        Utf8StringRequest(int method, String url, Map<String, String> params,
                          Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            }
        }
    }
}
