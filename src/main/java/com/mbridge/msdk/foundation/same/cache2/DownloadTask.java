/*
 * Downloads a URL to a local file and reports the file path or an error to a DownloadListener2.
 * Unless forced, an existing non-empty file is reported at once without a network request. Network
 * results are delivered on the HTTP callback thread or, for tasks built with the transformer
 * constructor, on the CPU queue pool. Without a listener, results are dropped.
 */
package com.mbridge.msdk.foundation.same.cache2;

import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.same.net.HttpCallback;
import com.mbridge.msdk.foundation.same.net.HttpResponse;
import com.mbridge.msdk.foundation.same.net.error.HttpError;
import com.mbridge.msdk.foundation.same.net.request.BaseRequest;
import com.mbridge.msdk.foundation.same.task.ThreadPools;
import com.mbridge.msdk.foundation.same.tasks.Task;

import java.io.File;

import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92;
import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u8975u8070u6b1au8070u7e92_2;

public final class DownloadTask extends Task {


    private String key;
    private String url;
    private String filePath;
    private DownloadListener2 listener;
    private boolean forceDownload = false;
    /**
     * Set only by the four-argument constructor; the transformer itself is not kept.
     */
    private boolean async = false;

    public DownloadTask(String key, String url, String filePath) {
        this.key = key;
        this.url = url;
        this.filePath = filePath;
    }

    public DownloadTask(String key, String url, String filePath, BitmapTransformer transformer) {
        this.key = key;
        this.url = url;
        this.filePath = filePath;
        this.async = true;
    }

    public final void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public final void setForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
    }

    @Override
    public void run() {
        // forceDownload skips the disk check; BitmapLoader sets it when a cached file failed to
        // decode, so that file is replaced.
        if (!forceDownload) {
            // An empty path leaves nowhere to store the file, so the task fails without
            // downloading.
            if (TextUtils.isEmpty(filePath)) {
                notifyListenerFailure(url, u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 118));
            } else {
                File file = new File(filePath);
                // A zero-length file counts as absent, so an empty earlier download is fetched
                // again.
                if (file.exists() && file.length() > 0) {
                    notifyResult();
                } else {
                    startDownload();
                }
            }
        } else {
            startDownload();
        }
    }

    /**
     * Does nothing; a started task cannot be stopped through it.
     */
    @Override
    public void cancel() {
    }

    /**
     * Checks the file once more before reporting, so success is only sent when the file is there;
     * otherwise the failure message includes the path.
     */
    public void notifyResult() {
        final File file = new File(filePath);
        if (file.exists()) {
            if (listener != null) {
                listener.onDownloadSuccess(url, filePath);
            }
        } else {
            notifyListenerFailure(url, u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 50) + filePath + u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 181));
        }
    }

    private void notifyListenerFailure(String key, String message) {
        if (listener != null) {
            listener.onDownloadFailure(key, message);
        }
    }

    /**
     * Any Exception, and OutOfMemoryError, raised while starting the request is reported as a
     * failure with its message, which may be null.
     */
    private void startDownload() {
        try {
            File filePath = new File(this.filePath);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            if (filePath.exists()) {
                filePath.delete();
            }

            // downloadFile writes to the given file; onSuccess then re-checks the file through
            // notifyResult rather than relying on the response.
            BaseRequest.downloadFile(filePath, url, new HttpCallback<Void>() {
                @Override
                public void onSuccess(HttpResponse response) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            getFilePath(DownloadTask.this);
                            notifyResult();
                        }
                    };
                    // Async tasks move the result off the HTTP callback thread onto the CPU queue
                    // pool, where DownloadLoadListener decodes the bitmap.
                    if (isAsync(DownloadTask.this)) {
                        ThreadPools.getCpuQueuePool().execute(runnable);
                    } else {
                        runnable.run();
                    }
                }

                @Override
                public void onProgressChange(long contentLength, long completedLength) {

                }

                @Override
                public void onError(HttpError error) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The failure message combines the HTTP error code and the URL.
                            notifyFailureOf(DownloadTask.this, getUrl(DownloadTask.this), u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 75) + error.errorCode + u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 146) + getUrl(DownloadTask.this));
                        }
                    };
                    if (isAsync(DownloadTask.this)) {
                        ThreadPools.getCpuQueuePool().execute(runnable);
                    } else {
                        runnable.run();
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (Exception e) {
            notifyListenerFailure(url, e.getMessage());
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        } catch (OutOfMemoryError e) {
            notifyListenerFailure(url, e.getMessage());
        }

    }

    private static String getFilePath(DownloadTask downloadTask) {
        return downloadTask.filePath;
    }

    private static boolean isAsync(DownloadTask task) {
        return task.async;
    }

    private static void notifyFailureOf(DownloadTask task, String key, String message) {
        task.notifyListenerFailure(key, message);
    }

    private static String getUrl(DownloadTask task) {
        return task.url;
    }

    /**
     * Both methods receive the task's URL as the first argument.
     */
    public interface DownloadListener2 {
        void onDownloadSuccess(String key, String filePath);

        void onDownloadFailure(String key, String message);
    }
}
