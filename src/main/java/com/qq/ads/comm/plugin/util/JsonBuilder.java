/*
 * Wraps a JSONObject with chainable put methods that skip empty keys, and for strings and objects
 * also skip empty or null values. They swallow JSONException, so callers build a payload without
 * try/catch. Every constructor leaves a non-null object.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import strings.crypto.runtime.decode.CipherUtil.StringDecoder;

public class JsonBuilder {
    private JSONObject json;

    public JsonBuilder() {
        this.json = new JSONObject();
    }

    public JsonBuilder(String source) {
        try {
            // Null, blank input, or input that lowercases to the decoder's fixed text gives an
            // empty object. Anything else is parsed.
            this.json = (source == null || source.trim().isEmpty() || source.toLowerCase().equals(StringDecoder.timer(new byte[]{}, 87))) ? new JSONObject() : new JSONObject(source);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparsable input also falls back to an empty object.
            this.json = new JSONObject();
        }
    }

    public JsonBuilder(JSONObject object) {
        // A non-null object is kept by reference, so later puts also change the caller's object.
        this.json = object == null ? new JSONObject() : object;
    }

    public JsonBuilder putInt(String key, int value) {
        try {
            // An empty key is ignored and the call still returns this.
            if (!TextUtils.isEmpty(key)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder putLong(String key, long value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder putObject(String key, Object value) {
        try {
            // A null value is skipped, so the existing value under that key stays.
            if (!TextUtils.isEmpty(key) && value != null) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonBuilder putString(String key, String value) {
        try {
            // Empty strings are skipped as well, so "" is never stored.
            if (!(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))) {
                this.json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject getJson() {
        // Returns the live object, not a copy.
        return this.json;
    }

    @Override
    public String toString() {
        return this.json.toString();
    }
}
