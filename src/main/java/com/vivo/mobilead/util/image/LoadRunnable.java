/*
 * Runs one load request on a TaskExecutor thread. It first reads the cache directly, and on a hit
 * it calls the listener on ThreadPool without creating a task. On a miss it either joins an
 * in-flight ImageLoadTask for the same URL by adding its listener on the loader's handler thread,
 * or it creates and registers a new task. In that case it waits up to ten seconds for the result,
 * dispatches it to all listeners, and posts removal of the map entry to the handler thread.
 */
package com.vivo.mobilead.util.image;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;

import com.vivo.mobilead.cache3.ImageCache;
import com.vivo.mobilead.model.ImageResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.ThreadPool;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.image.loader.listener.ImageLoadListener;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import decoder.strings.runtime.text.codec.StringDecoder2;

public class LoadRunnable extends SafeRunnable {
    public final ImageLoader loader;
    public final String url;
    public final ImageLoadListener listener;

    public LoadRunnable(ImageLoader imageLoader,String url, ImageLoadListener listener) {
        this.loader=imageLoader;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void safelyRun() {

        Bitmap bitmap = null;
        File file = null;
        byte[] bytes = null;

        boolean isFile = false;
        // The URL suffix picks the file or bitmap path; when called through ImageLoader.load the
        // URL is already non-empty here.
        if (url.endsWith(StringDecoder2.decode(new byte[]{}, 31))) {
            isFile = true;
        }

        if (!isFile) {
            bitmap = ImageCache.getInstance().getBitmap(url);
        } else {
            if (Build.VERSION.SDK_INT >= 28) {
                file = ImageCache.getInstance().getCacheFile(url);
            } else {
                bytes = ImageCache.getInstance().readBytes(url);
            }
        }
        // All three null means nothing usable was found in the cache for this URL.
        if (bitmap == null && bytes == null && file == null) {
            ImageLoadTask task = (ImageLoadTask) ImageLoader.getTasks().get(url);
            // 已有相同地址的任务，只添加监听器
            if (task != null && listener != null) {
                Handler handler = ImageLoader.getHandler(loader);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Looked up again on the handler thread because the task may have finished
                        // and been removed in the meantime; in that case the listener is not
                        // added.
                        ImageLoadTask running = (ImageLoadTask) ImageLoader.getTasks().get(url);
                        if (running != null) {
                            running.addListener(listener);
                        }
                    }
                });
            } else {
                task = new ImageLoadTask.Builder(url).setListener(listener).build();
                ImageLoader.getTasks().put(url, task);
                // This thread blocks on the future, so the task itself runs on another
                // TaskExecutor thread.
                Future<ImageResult> future = TaskExecutor.submit(task);
                try {
                    // After 10000 ms a TimeoutException, like an interruption or an exception
                    // thrown by call(), lands in the catch and reports code 402110 to all
                    // listeners.
                    ImageResult result = future.get(10000, TimeUnit.MILLISECONDS);
                    VivoAdError error = result.error;
                    if (error == null) {
                        // The suffix check again decides whether listeners get onLoaded or
                        // onFileLoaded.
                        if (!url.endsWith(StringDecoder2.decode(new byte[]{}, 7))) {
                            task.dispatchBitmap(result.bitmap);
                        } else {
                            task.dispatchFile(result.bytes, result.file);
                        }
                    } else {
                        task.dispatchError(error);
                    }
                } catch (Exception e) {
                    if (task != null) {
                        task.dispatchError(new VivoAdError(StringDecoder2.decode(new byte[]{}, 206), 402110));
                    }
                } finally {
                    // 任务结束后从任务表中移除
                    Handler handler = ImageLoader.getHandler(loader);
                    // Removal goes through the same handler as the addListener posts, so the two
                    // run in the order they were posted rather than concurrently.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoader.getTasks().remove(url);
                        }
                    });

                }
            }

        } else {
            // 命中缓存，直接回调
            final Bitmap loadedBitmap = bitmap;
            final byte[] loadedBytes = bytes;
            final File loadedFile = file;
            ThreadPool.getInstance().execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (listener != null) {
                        // With neither bytes nor file set this was a bitmap hit; otherwise the API
                        // level picks which one was read and is passed on.
                        if (loadedBytes == null && loadedFile == null) {
                            listener.onLoaded(url, loadedBitmap);
                        } else if (Build.VERSION.SDK_INT < 28) {
                            listener.onFileLoaded(url, loadedBytes, null);
                        } else {
                            listener.onFileLoaded(url, null, loadedFile);
                        }
                    }
                }
            });
        }
    }
}
