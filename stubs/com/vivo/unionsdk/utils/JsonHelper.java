package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/**
 * Stand-in for the JSON reader of vivo's union SDK (no registry serves the SDK): a value of a
 * server answer by key; a missing answer or key gives null, 0 or false.
 */
public final class JsonHelper {

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static String getString(JSONObject json, String key) {
        return json == null || !json.has(key) ? null : json.optString(key);
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static String optString(JSONObject json, String key) {
        return getString(json, key);
    }

    public static String optMessage(JSONObject json, String key) {
        return getString(json, key);
    }

    public static Boolean optBoolean(JSONObject json, String key) {
        return Boolean.valueOf(json != null && json.optBoolean(key));
    }
}
