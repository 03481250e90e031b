package com.calnedex.guannan.tools.VolleyUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

/**
 * GET 请求，响应的 JSON 用 Gson 解析成 type 指定的类型
 */
public class GsonRequestGet<T> extends Request<T> {

    private final Gson mGson = new Gson();
    private final Type mType;
    private final Response.Listener<T> mListener;

    public GsonRequestGet(String url, Type type, Response.Listener<T> listener,
                          Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mType = type;
        mListener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result = mGson.fromJson(json, mType);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
