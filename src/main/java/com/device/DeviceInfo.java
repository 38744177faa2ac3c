package com.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import app.hook.AdSdkContext;

/**
 * The device's identifiers and state, read from the system; an identifier that the system keeps
 * from the app reads as "".
 */
public final class DeviceInfo {

    private static Context context() {
        return AdSdkContext.getInstance().getContext();
    }

    public static long getBootTimeMillis() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getHardwareInfo() {
        return readIdentifier("ro.serialno");
    }

    public static String getStoredHardwareId() {
        return readIdentifier("ro.boot.serialno");
    }

    public static String getCompatibilityId() {
        return Build.MANUFACTURER;
    }

    /** The system property key, or "" when it is unset or unreadable. */
    @SuppressLint("PrivateApi")
    public static String readIdentifier(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSerialId() {
        try {
            return Build.getSerial();
        } catch (SecurityException e) {
            return Build.UNKNOWN;
        }
    }

    public static String getSystemAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    @SuppressLint("HardwareIds")
    public static String getPrimaryID() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getCachedIdentifier() {
        return AdSdkContext.getInstance().getAdId();
    }

    /** The SSID of the connected Wi-Fi without its quotes, or "" when there is none. */
    public static String getWifiSsid() {
        WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        return info.getSSID().replace("\"", "");
    }

    /** The battery's charge in percent. */
    public static int getBatteryLevel() {
        BatteryManager battery = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        return battery == null ? 0 : battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /** The battery's state as the system last announced it, or null when it has not. */
    private static Intent batteryState() {
        return context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** What the battery is plugged into (BatteryManager.BATTERY_PLUGGED_*), 0 when nothing. */
    public static int getBatteryPlugType() {
        Intent state = batteryState();
        return state == null ? 0 : state.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    /** The power that flows through the battery now, in whole watts. */
    public static int getWatt() {
        Intent state = batteryState();
        BatteryManager battery = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        if (state == null || battery == null) {
            return 0;
        }
        long microAmps = Math.abs((long) battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW));
        long milliVolts = state.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        return (int) (microAmps * milliVolts / 1000000000L);
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }
}
