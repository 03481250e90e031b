package com.calnedex.guannan.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * String helpers.
 */
public class StringUtil {

    /** True for null, "" and text made only of whitespace. */
    public static boolean isEmpty(String str) {
        // trim removes only characters up to U+0020, so text of full-width spaces is not empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Splits on the separator taken literally (so "|" is a plain bar, not a regular expression).
     * Every piece is kept, empty ones too: "a||b" gives "a", "", "b", and text without the
     * separator gives one piece. Returns null for null text.
     */
    public static String[] split(String str, String separator) {
        if (str == null) {
            return null;
        }
        List<String> parts = new ArrayList<>();
        int start = 0;
        int index;
        // The separator must be non-empty, since an empty separator matches at the same index
        // forever.
        while ((index = str.indexOf(separator, start)) >= 0) {
            parts.add(str.substring(start, index));
            // The search resumes after the whole separator. For example, "a::b" split on "::"
            // gives "a", "b".
            start = index + separator.length();
        }
        // The last piece is always added, so "a|" gives "a", "".
        parts.add(str.substring(start));
        return parts.toArray(new String[parts.size()]);
    }

    /** Joins the items with "," and no spaces: [a, b] gives "a,b", an empty list "". */
    public static StringBuilder stringSpell(List<String> list) {
        StringBuilder sb = new StringBuilder();
        // Returns the builder so the caller can keep appending.
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(list.get(i));
        }
        return sb;
    }

    /**
     * Reads a JSON object into a map of its top-level names to values (String, Integer, Long,
     * Double, Boolean, or JSONObject/JSONArray for nested ones; JSON null becomes null). Text that
     * is null or not a JSON object gives an empty map.
     */
    public static Map<String, Object> jsonToMap(String json) {
        Map<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                // JSONObject.NULL becomes null, so only containsKey tells a null value from a
                // missing name.
                map.put(key, value == JSONObject.NULL ? null : value);
            }
        } catch (JSONException e) {
            // A parse failure gives an empty map, never a partly filled one.
            return new HashMap<>();
        }
        return map;
    }
}
