package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.e.comm.managers.GDTADManager;

import ads.protect.runtime.strings.CipherUtil.StringDecoder2;

public class PreferenceUtil {
  public static int getInt2(String name, int defaultValue) {
    return getPreferences().getInt(name, defaultValue);
  }
  
  public static long getLong2(String name, long defaultValue) {
    return getPreferences().getLong(name, defaultValue);
  }
  
  private static SharedPreferences.Editor edit2() {
    return getPreferences().edit();
  }
  
  public static String getString2(String key, String defaultValue) {
    return getPreferences().getString(key, defaultValue);
  }
  
  public static boolean getBoolean2(String key, boolean defaultValue) {
    return getPreferences().getBoolean(key, defaultValue);
  }
  
  private static SharedPreferences getPreferences() {
    Context context = GDTADManager.getInstance().getAppContext();
    return context.getSharedPreferences(
        StringDecoder2.decode(new byte[]{}, 139), 0);
  }
  
  public static void putInt2(String key, int value) {
    edit2().putInt(key, value).apply();
  }
  
  public static void putLong2(String key, long value) {
    edit2().putLong(key, value).apply();
  }
  
  public static void putString2(String key, String value) {
    edit2().putString(key, value).apply();
  }
  
  public static void putBoolean2(String key, boolean value) {
    edit2().putBoolean(key, value).apply();
  }
}
