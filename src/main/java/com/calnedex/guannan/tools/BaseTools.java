package com.calnedex.guannan.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具：NetworkImageView 经 Volley 加载网络图片（共用一个内存缓存），以及同步下载一张图片
 */
public class BaseTools {
    private static ImageLoader.ImageCache cache;

    /**
     * 用给定请求队列把 url 的图片加载进 view
     */
    public static synchronized void setImage(String url, NetworkImageView view, RequestQueue requestQueue) {
        if (cache == null) {
            cache = new BitmapLruCache();
        }
        view.setImageUrl(url, new ImageLoader(requestQueue, cache));
    }

    /**
     * 同步下载并解码 url 的图片（不可在主线程调用），失败时为 null
     */
    public static Bitmap getHttpBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            try (InputStream is = conn.getInputStream()) {
                return BitmapFactory.decodeStream(is);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
