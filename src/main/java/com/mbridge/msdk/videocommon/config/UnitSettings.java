/*
 * Holds a pair of strings that only fromJson can build, since the constructor is private.
 */
package com.mbridge.msdk.videocommon.config;

import org.json.JSONObject;

import ads.protect.strings.codec.runtime.StringDecoder;
import ads.protect.strings.codec.runtime.StringDecoder2;

public final class UnitSettings {
    private String key;
    private String value;

    private UnitSettings(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Null input gives null. A missing field becomes an empty string through optString, so any
     * non-null object yields an instance.
     */
    public static UnitSettings fromJson(JSONObject json) {
        if (json != null) {
            try {
                return new UnitSettings(json.optString(StringDecoder2.dbHelper(new byte[0], 164)), json.optString(StringDecoder.timer(new byte[0], 230)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
