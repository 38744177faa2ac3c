/*
 * Owns a lazily created singleton that starts one handler thread per worker type and maps each
 * type to a Handler, with type 3 bound to the main looper. Callers post runnables by type, and
 * thread ids are mapped back to types so currentType can tell which dispatcher thread is running.
 * quitAll stops the worker loopers and drops the singleton, after which getInstance builds a fresh
 * set of threads.
 */
package com.vivo.mobilead.antifraud.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import ads.text.codec.core.impl.StringDecoder2;

public class ThreadDispatcher {
  private static ThreadDispatcher instance;

  private static int[] WORKER_TYPES = {1, 2, 4, 6, 7};
  private static int TYPE_MAIN = 3;
  private static int TYPE_ONE  = 1;
  private static int TYPE_TWO  = 2;
  private static int TYPE_FOUR  = 4;
  private static int TYPE_SIX  = 6;
  private static int TYPE_SEVEN  = 7;

  private static String label = "";

  /**
   * Keyed by thread id. Threads outside the dispatcher are absent and read as type 0.
   */
  private Map<Long, Integer> threadTypes = new HashMap<>();
  private SparseArray<Handler> handlers = new SparseArray<>();

  private ThreadDispatcher() {
    for (int type : WORKER_TYPES) {
      HandlerThread workerThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 108) + type);
      workerThread.start();
      Handler handler = new Handler(workerThread.getLooper());
      threadTypes.put(workerThread.getLooper().getThread().getId(), type);
      handlers.put(type, handler);
    }

    // The main thread is registered under its own type.
    Handler handler = new Handler(Looper.getMainLooper());
    threadTypes.put(handler.getLooper().getThread().getId(), TYPE_MAIN);
    handlers.put(TYPE_MAIN, handler);
  }

  private int typeOfThreadId(long threadId) {
    Integer type = threadTypes.get(threadId);
    // Unknown ids, including every thread not started here, return 0, and no handler is registered
    // under 0.
    return type != null ? type : 0;
  }

  public final int currentType() {
    return typeOfThreadId(Thread.currentThread().getId());
  }

  public final Handler handlerFor(int type) {
    return handlers.get(type);
  }

  public final void post(Runnable r, int type) {
    postInternal(r, type, false, 0, false);
  }

  public final void postDelayed(Runnable r, int wt, long delay, boolean removeOld) {
    postInternal(r, wt, false, delay, removeOld);
  }

  /**
   * An unknown type yields a null handler, and the runnable is dropped without notice. With
   * removeOld, earlier posts of the same runnable instance are removed first, so repeated calls
   * keep only one pending copy.
   */
  public final void postInternal(Runnable r, int wt, boolean atFront, long delay, boolean removeOld) {
    Handler handler = handlerFor(wt);
    if (handler != null) {
      if (removeOld) {
        handler.removeCallbacks(r);
      }
      if (atFront) {
        handler.postAtFrontOfQueue(r);
      } else {
        handler.postDelayed(r, delay);
      }
    }
  }

  public static synchronized void quitAll() {
    if (instance != null) {
      Handler mainHandler = new Handler(Looper.getMainLooper());
      for (Map.Entry<Long, Integer> entry : instance.threadTypes.entrySet()) {
        // The main looper entry is skipped, so the main thread is never quit.
        if (entry.getKey() != mainHandler.getLooper().getThread().getId()) {
          Handler handler = instance.handlerFor(entry.getValue());
          handler.removeCallbacksAndMessages(null);
          // quitSafely exists from API 18 onward, and older versions fall back to quit.
          if (Build.VERSION.SDK_INT >= 18) {
            handler.getLooper().quitSafely();
          } else {
            handler.getLooper().quit();
          }
        }
      }
      // Clearing the maps and nulling the instance lets the next getInstance start new threads.
      instance.threadTypes.clear();
      instance.handlers.clear();
      instance = null;
    }
  }

  public static ThreadDispatcher getInstance() {
    ThreadDispatcher result;
    // The check and creation run under the class lock, the same lock quitAll holds, so a quit and
    // a create cannot interleave.
    synchronized (ThreadDispatcher.class) {
      if (instance == null) {
        synchronized (ThreadDispatcher.class) {
          if (instance == null) {
            instance = new ThreadDispatcher();
          }
        }
      }
      result = instance;
    }
    return result;
  }
}
