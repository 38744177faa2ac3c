package com.qq.ads.comm.plugin.util;

import game.core.common.ui.util.Logger2;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.report.ReportDispatcher;
import com.qq.e.comm.plugin.report.ReportEvent;

import java.util.Random;

import ads.protect.runtime.strings.CipherUtil.StringDecoder;
import ads.protect.runtime.strings.CipherUtil.StringDecoder2;

public class PackageVersionUtil {
  public static String getAppVersion() {
    return getPackageVersionName(StringDecoder2.decode(new byte[]{}, 182), GDTADManager.getInstance().getSM()
        .getInteger(
            StringDecoder2.decode(new byte[]{}, 212), 1000));
  }
  
  private static String getPackageVersionName(String packageName, int devSampling) {
    ReportEvent event = new ReportEvent();
    if (TextUtils.isEmpty(packageName)) {
      Logger2.log(StringDecoder2.decode(new byte[]{}, 117));
      ReportDispatcher.report(100192, null, 1, event);
      return null;
    } 
    event.put(StringDecoder.decode(new byte[]{}, 53), packageName);
    Context context = GDTADManager.getInstance().getAppContext();
    if (context == null) {
      Logger2.log(StringDecoder.decode(new byte[]{}, 86) + packageName);
      ReportDispatcher.report(100192, null, 2, event);
      return null;
    } 
    try {
      PackageManager pm = context.getPackageManager();
      if (pm == null) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 169) + packageName);
        ReportDispatcher.report(100192, null, 3, event);
        return null;
      } 
      PackageInfo pi = pm.getPackageInfo(packageName, 0);
      if (pi == null) {
        Logger2.log(StringDecoder2.decode(new byte[]{}, 252) + packageName);
        ReportDispatcher.report(100192, null, 4, event);
        return null;
      } 
      return pi.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      Logger2.log(StringDecoder2.decode(new byte[]{}, 137), e.toString());
      // only a sample of lookup failures is reported, devSampling out of 10000
      int randomNum = (new Random()).nextInt(10000);
      if (randomNum < devSampling)
        ReportDispatcher.report(100192, null, 5, event); 
      return null;
    } 
  }
}
