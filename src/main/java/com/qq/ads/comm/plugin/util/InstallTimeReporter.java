package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.ad.AdRequestInfo;
import com.qq.e.comm.plugin.identity.DeviceIdentifier;
import com.qq.e.comm.plugin.request.RequestParamBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import ads.protect.runtime.strings.CipherUtil.StringDecoder;
import ads.protect.runtime.strings.CipherUtil.StringDecoder2;

public class InstallTimeReporter {
  private static final String TAG = StringDecoder2.decode(new byte[]{}, 17);
  
  private static final Map<String, Long> installTimes = new HashMap<String, Long>();
  
  public static long getFirstInstallTime(Context context, String packageName) {
    PackageManager pm = context.getPackageManager();
    long installTime = 0L;
    try {
      installTime = pm.getPackageInfo(packageName, 0).firstInstallTime;
    } catch (PackageManager.NameNotFoundException nameNotFoundException) {}
    return installTime;
  }
  
  public static JSONObject getInstallTimesJson() {
    return new JSONObject(installTimes);
  }
  
  public static void reportInstalledApps(final Context context) {
    String jsonStr = GDTADManager.getInstance().getSM()
        .getString(
          StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 69));
    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      Iterator<String> it = jsonObject.keys();
      final Stack<Pair<String, Long>> pending = new Stack<Pair<String, Long>>();
      while (it.hasNext()) {
        String appName = it.next();
        String packageName = jsonObject.optString(appName);
        long time = getFirstInstallTime(context, packageName);
        Logger2.log(TAG, 
            StringDecoder2.decode(new byte[]{}, 184), new Object[] { appName, packageName, Long.valueOf(time) });
        installTimes.put(appName, Long.valueOf(time));
        pending.push(new Pair<String, Long>(packageName, Long.valueOf(time)));
      } 
      scheduleReports(context, pending);
    } catch (JSONException e) {
      Logger2.log(TAG, StringDecoder.decode(new byte[]{}, 6), e);
    } 
  }
  
  public static void reportAppInstall(final Context context, final String packageName, final AdRequestInfo adRequestInfo, final String posId) {
    long time = getFirstInstallTime(context, packageName);
    reportAppEvent(context, packageName, time, adRequestInfo, posId);
  }
  
  public static void reportAppEvent(final Context context, final String packageName, final long time, final AdRequestInfo adRequestInfo, final String posId) {
    if (context != null && !TextUtils.isEmpty(packageName)) {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put(
            StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 15));
        jsonObject.put(
            StringDecoder2.decode(new byte[]{}, 198), DeviceIdentifier.IMEI.get(context));
        jsonObject.put(StringDecoder.decode(new byte[]{}, 34), packageName);
        jsonObject.put(StringDecoder2.decode(new byte[]{}, 127), "" + System.currentTimeMillis());
        jsonObject.put(StringDecoder2.decode(new byte[]{}, 185), "" + time);
        String actionType = (time > 0L) ? 
          StringDecoder2.decode(new byte[]{}, 76) : 
          StringDecoder.decode(new byte[]{}, 189);
        jsonObject.put(StringDecoder.decode(new byte[]{}, 248), actionType);
        RequestParamBuilder.send(1006, jsonObject, adRequestInfo, posId);
      } catch (JSONException e) {
        Logger2.log(TAG, StringDecoder2.decode(new byte[]{}, 210), e);
      } 
    } 
  }
  
  // reports one queued package per second until the queue is empty
  private static void scheduleReports(final Context context, final Stack<Pair<String, Long>> pending) {
    if (pending != null && !pending.empty()) {
      final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
      scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
              if (pending.empty()) {
                scheduler.shutdown();
              } else {
                Pair<String, Long> pair = pending.pop();
                String packageName = pair.first;
                Long time = pair.second;
                InstallTimeReporter.reportAppEvent(context, packageName, time.longValue(), null, null);
              } 
            }
          }, 0L, 1L, TimeUnit.SECONDS);
    } 
  }
}
