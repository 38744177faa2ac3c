package com.mbridge.msdk.foundation.same.net.request;

import com.mbridge.msdk.foundation.same.net.HttpCallback;
import com.mbridge.msdk.foundation.same.net.HttpResponse;
import com.mbridge.msdk.foundation.same.net.error.HttpError;
import com.mbridge.msdk.foundation.same.net.retry.HttpResponse2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/* Stand-in for the Mintegral SDK's request client (not in the tree): only the file download DownloadTask uses. Errors
 * carry the kinds ErrorMessages names (6: 4xx, 7: 5xx, 2: other status, 14: no response). */
public class BaseRequest {
    public static void downloadFile(File file, String url, HttpCallback<Void> callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                HttpResponse2 response = new HttpResponse2(code, null, null);
                callback.onError(new HttpError(code >= 400 && code <= 499 ? 6 : code >= 500 && code <= 599 ? 7 : 2, response));
                return;
            }
            long total = connection.getContentLength();
            long done = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    callback.onProgressChange(total, done);
                }
            } finally {
                out.close();
                in.close();
            }
            callback.onSuccess(HttpResponse.<Void>success(null, new HttpResponse2(code, null, null)));
        } catch (IOException e) {
            callback.onError(new HttpError(14, null));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            callback.onFinish();
        }
    }
}
