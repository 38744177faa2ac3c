/*
 * Runs a cache-then-network load off the calling thread for BitmapLoader.loadBitmap: it decodes
 * the cache file if present, applies an optional transformer, and otherwise hands over to
 * BitmapLoader.startDownload. Results reach the callback through notifySuccess or notifyFailure,
 * which post to the main handler. It neither reads nor writes the memory cache.
 */
package com.mbridge.msdk.foundation.same.cache2;

import android.graphics.Bitmap;

import java.io.File;

import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u8975u8070u6b1au8070u7e92_2;

public final class LocalLoadTask implements Runnable {
    public final BitmapLoader this$0;
    public final String val$path;
    public final BitmapTransformer val$transformer;
    public final String val$key;
    public final LoadCallback val$callback;
    public final String val$url;
    public final boolean val$forceDownload;

    public LocalLoadTask(BitmapLoader bitmapLoader, String path, BitmapTransformer transformer, String key, LoadCallback callback, String url, boolean forceDownload) {
        this$0 = bitmapLoader;
        val$path = path;
        val$transformer = transformer;
        val$key = key;
        val$callback = callback;
        val$url = url;
        val$forceDownload = forceDownload;
    }

    @Override
    public final void run() {
        if (new File(val$path).exists()) {
            Bitmap b = BitmapDecoder.decode(val$path);
            // A file that exists but decodes to null or a recycled bitmap is treated as unusable:
            // readCacheFail true forces the download to fetch it again.
            if (b == null || b.isRecycled()) {
                BitmapLoader.startDownload(this$0, val$key, val$url, val$path, true, val$forceDownload, val$callback, val$transformer);
            } else {
                // Transformer failures, null or an Exception, are reported as failures rather than
                // falling back to the original bitmap.
                if (val$transformer != null) {
                    try {
                        Bitmap transformed = val$transformer.transform(b);
                        if (transformed != null) {
                            BitmapLoader.notifySuccess(this$0, val$key, transformed, val$callback);
                        } else {
                            BitmapLoader.notifyFailure(this$0, val$key,
                                    u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 233), val$callback);
                        }
                    } catch (Exception e) {
                        BitmapLoader.notifyFailure(this$0, val$key, u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 152), val$callback);
                    }
                } else {
                    BitmapLoader.notifySuccess(this$0, val$key, b, val$callback);
                }
            }
        } else {
            // With no file, the download is not forced, so DownloadTask still reuses a non-empty
            // file that appears before it runs.
            BitmapLoader.startDownload(this$0, val$key, val$url, val$path, false, val$forceDownload, val$callback, val$transformer);
        }
    }
}
