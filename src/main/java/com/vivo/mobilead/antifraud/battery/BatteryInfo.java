/*
 * Reads the current battery state from the sticky broadcast returned by registering a null
 * receiver, and copies five integer extras into a map under decoded key strings. The map comes
 * back empty when no context is held, when no such broadcast exists or when reading it throws.
 * Otherwise it carries each value, with 0 as the default for a missing extra and 100 for the
 * scale.
 */
package com.vivo.mobilead.antifraud.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import com.vivo.mobilead.antifraud.context.ContextHolder;
import ads.text.codec.core.impl.StringDecoder;
import ads.text.codec.core.impl.StringDecoder2;

public final class BatteryInfo {

  /**
   * Each put sits in its own try block, so a failure stops filling at that key and returns
   * whatever was added before it.
   */
  public static Map<String, Integer> getBatteryInfo() {
    int level = 0;
    int status = 0;
    int batteryScale = 0;
    int temperature = 0;
    int voltage = 0;
    Map<String, Integer> infoMap = new HashMap<>();
    Context context = ContextHolder.context;
    if (context == null) {
      return infoMap;
    }
    try {
      IntentFilter filter = new IntentFilter(StringDecoder.decode(new byte[]{}, 196));
      // A null receiver registers nothing and only returns the last sticky intent matching the
      // filter, or null if there is none.
      Intent intent = context.registerReceiver(null, filter);
      if (null == intent) {
        return infoMap;
      }
      level = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 6), 0);
      status = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 63), 0);
      // Scale alone defaults to 100 when the extra is missing; every other extra defaults to 0.
      batteryScale = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 170), 100);
      temperature = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 165), 0);
      voltage = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 11), 0);
    } catch (Exception ep) {
      return infoMap;
    }
    String levelKey = StringDecoder.decode(new byte[]{}, 239);
    try {
      infoMap.put(levelKey, level);
    } catch (Exception ep) {
      return infoMap;
    }
    String statusKey = StringDecoder2.decode(new byte[]{}, 137);
    try {
      infoMap.put(statusKey, status);
    } catch (Exception ep) {
      return infoMap;
    }
    String scaleKey = StringDecoder2.decode(new byte[]{}, 5);
    try {
      infoMap.put(scaleKey, batteryScale);
    } catch (Exception ep) {
      return infoMap;
    }
    String temperatureKey = StringDecoder.decode(new byte[]{}, 195);
    try {
      infoMap.put(temperatureKey, temperature);
    } catch (Exception ep) {
      return infoMap;
    }
    String voltageKey = StringDecoder2.decode(new byte[]{}, 242);
    try {
      infoMap.put(voltageKey, voltage);
    } catch (Exception ep) {

    }
    return infoMap;
  }
}
