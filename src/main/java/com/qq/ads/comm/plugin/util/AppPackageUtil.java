package com.qq.ads.comm.plugin.util;

import game.core.common.ui.util.Logger2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.io.File;

import ads.protect.runtime.strings.CipherUtil.StringDecoder;
import ads.protect.runtime.strings.CipherUtil.StringDecoder2;

public class AppPackageUtil {
  public static long getApkSize(Context context) {
    long size = 0L;
    try {
      if (context != null) {
        String packageName = context.getPackageName();
        Context applicationContext = context.getApplicationContext();
        ApplicationInfo applicationInfo = applicationContext.getPackageManager()
            .getApplicationInfo(packageName, 0);
        String sourceDir = applicationInfo.sourceDir;
        File apk = new File(sourceDir);
        return apk.length();
      } 
    } catch (Exception e) {
      Logger2.log(
        StringDecoder2.decode(new byte[]{}, 16) + e
        .getMessage(), new Object[0]);
    } 
    return size;
  }
  
  public static boolean isDefaultLauncher(Context context) {
    if (context != null) {
      ApplicationInfo ai = context.getApplicationInfo();
      String packageName = ai.packageName;
      if (!TextUtils.isEmpty(packageName)) {
        Intent launcherIntent = new Intent(StringDecoder.decode(new byte[]{}, 141));
        launcherIntent.addCategory(StringDecoder2.decode(new byte[]{}, 19));
        PackageManager pm = context.getPackageManager();
        ResolveInfo ri = pm.resolveActivity(launcherIntent, 0);
        if (ri != null) {
          ActivityInfo activityInfo = ri.activityInfo;
          if (activityInfo != null) {
            String pkg = activityInfo.packageName;
            return packageName.equals(pkg);
          } 
        } 
      } 
    } 
    return false;
  }
  
  public static boolean isDebuggable(Context context) {
    return (context != null && (context.getApplicationInfo().flags & 1) != 0);
  }
}
