/*
 * Downloads images into an on-disk cache and hands decoded bitmaps back to callers. buildRequest
 * moves work onto a shared thread pool. There it builds a download request for the url's cache
 * file name and starts it. The ImageDownloadListener attached to that request reacts to completion
 * by decoding, and optionally transforming, the file on the pool again, then posts success or
 * failure through a main-looper handler. getCachedBitmap and isCached check the same path
 * synchronously: the image directory plus the name CacheUtil derives from the url, so all three
 * agree on where a given url's image lives.
 */
package com.mbridge.msdk.foundation.same.cache2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.download.DownloadError;
import com.mbridge.msdk.foundation.download.DownloadMessage;
import com.mbridge.msdk.foundation.download.DownloadPriority;
import com.mbridge.msdk.foundation.download.DownloadResourceType;
import com.mbridge.msdk.foundation.download.MBDownloadManager;
import com.mbridge.msdk.foundation.download.OnDownloadStateListener;
import com.mbridge.msdk.foundation.download.core.DownloadRequest;
import com.mbridge.msdk.foundation.same.layout.CacheManager;
import com.mbridge.msdk.foundation.same.layout.DirType;
import com.mbridge.msdk.foundation.tools.CacheUtil;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

import obfuscation.strings.runtime.decoder.support.StringDecoder2;
import obfuscation.strings.runtime.decoder.support.StringDecoder3;

public final class ImageLoader {

    /**
     * Bound to the main looper; every LoadCallback call in this class is posted through it, so
     * onSuccessLoad and onFailedLoad run on the UI thread.
     */
    private final Handler mainHandler;
    /**
     * Ends with a file separator so a generated file name can be appended by plain concatenation,
     * as every path built in this class does.
     */
    private final String cacheDirectory;
    /**
     * One pool serves two jobs: building and starting requests, and decoding finished downloads.
     */
    private final ThreadPoolExecutor executor;

    private ImageLoader() {
        mainHandler = new Handler(Looper.getMainLooper());
        cacheDirectory = CacheManager.getDirPath(DirType.IMAGE) + File.separator;
        executor = ExecutorHolder.getSharedExecutor();
    }

    /**
     * The holder class is initialized only when getInstance is first called, and JVM class
     * initialization guarantees a single ImageLoader even under concurrent first calls.
     */
    public static final class SingletonHolder {
        private static final ImageLoader INSTANCE = new ImageLoader();

        public static ImageLoader getInstance() {
            return INSTANCE;
        }
    }

    // Accessors used by the download task
    public static Handler getHandler(ImageLoader outer) { return outer.mainHandler; }
    /**
     * Static bridge to buildDownloadRequest; the md5 argument becomes the local file name the
     * download is saved under.
     */
    public static DownloadRequest createRequest(ImageLoader outer, String md5, String url, BitmapTransformer xform, LoadCallback cb) {
        return outer.buildDownloadRequest(md5, url, xform, cb);
    }

    /**
     * Builds a request without starting it; returns null when any step throws, which buildRequest
     * turns into a failure callback.
     */
    private DownloadRequest<?> buildDownloadRequest(final String fileName, final String url, BitmapTransformer transformer, LoadCallback callback) {
        DownloadRequest<?> downloadRequest = null;
        try {
            DownloadMessage<Object> mMessage = new DownloadMessage<>(new Object(), url, fileName, 100, DownloadResourceType.DOWNLOAD_RESOURCE_TYPE_IMAGE);
            // Read, connect and write timeouts are 30000 ms each, with low priority and one HTTP
            // retry. The file is written under cacheDirectory, and the listener receives the same
            // directory and file name, so it decodes exactly the file just downloaded.
            downloadRequest = MBDownloadManager.getInstance().download(mMessage)
                    .withReadTimeout(30000L)
                    .withConnectTimeout(30000L)
                    .withWriteTimeout(30000L)
                    .withDownloadPriority(DownloadPriority.LOW)
                    .withHttpRetryCounter(1)
                    .withDirectoryPathInternal(cacheDirectory)
                    .withDownloadStateListener(new ImageDownloadListener(mainHandler, executor, url, cacheDirectory, fileName, transformer, callback))
                    .withProgressStateListener(null)
                    .with(StringDecoder2.decode(new byte[]{}, 122), Boolean.FALSE.toString())
                    .build();
        } catch (Exception ex) {
            // Errors are only logged in debug builds; either way the caller just receives null.
            if (MBridgeConstans.DEBUG) {
                Logger2.error(StringDecoder3.decode(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 216), ex);
            }
        }
        return downloadRequest;
    }

