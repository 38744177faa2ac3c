package com.mbridge.msdk.foundation.tools;

/* Stand-in for the Mintegral SDK's feature-switch store (not in the tree): the SDK's server sets the switches; none
   arrives here, so each read answers the caller's default. */
public class SwitchConfig {
    private static final SwitchConfig INSTANCE = new SwitchConfig();

    public static SwitchConfig get() {
        return INSTANCE;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }
}
