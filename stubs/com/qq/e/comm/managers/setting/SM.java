package com.qq.e.comm.managers.setting;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/* Stand-in for the GDT SDK's settings manager (not in the tree): only the members that the plugin utilities call.
   It holds the settings the SDK's server would send; none arrives here, so each read answers the caller's default. */
public class SM {
    private final Map<String, Object> settings = new ConcurrentHashMap<String, Object>();

    public int getInteger(String key, int defValue) {
        Object value = key == null ? null : settings.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defValue : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        Object value = key == null ? null : settings.get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    /** No per-placement settings arrive either, so the placement reads the plain setting. */
    public String getStringForPlacement(String key, String placementId, String defValue) {
        return getString(key, defValue);
    }
}
