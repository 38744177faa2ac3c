package com.mbridge.msdk.foundation.tools;

import java.util.concurrent.ConcurrentHashMap;

/* Stand-in for the Mintegral SDK's feature-switch store (not in the tree): switches by key, the caller's default when unset. */
public class SwitchConfig {
    private static final SwitchConfig INSTANCE = new SwitchConfig();
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public static SwitchConfig get() {
        return INSTANCE;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }
}
