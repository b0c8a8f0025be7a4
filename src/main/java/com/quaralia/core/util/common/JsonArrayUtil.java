package com.quaralia.core.util.common;

import org.json.JSONArray;

public class JsonArrayUtil {

    /** The array's items as strings, or fallback when there is no array. */
    public static String[] toStringArray(JSONArray array, String[] fallback) {
        if (array == null) {
            return fallback;
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.optString(i);
        }
        return result;
    }
}
