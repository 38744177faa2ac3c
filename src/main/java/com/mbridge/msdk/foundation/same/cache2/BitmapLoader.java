/*
 * Loads image bitmaps by URL through a size-bounded memory cache, a per-URL file on disk and a
 * network download, and reports results to LoadCallback objects. When
 * ExecutorHolder.isSecondaryEnabled() is true, most calls are handed to ImageLoader's singleton
 * and this class's own caches are left untouched. Otherwise a lookup checks memory, then decodes
 * the disk file, and only then schedules a download. Concurrent requests for one URL share a
 * single download through pendingCallbacks. Download outcomes come back as Messages or posted
 * Runnables on a main-looper Handler.
 */
package com.mbridge.msdk.foundation.same.cache2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.config.ServerConfig;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.same.task.ThreadPools;
import com.mbridge.msdk.foundation.same.tasks.TaskDispatcher;
import com.mbridge.msdk.foundation.tools.CampaignViewUtils;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92;
import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u8975u8070u6b1au8070u7e92_2;

public final class BitmapLoader {

    /**
     * Process-wide instance, created lazily by getInstance and read by clearSharedCache.
     */
    private static BitmapLoader instance;
    /**
     * Holds decoded bitmaps keyed by URL; its capacity is fixed once in the constructor from the
     * heap limit.
     */
    private com.mbridge.msdk.foundation.same.cache.MemoryCache<String, Bitmap> memoryCache;
    private TaskDispatcher downloadManager;
    /**
     * Maps each URL with a download in flight to the callbacks waiting on it; while an entry
     * exists, startDownload and scheduleDownload only append callbacks instead of starting a
     * second download for that URL.
     */
    private LinkedHashMap<String, List<LoadCallback>> pendingCallbacks = new LinkedHashMap<>();

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread; message what 1 carries a
     * finished download (key and file path in the bundle), what 2 a failed one (key and error
     * message).
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
            if (msg.what == 1) {
                final String key = msg.getData().getString(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 223));
                String path = msg.getData().getString(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 238));
                Bitmap bitmap = BitmapDecoder.decode(path);
                // The decoded bitmap is cached before callbacks run, so a callback that calls
                // getBitmap for this key already finds it in memory when decoding succeeded.
                putBitmap(key, bitmap);

                List<LoadCallback> callbacks = pendingCallbacks.get(key);
                if (callbacks != null) {
                    for (final LoadCallback callback : callbacks) {
                        if (callback != null) {
                            callback.onSuccessLoad(bitmap, key);
                        }
                    }
                }

                // The entry is removed only after every listed callback has been told, so a
                // request for this URL arriving later schedules a fresh download instead of
                // joining a finished one.
                pendingCallbacks.remove(key);
            } else if (msg.what == 2) {
                final String key = msg.getData().getString(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 17));
                String message = msg.getData().getString(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 239));

                List<LoadCallback> callbacks = pendingCallbacks.get(key);
                if (callbacks != null) {
                    for (final LoadCallback callback : callbacks) {
                        if (callback != null) {
                            callback.onFailedLoad(message, key);
                        }
                    }
                }

                pendingCallbacks.remove(key);
            }
            } catch (Throwable e) {
                // Any Throwable from decoding or from a callback is caught here so it does not
                // escape into the main looper.
                e.printStackTrace();
            }
        }
    };

    /**
     * Cache size is the maximum heap divided by the server config's ratio, falling back to 10 when
     * there is no config or the ratio is zero or negative; for example a 268435456-byte heap with
     * the default ratio gives a 26843545-byte cache.
     */
    private BitmapLoader(Context context) {
        downloadManager = new TaskDispatcher(context);
        ServerConfig c = ConfigManager.getInstance().getServerConfig(SdkEnvironment.getInstance().getAppId());
        int maxDiskCacheSize = 10;
        if (c != null) {
            maxDiskCacheSize = c.getMemoryCacheRatio();
        }
        if (maxDiskCacheSize <= 0) {
            maxDiskCacheSize = 10;
        }
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheMemory = maxMemory / maxDiskCacheSize;
        memoryCache = new com.mbridge.msdk.foundation.same.cache.BoundedMemoryCache(cacheMemory);
    }

    /**
     * Creates the instance on the first call only; the context passed on later calls is ignored.
     */
    public static BitmapLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapLoader(context);
        }
        return instance;
    }

    /**
     * Empties the memory cache of an existing instance; does nothing if none has been created or
     * when ImageLoader is handling requests.
     */
    public static void clearSharedCache() {
        if (ExecutorHolder.isSecondaryEnabled() || instance == null) {
            return;
        }
        instance.clearMemoryCache();
    }

    /**
     * Posts the result to the main-looper handler instead of calling the callback on the current
     * thread; with a null callback nothing is posted, and the bitmap is not added to the memory
     * cache in this method.
     */
    public static void notifySuccess(final BitmapLoader loader, String path, Bitmap bitmap, final LoadCallback callback) {
        if (MBridgeConstans.DEBUG) {
            Logger2.debug(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 119),
                    u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 254));
        }

        if (callback != null) {
            loader.handler.post(new LoadSuccessRunnable(loader, callback, bitmap, path));
        }
    }

    /**
     * Failure counterpart of notifySuccess: the message is posted through LoadFailureRunnable to
     * the main handler, and only for a non-null callback.
     */
    public static void notifyFailure(final BitmapLoader loader, String path, String errorMsg, final LoadCallback callback) {
        if (MBridgeConstans.DEBUG) {
            Logger2.debug(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 199),
                    u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 137));
        }

        if (callback != null) {
            loader.handler.post(new LoadFailureRunnable(loader, callback, errorMsg, path));
        }
    }

    /**
     * The first caller for a URL registers a list holding its callback, builds an asynchronous
     * DownloadTask whose DownloadLoadListener carries that callback, and runs it on the CPU pool;
     * later callers for the same URL, while the entry exists, only add their callback if it is not
     * already listed.
     */
    public static void startDownload(final BitmapLoader loader, String path, String url, String localPath, boolean readCacheFail, boolean forceDownload, final LoadCallback callback, final BitmapTransformer transformer) {
        if (!loader.pendingCallbacks.containsKey(url)) {
            List<LoadCallback> callbacks = new LinkedList<>();
            callbacks.add(callback);
            loader.pendingCallbacks.put(url, callbacks);

            DownloadTask task = new DownloadTask(path, url, localPath, transformer);
            // a cached file that failed to decode is downloaded again
            task.setForceDownload(readCacheFail);
            task.setListener(new DownloadLoadListener(loader, transformer, path, callback));

            ThreadPools.getCpuPool().execute(task);
        } else {
            List<LoadCallback> callbacks = loader.pendingCallbacks.get(url);

            if (callbacks != null) {
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
        }
    }

    /**
     * Same coalescing as startDownload, but the task reports through handler messages, so every
     * callback in the list is answered when it finishes, and it is submitted to the TaskDispatcher
     * rather than the CPU pool.
     */
    private void scheduleDownload(String key, String url, String filePath, boolean cacheFailed, boolean force, LoadCallback callback) {
        if (!pendingCallbacks.containsKey(url)) {
            List<LoadCallback> callbacks = new LinkedList<>();
            callbacks.add(callback);
            pendingCallbacks.put(url, callbacks);
            DownloadTask task = createDownloadTask(key, url, filePath, cacheFailed, force);
            downloadManager.submit(task);
        } else {
            List<LoadCallback> callbacks = pendingCallbacks.get(url);
            if (callbacks != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    /**
     * Builds a synchronous DownloadTask whose listener turns each outcome into a handler message
     * (1 for success, 2 for failure), moving result handling onto the main thread; cacheFailed
     * becomes the task's force flag.
     */
    private DownloadTask createDownloadTask(String key, String url, String filePath, boolean cacheFailed, boolean force) {

        DownloadTask.DownloadListener2 downloadListener = new DownloadTask.DownloadListener2() {
            @Override
            public void onDownloadSuccess(String url, String filePath) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 43), url);
                bundle.putString(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 117), filePath);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onDownloadFailure(String url, String message) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 115), url);
                bundle.putString(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 245), message);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        };
        DownloadTask task = new DownloadTask(key, url, filePath);
        task.setForceDownload(cacheFailed);
        task.setListener(downloadListener);
        return task;
    }

    private Bitmap getCachedBitmap(String url) {
        return memoryCache.get(url);
    }

    /**
     * Synchronous lookup: memory first, then decoding the disk file for the URL, which is cached
     * on success; returns null for an empty URL, a missing file or a file that does not decode,
     * and it never starts a download.
     */
    public final Bitmap getBitmap(String url) {
        if (CampaignViewUtils.isEmpty(url)) {
            return null;
        }

        if (ExecutorHolder.isSecondaryEnabled()) {
            return ImageLoader.SingletonHolder.getInstance().getCachedBitmap(url);
        }

        String filePath = DensityUtils.getCacheFilePath(url);
        File file = new File(filePath);
        Bitmap cached = getCachedBitmap(url);
        if (cached != null) {
            return getCachedBitmap(url);
        } else if (file.exists()) {
            Bitmap bitmap = BitmapDecoder.decode(filePath);

            if (bitmap != null) {
                putBitmap(url, bitmap);
                return bitmap;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Drops cached bitmaps and forgets all waiting callbacks, so a handler message for a download
     * still in flight then finds no callbacks to call.
     */
    public final void clear() {
        if (ExecutorHolder.isSecondaryEnabled()) {
            return;
        }

        memoryCache.clear();
        if (pendingCallbacks != null) {
            pendingCallbacks.clear();
        }
    }

    /**
     * Keeps the first bitmap stored for a URL: an existing entry is never replaced and null
     * bitmaps are ignored.
     */
    public final void putBitmap(String url, Bitmap bitmap) {
        if (getCachedBitmap(url) == null && bitmap != null) {
            memoryCache.put(url, bitmap);
        }
    }

    /**
     * Three routes: ImageLoader when isSecondaryEnabled() is true; an off-thread LocalLoadTask
     * when isPrimaryEnabled() is true; otherwise a synchronous check on the calling thread; an
     * empty URL or cache path returns without calling the callback.
     */
    public final void loadBitmap(final String url, final LoadCallback callback) {
        if (ExecutorHolder.isSecondaryEnabled()) {
            ImageLoader.SingletonHolder.getInstance().buildRequest(url,null,callback);
            return;
        }
        String file = DensityUtils.getCacheFilePath(url);
        if (ExecutorHolder.isPrimaryEnabled()) {
            if (CampaignViewUtils.isEmpty(url) ||
                    CampaignViewUtils.isEmpty(url) ||
                    CampaignViewUtils.isEmpty(file)) {
                return;
            }

            if (!ExecutorHolder.isSecondaryEnabled()) {
                // The URL doubles as key; there is no transformer and no forced download, and this
                // route does not consult the memory cache first.
                LocalLoadTask loadTask = new LocalLoadTask(this, file, null, url, callback, url, false);
                ExecutorHolder.getSharedExecutor().execute(loadTask);
                return;
            }
        } else {
            if (CampaignViewUtils.isEmpty(url) ||
                    CampaignViewUtils.isEmpty(url) ||
                    CampaignViewUtils.isEmpty(file)) {
                return;
            }

            if (!ExecutorHolder.isSecondaryEnabled()) {
                final File f = new File(file);
                Bitmap cache = getCachedBitmap(url);
                // A recycled bitmap can no longer be drawn, so it is treated as a cache miss.
                if (cache != null && !cache.isRecycled()) {
                    // Cache hits call the callback synchronously on the caller's thread, while
                    // download results arrive on the main thread.
                    callback.onSuccessLoad(cache, url);
                    return;
                }


                boolean readCacheFail = false;
                if (f.exists()) {
                    Bitmap bitmap = BitmapDecoder.decode(file);

                    if (bitmap != null && !bitmap.isRecycled()) {
                        putBitmap(url, bitmap);
                        callback.onSuccessLoad(bitmap, url);
                        return;
                    } else {
                        // Marks a file that exists but does not decode, so the scheduled download
                        // skips it and fetches the image again.
                        readCacheFail = true;
                    }
                }

                scheduleDownload(url, url, file, readCacheFail, false, callback);
                return;
            }
        }
        // Reached only when isSecondaryEnabled() turns true between the first check and the later
        // one.
        ImageLoader.SingletonHolder.getInstance().buildRequest(url,null,callback);
    }

    /**
     * Unlike getBitmap this does not decode, so an existing file counts as available even if it
     * could not be decoded.
     */
    public final boolean hasBitmap(String url) {
        if (CampaignViewUtils.isEmpty(url)) {
            return false;
        }

        if (ExecutorHolder.isSecondaryEnabled()) {
            return ImageLoader.SingletonHolder.getInstance().isCached(url);
        }
        String filePath = DensityUtils.getCacheFilePath(url);
        File file = new File(filePath);
        Bitmap cached = getCachedBitmap(url);
        if (cached != null) {
            return true;
        } else if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public final void clearMemoryCache() {
        if (ExecutorHolder.isSecondaryEnabled()) {
            return;
        }
        if (memoryCache != null) {
            memoryCache.clear();
        }
    }

    /**
     * Removes only from memory; the disk file stays, so getBitmap or loadBitmap can decode it
     * again, and errors from the cache are logged rather than thrown.
     */
    public final void removeBitmap(String url) {
        if (ExecutorHolder.isSecondaryEnabled()) {
            return;
        }
        try {
            if (memoryCache != null && memoryCache.keys().contains(url)) {
                memoryCache.remove(url);
            }
        } catch (Throwable e) {
            Logger2.error(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 220), e.getMessage());
        }
    }
}
