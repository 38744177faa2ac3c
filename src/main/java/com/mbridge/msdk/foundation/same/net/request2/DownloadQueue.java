/*
 * Limits how many file downloads run at once. enqueue wraps each file and URL in a DownloadTask,
 * adds it to the pending list and calls dispatch, which starts idle tasks until maxConcurrent are
 * running. A task stays in the list while it runs. Its success or error callback resets its state,
 * removes it and dispatches again, so the next waiting task can start. The list is guarded by the
 * queue's own lock.
 */
package com.mbridge.msdk.foundation.same.net.request2;

import com.mbridge.msdk.foundation.same.net.RequestQueue;
import com.mbridge.msdk.foundation.same.net.ResponseListener;
import com.mbridge.msdk.foundation.same.net.error.HttpError;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

public final class DownloadQueue {
  /**
   * Holds both waiting tasks (state 0) and running tasks (state 1); a task is removed only when it
   * finishes.
   */
  private LinkedList<DownloadTask> pending = new LinkedList<DownloadTask>();
  
  private RequestQueue network;
  
  private int maxConcurrent;
  
  public DownloadQueue(RequestQueue network, int maxConcurrent) {
    this.network = network;
    this.maxConcurrent = maxConcurrent;
  }
  
  public static RequestQueue getNetwork(DownloadQueue queue) {
    return queue.network;
  }
  
  // Starts waiting tasks until maxConcurrent tasks are running.
  private void dispatch() {
    synchronized (this) {
      int running = 0;
      Iterator<DownloadTask> iterator = this.pending.iterator();
      while (iterator.hasNext()) {
        if (iterator.next().isRunning())
          running++; 
      } 
      // Example with maxConcurrent 2, tasks A and B running and C waiting: nothing starts. Once A
      // is removed, the recount gives 1, B is skipped because start returns false for it, and C
      // starts. A maxConcurrent of 0 or less never starts anything.
      if (running < this.maxConcurrent) {
        iterator = this.pending.iterator();
        while (iterator.hasNext()) {
          if (DownloadTask.start(iterator.next()) && ++running == this.maxConcurrent)
            break; 
        } 
      } 
      return;
    } 
  }
  
  /**
   * Called from a task's completion callbacks. dispatch runs after this lock is released and takes
   * the lock again itself.
   */
  public static void remove(DownloadQueue queue, DownloadTask task) {
    synchronized (queue) {
      queue.pending.remove(task);
    }
    queue.dispatch();
  }
  
  public final DownloadTask enqueue(File file, String url, ResponseListener<Void> listener) {
    DownloadTask downloadTask = new DownloadTask(file, url, listener);
    synchronized (this) {
      this.pending.add(downloadTask);
    } 
    dispatch();
    return downloadTask;
  }
  
  public final class DownloadTask {
    private ResponseListener<Void> listener;
    
    private ResumableDownloadRequest request;
    
    private int state;
    
    private File file;
    
    private String url;
    
    private DownloadTask(File file, String url, ResponseListener<Void> listener) {
      this.file = file;
      this.listener = listener;
      this.url = url;
    }
    
    public static int setState(DownloadTask task, int state) {
      task.state = state;
      return state;
    }
    
    /**
     * Returns false for a task that is already running, so dispatch does not count it twice.
     * Otherwise it builds a fresh ResumableDownloadRequest, wires its callbacks to the task's
     * listener and hands it to the queue's network. It runs inside dispatch's lock.
     */
    public static boolean start(final DownloadTask task) {
      if (task.state != 0)
        return false; 
      DownloadQueue downloadQueue = task.getQueue();
      task.request = new ResumableDownloadRequest(task.file, task.url);
      task.request.setListener(new ResponseListener<Void>() {
            public void onProgress(long total, long current) {
              if (DownloadTask.getListener(task) != null)
                DownloadTask.getListener(task).onProgress(total, current); 
            }
            
            public void onError(HttpError error) {
              // The state is reset before removal so the task is no longer counted as running when
              // remove triggers dispatch.
              DownloadTask.setState(task, 0);
              DownloadQueue.remove(task.getQueue(), task);
              if (DownloadTask.getListener(task) != null)
                DownloadTask.getListener(task).onError(error); 
            }
            
            public void onSuccess(Void result) {
              DownloadTask.setState(task, 0);
              DownloadQueue.remove(task.getQueue(), task);
              if (DownloadTask.getListener(task) != null)
                DownloadTask.getListener(task).onSuccess(null); 
            }
          });
      task.state = 1;
      DownloadQueue.getNetwork(task.getQueue()).add(task.request);
      return true;
    }
    
    public static ResponseListener getListener(DownloadTask task) {
      return task.listener;
    }
    
    public final boolean isRunning() {
      return (this.state == 1);
    }
    
    private DownloadQueue getQueue() {
      return DownloadQueue.this;
    }
  }
}
