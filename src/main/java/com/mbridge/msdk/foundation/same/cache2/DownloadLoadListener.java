/*
 * Completes a download started by BitmapLoader.startDownload for one callback: it decodes the
 * downloaded file, applies the optional BitmapTransformer, and reports through
 * BitmapLoader.notifySuccess or notifyFailure, which post the result to the main handler. Its
 * methods run on whatever thread DownloadTask delivers results on.
 */
package com.mbridge.msdk.foundation.same.cache2;

import android.graphics.Bitmap;

import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92;
import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u8975u8070u6b1au8070u7e92_2;

public final class DownloadLoadListener implements DownloadTask.DownloadListener2 {
    public final BitmapLoader val$loader;
    public final BitmapTransformer val$transformer;
    public final String val$key;
    public final LoadCallback val$callback;

    public DownloadLoadListener(BitmapLoader bitmapLoader, BitmapTransformer transformer, String key, LoadCallback callback) {
        val$loader = bitmapLoader;
        val$transformer = transformer;
        val$key = key;
        val$callback = callback;
    }

    @Override
    public void onDownloadSuccess(String url, String filePath) {
        // A null or recycled decode result is reported as a failure, so it is not passed on to the
        // callback.
        Bitmap bitmap = BitmapDecoder.decode(filePath);
        if (bitmap == null || bitmap.isRecycled()) {
            BitmapLoader.notifyFailure(val$loader, val$key,
                    u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 235), val$callback);
        } else {
            // A transformer returning null or throwing an Exception turns the load into a failure;
            // the untransformed bitmap is then not delivered.
            if (val$transformer != null) {
                try {
                    Bitmap transformed = val$transformer.transform(bitmap);
                    if (transformed != null) {
                        BitmapLoader.notifySuccess(val$loader, val$key, transformed, val$callback);
                    } else {
                        BitmapLoader.notifyFailure(val$loader, val$key,
                                u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 205), val$callback);
                    }
                } catch (Exception e) {
                    BitmapLoader.notifyFailure(val$loader, val$key,
                            u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 180), val$callback);
                }
            } else {
                BitmapLoader.notifySuccess(val$loader, val$key, bitmap, val$callback);
            }
        }
    }

    @Override
    public void onDownloadFailure(String url, String message) {
        // The task's message is passed on unchanged, reported under the key this listener was
        // built with rather than the URL.
        BitmapLoader.notifyFailure(val$loader, val$key, message, val$callback);
    }
}
