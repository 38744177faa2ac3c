/*
 * Downloads a URL into a file by way of a temporary file. handleStreamResponse writes the response
 * stream to the temporary file. When the target already has the expected length, it instead moves
 * the target onto the temporary path. parseNetworkResponse renames the temporary file onto the
 * target. Progress and cancellation go out through the ResponseDelivery, and the byte array result
 * is always null.
 */
package com.mbridge.msdk.foundation.same.net.request2;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.same.net.HttpResponse;
import com.mbridge.msdk.foundation.same.net.Request2;
import com.mbridge.msdk.foundation.same.net.ResponseDelivery;
import com.mbridge.msdk.foundation.same.net.cache.HeaderUtils;
import com.mbridge.msdk.foundation.same.net.error.HttpError;
import com.mbridge.msdk.foundation.same.net.retry.HttpResponse2;
import com.mbridge.msdk.foundation.same.net.retry.StreamResponse;
import game.core.common.ui.util.Logger2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.zip.GZIPInputStream;

import protection.runtime.strings.decoding.CipherUtil.StringDecoder;
import protection.runtime.strings.decoding.CipherUtil.StringDecoder2;

public class ResumableDownloadRequest extends Request2<Void> {
    private static final String TAG
            = StringDecoder.decode(new byte[] {}, 74);
    private File targetFile;
    private File tempFile;

    public ResumableDownloadRequest(File targetFile, String url) {
        super(0, url);
        this.targetFile = targetFile;
        // The temporary path is the target's path with a constant suffix appended.
        this.tempFile = new File(targetFile + StringDecoder2.decode(new byte[] {}, 153));
    }

    @Override
    public final HttpResponse<Void> parseNetworkResponse(HttpResponse2 response) {
        if (!isCanceled()) {
            if (this.tempFile.canRead() && this.tempFile.length() > 0L) {
                if (this.tempFile.renameTo(this.targetFile))
                    return HttpResponse.success(null, response);
                return HttpResponse.error(new HttpError(4, response));
            }
            return HttpResponse.error(new HttpError(4, response));
        }
        return HttpResponse.error(new HttpError(-2, response));
    }

    @Override
    public final byte[] handleStreamResponse(StreamResponse response, ResponseDelivery delivery) throws IOException {
        String lengthHeader = HeaderUtils.getHeaderValue(response.getHeaders(), StringDecoder2.decode(new byte[] {}, 114));
        // A missing or empty header gives 0; a non-numeric value throws NumberFormatException.
        long contentLength = TextUtils.isEmpty(lengthHeader) ? (long) 0 : Long.valueOf(lengthHeader).longValue();
        if (contentLength <= 0L)
            Logger2.info(TAG, StringDecoder.decode(new byte[] {}, 63));
        // Example: an expected length of 1000 with a 1000-byte target skips the download. A
        // 400-byte target, or an unknown length of 0, downloads again.
        if (contentLength <= 0L || this.targetFile.length() != contentLength) {
            RandomAccessFile randomAccessFile = new RandomAccessFile(this.tempFile.getAbsolutePath(), StringDecoder.decode(new byte[] {}, 31));
            // Truncating means each download starts from byte 0 rather than appending to an
            // earlier partial temporary file.
            randomAccessFile.setLength(0L);
            InputStream inputStream = null;
            try {
                long downloaded = 0L;
                inputStream = response.getContent();
                // Wraps the stream for gzip decoding when the header check says so, unless it is
                // already a GZIPInputStream, so the data is not decoded twice.
                if (HeaderUtils.isHeaderEnabled(response.getHeaders()) && !(inputStream instanceof GZIPInputStream))
                    inputStream = new GZIPInputStream(inputStream);
                byte[] buffer = new byte[6144];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read != -1) {
                        randomAccessFile.write(buffer, 0, read);
                        downloaded += read;
                        // Cancellation is checked only after each chunk of up to 6144 bytes is
                        // written and reported. A cancelled download therefore leaves a partial
                        // temporary file, and the loop breaks to postCancel.
                        delivery.postProgress(this, contentLength, downloaded);
                        if (!isCanceled())
                            continue;
                    } else {
                        return null;
                    }
                    break;
                }
                delivery.postCancel(this);
                return null;
            } finally {
                if (inputStream != null)
                    try {
                        inputStream.close();
                    } catch (Exception exception) {
                        Logger2.error(TAG, exception.getMessage());
                    }
                randomAccessFile.close();
            }
        }
        // Already complete: move it to the temp path so parseNetworkResponse moves it back.
        this.targetFile.renameTo(this.tempFile);
        // Reports the full length at once, since no bytes were read.
        delivery.postProgress(this, contentLength, contentLength);
        return null;
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
