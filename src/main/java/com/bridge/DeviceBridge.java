package com.bridge;

import android.content.Context;
import android.content.pm.PackageManager;

import com.device.DeviceInfo;

import app.deviceid.DeviceIdManager;
import app.hook.AdSdkContext;
import game.core.manager.ConfigEntry;

/**
 * The device's and the app's identities that the analytics reports carry, read from the parts of
 * the app that keep them.
 */
public final class DeviceBridge {

    public static String getDeviceName() {
        return DeviceInfo.getDeviceName();
    }

    public static String getWifiSsid() {
        return DeviceInfo.getWifiSsid();
    }

    /** The game's app id in the store, as the game core knows it. */
    public static String getAppId() {
        return ConfigEntry.getInstance().getAppid();
    }

    /** The app's device id (a UUID from the hardware ids). */
    public static String resolveDeviceId() {
        return DeviceIdManager.getInstance().getDeviceId();
    }

    /** The advertising id (OAID) once it is known. */
    public static String getStoredId() {
        return AdSdkContext.getInstance().getAdId();
    }

    /** The package name of the store that installed the app, or "" when it is unknown. */
    public static String getInstallerId() {
        Context context = AdSdkContext.getInstance().getContext();
        try {
            String installer = context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            return installer == null ? "" : installer;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
