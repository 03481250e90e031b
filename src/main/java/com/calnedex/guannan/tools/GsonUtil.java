package com.calnedex.guannan.tools;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 服务器应答的 JSON 解析
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    /**
     * 把 json 解析为 cls 的对象；无法解析时为 null
     */
    public static <T> T toBean(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