    /**
     * Synchronously decodes the cached image for the url, or returns null. This method will block the current thread.
     */
    public Bitmap getCachedBitmap(String url) {
        if (MBridgeConstans.DEBUG) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 159), StringDecoder3.decode(new byte[]{}, 7) + url);
        }
        // A null or empty url returns before any file name is generated.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String cacheFile = CacheUtil.generateFileName(url);
        String path = cacheDirectory + cacheFile;
        File file = new File(path);
        // isFile is false both for a missing path and for a directory, so only a regular file
        // reaches the decoder.
        if (file.isFile() && file.exists()) {
            try {
                // Decoding runs on the calling thread; BitmapFactory returns null for a file it
                // cannot decode, so null here can also mean an unreadable cache entry.
                return decodeBitmapFromFile(path);
            } catch (Exception ex) {
                if (MBridgeConstans.DEBUG) {
                    Logger2.error(StringDecoder3.decode(new byte[]{}, 133), StringDecoder3.decode(new byte[]{}, 121), ex);
                }
            }
        }
        return null;
    }

    /**
     * Downloads the image on the executor and delivers it to the callback
     */
    public void buildRequest(final String url, final BitmapTransformer transformer, final LoadCallback callback) {
        try {
            // Request construction happens on the pool, not the caller's thread; if execute throws
            // (for example when the pool rejects the task), the exception is caught below and no
            // callback is ever invoked.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    String fileName = CacheUtil.generateFileName(url);
                    DownloadRequest<?> downloadRequest = createRequest(ImageLoader.this, fileName, url, transformer, callback);
                    // A null request means construction failed; the failure is posted to the main
                    // thread unless there is no callback to tell.
                    if (downloadRequest == null) {
                        if (MBridgeConstans.DEBUG) {
                            Logger2.warn(StringDecoder2.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 1));
                        }
                        if (callback == null) {
                            return;
                        }
                        Runnable errTask = new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailedLoad(StringDecoder3.decode(new byte[]{}, 212), url);
                            }
                        };
                        getHandler(ImageLoader.this).post(errTask);
                    } else {
                        // From here the result arrives only through the ImageDownloadListener
                        // created in buildDownloadRequest.
                        downloadRequest.start();
                    }
                }
            });
        } catch (Exception ex) {
            if (MBridgeConstans.DEBUG) {
                Logger2.error(StringDecoder3.decode(new byte[]{}, 243), StringDecoder3.decode(new byte[]{}, 241), ex);
            }
        }
    }

    /**
     * Tied to one url and one cache file; completion triggers a decode on the executor, while an
     * error goes straight to notifyFailure.
     */
    public static final class ImageDownloadListener implements OnDownloadStateListener<Object> {

        private final Handler handler;
        private final ThreadPoolExecutor executor;
        private final String url;
        private final String directory;
        private final String fileName;
        private final BitmapTransformer transformer;
        private final LoadCallback callback;

        /**
         * Constructor
         *
         * @param handler, main thread handler
         * @param executor, thread pool
         * @param url, original image url for callback
         * @param directory, local directory where the image is saved
         * @param fileName, local file name where the image is saved locally
         * @param transformer, pre-processor that allows modifying images before being given to clients.
         *                     Can be null.
         * @param callback, you will receive the decoded image from this interface
         */
        public ImageDownloadListener(
                Handler handler, ThreadPoolExecutor executor, String url, String directory, String fileName, BitmapTransformer transformer, LoadCallback callback) {
            this.handler = handler;
            this.executor = executor;
            this.url = url;
            this.directory = directory;
            this.fileName = fileName;
            this.transformer = transformer;
            this.callback = callback;
        }

        /**
         * Returns the input bitmap when there is no transformer or when it throws, so a failing
         * transformer yields the untransformed image; a transformer that returns null makes
         * decodeAndDeliver report a failure.
         */
        private Bitmap transform(Bitmap bitmap, BitmapTransformer transformer) {
            if (transformer == null) {
                return bitmap;
            }
            try {
                bitmap = transformer.transform(bitmap);
            } catch (Exception ex) {
                if (MBridgeConstans.DEBUG) {
                    Logger2.error(StringDecoder2.decode(new byte[]{}, 174), StringDecoder3.decode(new byte[]{}, 253), ex);
                }
            }
            return bitmap;
        }

        // Accessors used by the delivery task
        public static String getUrl(ImageDownloadListener outer) { return outer.url; }
        public static LoadCallback getCallback(ImageDownloadListener outer) { return outer.callback; }

        /**
         * Runs on the executor. It decodes directory + fileName, transforms the result, and posts
         * success; a null decode or a null transform result sets a failure message instead, and
         * any exception is also reported as a failure. With no callback it returns before doing
         * any decode work.
         */
        public static void decodeAndDeliver(ImageDownloadListener outer) {
            if (outer.callback == null) {
                return;
            }
            try {
                String fullPath = outer.directory + outer.fileName;
                final Bitmap bitmap = decodeLocalBitmap(fullPath);
                String failedMessage = null;
                if (bitmap == null) {
                    failedMessage = StringDecoder3.decode(new byte[]{}, 71);
                } else {
                    // If the transformer throws, this is the original decoded bitmap, not a
                    // failure.
                    final Bitmap result = outer.transform(bitmap, outer.transformer);
                    if (result != null) {
                        if (outer.callback == null) {
                            return;
                        }
                        Runnable deliver = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    getCallback(outer).onSuccessLoad(result, getUrl(outer));
                                } catch (Exception ex) {
                                    if (MBridgeConstans.DEBUG) {
                                        Logger2.error(StringDecoder2.decode(new byte[]{}, 175), StringDecoder3.decode(new byte[]{}, 3), ex);
                                    }
                                }
                            }
                        };
                        // Posting moves onSuccessLoad to the main thread; an exception thrown
                        // inside the callback is logged and not turned into a failure callback.
                        outer.handler.post(deliver);
                    } else {
                        failedMessage = StringDecoder3.decode(new byte[]{}, 201);
                    }
                }
                // failedMessage is set only on the two failure branches, so each call delivers
                // either success or failure, never both.
                if (failedMessage != null) {
                    outer.notifyFailure(failedMessage);
                }
            } catch (Exception ex) {
                if (MBridgeConstans.DEBUG) {
                    Logger2.debug(StringDecoder3.decode(new byte[]{}, 212), StringDecoder3.decode(new byte[]{}, 158) + ex.getLocalizedMessage());
                }
                outer.notifyFailure(StringDecoder2.decode(new byte[]{}, 238));
            }
        }

        /**
         * Posts onFailedLoad with the stored url and the given message to the main thread;
         * exceptions from the callback itself are caught there.
         */
        private void notifyFailure(final String message) {
            if (callback == null) {
                return;
            }
            Runnable errTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onFailedLoad(url, message);
                    } catch (Exception ex) {
                        if (MBridgeConstans.DEBUG) {
                            Logger2.error(StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 51), ex);
                        }
                    }
                }
            };
            handler.post(errTask);
        }

        /**
         * Start events are ignored; the callback hears nothing until completion or error.
         */
        @Override
        public void onDownloadStart(DownloadMessage<Object> message) {
            // Do nothing
        }

        @Override
        public void onDownloadComplete(DownloadMessage<Object> message) {
            // Debug-only diagnostics that log the downloaded file's size or warn that it is
            // missing; they do not affect delivery, because the decode below still runs and
            // reports failure if the file is absent.
            if (MBridgeConstans.DEBUG) {
                Logger2.debug(StringDecoder3.decode(new byte[]{}, 197), StringDecoder3.decode(new byte[]{}, 72) + this.url + StringDecoder3.decode(new byte[]{}, 5) + this.directory + this.fileName);
                File file = null;
                try {
                    file = new File(directory + fileName);
                } catch (Exception ex) {
                    if (MBridgeConstans.DEBUG) {
                        Logger2.error(StringDecoder3.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 26), ex);
                    }
                }
                if (file != null && file.isFile() && file.exists()) {
                    Logger2.debug(StringDecoder3.decode(new byte[]{}, 152), StringDecoder2.decode(new byte[]{}, 80) + file.length());
                } else {
                    Logger2.warn(StringDecoder2.decode(new byte[]{}, 247), StringDecoder2.decode(new byte[]{}, 174));
                }
            }
            // Decode off the main thread
            Runnable decodeTask = new Runnable() {
                @Override
                public void run() {
                    decodeAndDeliver(ImageDownloadListener.this);
                }
            };
            // Only the final callback returns to the main thread, through the handler inside
            // decodeAndDeliver; decoding and transforming stay on the pool.
            executor.execute(decodeTask);
        }

        @Override
        public void onDownloadError(DownloadMessage<Object> message, DownloadError downloadError) {
            if (MBridgeConstans.DEBUG) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 22) + downloadError.getException().getLocalizedMessage());
            }
            // The failure message is the exception's localized message, passed through as is,
            // which may be null.
            this.notifyFailure(downloadError.getException().getLocalizedMessage());
        }

    }

    /**
     * Returns whether the image for the url is cached on disk.
     */
    public boolean isCached(String url) {
        if (MBridgeConstans.DEBUG) {
            Logger2.debug(StringDecoder3.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 33) + url);
        }
        // A null or empty url answers false without touching the disk.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            String fileName = CacheUtil.generateFileName(url);
            String path = cacheDirectory + fileName;
            File file = null;
            try {
                file = new File(path);
            } catch (Exception ex) {
                if (MBridgeConstans.DEBUG) {
                    Logger2.error(StringDecoder2.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 43), ex);
                }
            }
            // True only for an existing regular file; it does not check that the file decodes, so
            // isCached can be true while getCachedBitmap still returns null.
            return file != null && file.isFile() && file.exists();
        } catch (Exception ex) {
            if (MBridgeConstans.DEBUG) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 132), StringDecoder3.decode(new byte[]{}, 166), ex);
            }
        }
        return false;
    }

    /**
     * Public entry point used by decodeAndDeliver, so downloaded and cached images are decoded
     * with the same options.
     */
    public static Bitmap decodeLocalBitmap(String path) {
        return decodeBitmapFromFile(path);
    }

    /**
     * Two passes over the file. The first, with inJustDecodeBounds set, fills only the dimension
     * fields of options and returns null. The second decodes the pixels with the same options
     * object. No inSampleSize is set, so the bitmap comes back at full resolution.
     */
    private static Bitmap decodeBitmapFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Must be reset before the second call, otherwise that call would also return null without
        // decoding pixels.
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inDither = true;
        return BitmapFactory.decodeFile(path, options);
    }

}
