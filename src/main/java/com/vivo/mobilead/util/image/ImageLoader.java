/*
 * Process-wide entry point for image loads. A lazily created singleton owns a HandlerThread whose
 * Handler runs edits to the static, URL-keyed task map that LoadRunnable uses to merge concurrent
 * loads of the same URL. load rejects an empty URL with an asynchronous error and otherwise hands
 * the work to TaskExecutor as a LoadRunnable.
 */
package com.vivo.mobilead.util.image;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.ThreadPool;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.image.loader.listener.ImageLoadListener;

import java.util.concurrent.ConcurrentHashMap;

import decoder.strings.runtime.text.codec.StringDecoder;
import decoder.strings.runtime.text.codec.StringDecoder2;

public class ImageLoader {
    
    private HandlerThread thread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 143));
    private Handler handler;
    /**
     * Static and shared by all loads; it holds the in-flight task per URL, and LoadRunnable
     * changes it both directly and through posts to the handler.
     */
    private static ConcurrentHashMap<String, ImageLoadTask> tasks = new ConcurrentHashMap<>();

    public static ConcurrentHashMap getTasks() {
        return tasks;
    }

    private static volatile ImageLoader instance;

    /**
     * Double-checked locking; the volatile field makes the fully constructed loader, with its
     * started thread, visible to other threads.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static Handler getHandler(ImageLoader loader) {
        return loader.handler;
    }

    private ImageLoader() {
        // The thread must be started before getLooper() so the Handler is bound to a live looper.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void load(final String url) {
        load(url, null);
    }
    
    public void load(final String url, final ImageLoadListener listener) {
        // 地址为空
        if (TextUtils.isEmpty(url)) {
            // A null or empty URL reports error 40219 on ThreadPool, like the other callbacks;
            // with no listener nothing happens.
            ThreadPool.getInstance().execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (listener != null) {
                        listener.onError(new VivoAdError(StringDecoder.decode(new byte[]{}, 211), 40219));
                    }
                }
            });
            return;
        }

        TaskExecutor.execute(new LoadRunnable(this,url, listener));
    }

}
