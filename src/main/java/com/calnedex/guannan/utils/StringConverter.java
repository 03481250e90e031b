/*
 * Gson adapter for String fields that never yields null: null is written and read as an empty
 * string, primitives give their text, e.g. 12 gives "12" and true gives "true", and objects or
 * arrays give their JSON text, e.g. {"a":1}.
 */
package com.calnedex.guannan.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson 的字符串转换：null 读写为空串，数字和布尔值读为其文字，对象和数组读为其 JSON 文本
 */
public class StringConverter implements JsonSerializer<String>, JsonDeserializer<String> {

    @Override
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src == null ? "" : src);
    }

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return "";
        }
        // getAsString gives a primitive's text without surrounding quotes, while toString keeps an
        // object or array in its JSON form.
        return json.isJsonPrimitive() ? json.getAsString() : json.toString();
    }
}
