package com.device;

import app.deviceid.DeviceIdManager;
import game.core.manager.ConfigEntry;

/**
 * The device ids that requests to the game's services carry, best first, and the secret that
 * signs them.
 */
public final class DeviceIdentity {

    public static String fetchPrimaryIdentifier() {
        return DeviceInfo.getPrimaryID();
    }

    public static String fetchCachedIdentifier() {
        return DeviceInfo.getCachedIdentifier();
    }

    public static String getFallbackIdentifier() {
        return DeviceIdManager.getInstance().loadSourceId();
    }

    public static String getOrCreateUuid() {
        return DeviceIdManager.getInstance().getDeviceId();
    }

    /** The app key that the manifest names. */
    public static String getSignSecret() {
        return ConfigEntry.getInstance().getAppKey();
    }
}
