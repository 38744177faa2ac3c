/*
 * Activity helpers: unwrap a Context to its Activity, check whether an Activity is still usable,
 * and bring the app's own task to the foreground through ActivityManager when a settings flag
 * allows.
 */
package com.qq.e.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.qq.e.comm.managers.GDTADManager;

import java.util.Iterator;
import java.util.List;

import ads.runtime.strings.decode.decode.StringDecoder3;

public class g {
  public static Activity a(Context context) {
    // Recurses through ContextWrapper base contexts until it reaches an Activity. A context that
    // is not a wrapper ends the search with null.
    if (context instanceof ContextWrapper) {
      return context instanceof Activity ? (Activity) context
          : a(((ContextWrapper) context).getBaseContext());
    } else {
      return null;
    }
  }

  @SuppressLint({"MissingPermission"})
  public static void a() {
    // The setting defaults to 1, so an absent value enables the move and only an explicit 0
    // disables it.
    if (GDTADManager.getInstance().getSM()
        .getInteger(StringDecoder3.dbHelper(new byte[] {}, 170), 1) != 0) {
      try {
        Context context = GDTADManager.getInstance().getAppContext();
        // Before API 23 permissions are granted at install time, so no runtime check is made; 0
        // equals PackageManager.PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT < 23 ||
            context.checkSelfPermission(StringDecoder3.dbHelper(new byte[] {}, 220)) == 0) {
          ActivityManager am = (ActivityManager) context
              .getSystemService(StringDecoder3.dbHelper(new byte[] {}, 139));
          List<ActivityManager.RunningTaskInfo> appTasks = am.getRunningTasks(20);
          if (appTasks != null) {
            Iterator<ActivityManager.RunningTaskInfo> iterator = appTasks.iterator();

            // first task whose top activity belongs to this app
            ActivityManager.RunningTaskInfo appTask;
            // Returns without moving anything if no listed task has a top activity in this
            // package.
            do {
              if (!iterator.hasNext()) {
                return;
              }

              appTask = iterator.next();
            } while (!context.getPackageName().equals(appTask.topActivity.getPackageName()));

            // Flag 1 is ActivityManager.MOVE_TASK_WITH_HOME.
            am.moveTaskToFront(appTask.id, 1);
          }
        }
      } catch (Exception e) {
        Z.a(StringDecoder3.dbHelper(new byte[]{}, 128), e);
      }
    }

  }

  public static boolean a(Activity activity) {
    // isDestroyed exists only from API 17, so older versions rely on isFinishing alone; a null
    // activity gives false.
    return activity != null ?
        (Build.VERSION.SDK_INT < 17 ? !activity.isFinishing()
            : (activity.isFinishing() ? false : !activity.isDestroyed())) : false;
  }
}
