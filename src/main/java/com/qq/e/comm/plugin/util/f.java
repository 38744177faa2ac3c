/*
 * Tracks activity lifecycle per task. Each callback records the activity's latest state code under
 * its hashCode in an insertion-ordered map for its task: 1 created, 2 started, 3 resumed, 4
 * paused, 5 stopped, 6 destroyed for a configuration change. The single instance receives events
 * only once registered as lifecycle callbacks. a() then reports the activity created while its
 * task's last entry was stopped; the value is cleared when that activity is destroyed.
 */
package com.qq.e.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import ads.runtime.strings.decode.decode.StringDecoder2;
import ads.runtime.strings.decode.decode.StringDecoder3;

public class f implements Application.ActivityLifecycleCallbacks {
  private static volatile f c;
  /**
   * Hash of the activity created while its task's last recorded entry was in state 5; 0 when there
   * is none.
   */
  private int a;
  // task id -> (activity hash -> last lifecycle state)
  public SparseArray<LinkedHashMap<Integer, Integer>> b = new SparseArray<>();

  private f() {
  }

  /**
   * Creates the task's map on first use, so every callback can write without a null check.
   */
  private LinkedHashMap<Integer, Integer> a(Activity activity) {
    LinkedHashMap<Integer, Integer> map = this.b.get(activity.getTaskId());
    if (map == null) {
      map = new LinkedHashMap<>();
      this.b.put(activity.getTaskId(), map);
    }

    return map;
  }

  private void a(Activity activity, int state) {
    // Putting an existing key in a LinkedHashMap updates the value but keeps its original
    // position. So the "last entry" is the most recently first-seen activity, not the most
    // recently updated one.
    this.a(activity).put(activity.hashCode(), state);
  }

  /**
   * Empty hook; the lifecycle name strings passed to it are discarded.
   */
  private void a(Activity activity, String lifecycle) {
  }

  /**
   * Double-checked locking; the volatile field makes other threads see a fully constructed
   * instance.
   */
  public static f b() {
    if (c == null) {
      synchronized (f.class) {
        if (c == null) {
          c = new f();
        }
      }
    }

    return c;
  }

  // last inserted entry of the activity's task
  private Map.Entry<Integer, Integer> b(Activity activity) {
    // Walks the whole map because LinkedHashMap offers no direct tail access; returns null for an
    // empty task.
    Map.Entry<Integer, Integer> last = null;

    Map.Entry<Integer, Integer> entry;
    for (Iterator<Map.Entry<Integer, Integer>> iterator = this.a(activity).entrySet().iterator(); iterator
        .hasNext(); last = entry) {
      entry = iterator.next();
    }

    return last;
  }

  public int a() {
    return this.a;
  }

  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    Map.Entry<Integer, Integer> last = this.b(activity);
    if (last != null) {
      // State 6 marks an activity torn down for a configuration change. Its stale entry is removed
      // before the recreated instance, which has a new hash, is recorded.
      if (last.getValue().intValue() == 6) {
        this.a(activity).remove(last.getKey());
      } else if (last.getValue().intValue() == 5) {
        // For example, if activity A's stopped entry is last in the task and B is then created
        // there, a becomes B's hash.
        this.a = activity.hashCode();
      }
    }

    this.a(activity, StringDecoder2.timer(new byte[]{},20));
    this.a(activity, 1);
  }

  public void onActivityDestroyed(Activity activity) {
    // A configuration change keeps the entry, marked 6, so the recreated activity removes it in
    // onActivityCreated. A real destroy removes the entry immediately.
    if (activity.isChangingConfigurations()) {
      this.a(activity, 6);
    } else {
      this.a(activity).remove(Integer.valueOf(activity.hashCode()));
    }

    if (activity.hashCode() == this.a) {
      this.a = 0;
    }

    this.a(activity, StringDecoder2.timer(new byte[]{},88));
  }

  public void onActivityPaused(Activity activity) {
    this.a(activity, StringDecoder2.timer(new byte[]{},55));
    this.a(activity, 4);
  }

  public void onActivityResumed(Activity activity) {
    this.a(activity, StringDecoder3.dbHelper(new byte[]{}, 74));
    this.a(activity, 3);
  }

  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  public void onActivityStarted(Activity activity) {
    this.a(activity, StringDecoder2.timer(new byte[]{},24));
    this.a(activity, 2);
  }

  public void onActivityStopped(Activity activity) {
    this.a(activity, StringDecoder3.dbHelper(new byte[]{}, 65));
    this.a(activity, 5);
  }
}
