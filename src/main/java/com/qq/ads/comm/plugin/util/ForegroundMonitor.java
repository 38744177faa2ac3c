package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.qq.e.comm.managers.GDTADManager;

import java.util.ArrayList;
import java.util.List;

import ads.protect.runtime.strings.CipherUtil.StringDecoder;

public class ForegroundMonitor {
  public static class SingletonHolder {
    private static final ForegroundMonitor INSTANCE = new ForegroundMonitor();
    
    public static ForegroundMonitor getInstance() {
      return INSTANCE;
    }
  }
  
  private final List<ForegroundListener> listeners = new ArrayList<ForegroundListener>();
  
  // hash of the activity last seen in front, 0 while the app is in the background
  private int currentActivityHash;
  
  private volatile int state = State.UNKNOWN;
  
  private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityStarted(Activity activity) {
        int old = currentActivityHash;
        currentActivityHash = (activity != null) ? activity.hashCode() : old;
        if (old == 0)
          notifyForeground(); 
      }
      
      @Override
      public void onActivityStopped(Activity activity) {
        if (activity != null && activity
          .hashCode() == currentActivityHash) {
          currentActivityHash = 0;
          notifyBackground();
        } 
      }
      
      @Override
      public void onActivityResumed(Activity activity) {
        int old = currentActivityHash;
        if (activity != null)
          currentActivityHash = activity.hashCode(); 
        if (old == 0)
          notifyForeground(); 
      }
      
      @Override
      public void onActivityPaused(Activity activity) {
        if (currentActivityHash == 0 && activity != null)
          currentActivityHash = activity.hashCode(); 
      }
      
      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
      
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
      
      @Override
      public void onActivityDestroyed(Activity activity) {}
    };
  
  private Context context;
  
  private ForegroundMonitor() {}
  
  public static ForegroundMonitor getInstance() {
    return SingletonHolder.getInstance();
  }
  
  private void notifyForeground() {
    state = State.FOREGROUND;
    for (ForegroundListener listener : this.listeners)
      listener.onForeground(); 
  }
  
  private void notifyBackground() {
    state = State.BACKGROUND;
    for (ForegroundListener listener : this.listeners)
      listener.onBackground(); 
  }
  
  public void register(Context context) {
    this.context = context;
    if (context instanceof Application)
      ((Application)context).registerActivityLifecycleCallbacks(this.lifecycleCallbacks); 
  }
  
  public void addListener(final ForegroundListener listener) {
    if (listener != null)
      TaskScheduler.post(new Runnable() {
            @Override
            public void run() {
              if (!listeners.contains(listener))
                listeners.add(listener); 
            }
          }); 
  }
  
  public void removeListener(final ForegroundListener listener) {
    if (listener != null)
      TaskScheduler.post(new Runnable() {
            @Override
            public void run() {
              listeners.remove(listener);
            }
          }); 
  }
  
  public boolean isForeground() {
    if (this.state == State.UNKNOWN)
      this.state = DeviceInfo.isAppForeground(this.context) ? 
        State.FOREGROUND : State.BACKGROUND; 
    return (this.state == State.FOREGROUND);
  }
  
  public boolean addListenerTemporarily(final ForegroundListener listener) {
    if (isForeground()) {
      addListener(listener);
      long time = GDTADManager.getInstance().getSM()
        .getInteger(
          StringDecoder.decode(new byte[]{}, 84), 2000);
      TaskScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
              ForegroundMonitor.this.removeListener(listener);
            }
          }, time);
      return true;
    } 
    return false;
  }
  
  public static class State {
    public static int UNKNOWN = -1;
    
    public static int BACKGROUND = 0;
    
    public static int FOREGROUND = 1;
  }
  
  public static interface ForegroundListener {
    void onForeground();
    
    void onBackground();
  }
}
