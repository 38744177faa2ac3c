/*
 * Parses the parameter text with ConfigManager, adds the size, position and flags as strings, and
 * returns the map as JSON text.
 */
package com.adbridge;

import java.util.HashMap;

import org.json.JSONObject;

import app.core.util.cache.ConfigManager;

/**
 * Adds an ad's size and place to its request's parameter text.
 */
public final class RequestBuilder {

    public static String build(String params, int width, int height, int x, int y, int flags) {
        HashMap<String, String> map = ConfigManager.parseParams(params);
        // These keys replace any parsed entries of the same name.
        map.put("width", String.valueOf(width));
        map.put("height", String.valueOf(height));
        map.put("x", String.valueOf(x));
        map.put("y", String.valueOf(y));
        map.put("flags", String.valueOf(flags));
        return new JSONObject(map).toString();
    }
}
