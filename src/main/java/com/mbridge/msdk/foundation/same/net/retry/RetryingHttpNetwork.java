/*
 * Runs one HTTP request through an HttpStack and turns the outcome into either an HttpResponse2
 * (status 200 to 399) or an HttpError carrying a numeric code. If the request's retry policy
 * reports a current retry count of zero or less, or there is no policy, it makes a single attempt
 * and maps each failure straight to an error. Otherwise it loops until the request is canceled.
 * After each failed attempt, checkRetryAllowed either posts a retry to the ResponseDelivery, so
 * the loop tries again, or rethrows the error. Elapsed time is measured from one start point
 * shared by all attempts.
 */
package com.mbridge.msdk.foundation.same.net.retry;

import android.os.SystemClock;

import com.mbridge.msdk.foundation.same.net.Network;
import com.mbridge.msdk.foundation.same.net.Request2;
import com.mbridge.msdk.foundation.same.net.ResponseDelivery;
import com.mbridge.msdk.foundation.same.net.RetryPolicy;
import com.mbridge.msdk.foundation.same.net.error.HttpError;
import com.mbridge.msdk.foundation.same.net.stack.HttpStack;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLProtocolException;

import org.apache.http.conn.ConnectTimeoutException;

import stringprotect.runtime.support.codec.codec.StringDecoder2;
import stringprotect.runtime.support.codec.codec.StringDecoder3;

public class RetryingHttpNetwork implements Network {
    private static final String logTag = StringDecoder3.dbHelper(new byte[]{}, 55);
    /**
     * Transport that performs each attempt; the code here only interprets its response or its
     * exceptions.
     */
    private final HttpStack httpStack;
    /**
     * Receives retry and cancel notifications, and is also handed to the request when the body is
     * read.
     */
    private final ResponseDelivery delivery;

    /**
     * Both collaborators are stored as given without null checks; a null stack fails at the first
     * attempt with an exception that none of the catches below handle.
     */
    public RetryingHttpNetwork(HttpStack httpStack, ResponseDelivery delivery) {
        this.httpStack = httpStack;
        this.delivery = delivery;
    }

    /**
     * Returns normally only when a retry is allowed, after posting the retry; otherwise it throws
     * the given error. Example: timeout 10000 ms and a retryable error at 4000 ms posts a retry;
     * the same error at 10500 ms is rethrown.
     */
    private void checkRetryAllowed(Request2<?> request, HttpError httpError,
                                   long elapsedTime) throws HttpError {
        // Missing arguments are reported as error code 4 instead of the error being judged.
        if (request == null || httpError == null) {
            throw new HttpError(4, (HttpResponse2) null);
        }

        boolean retryAllowed = false;
        // Any exception from the policy is swallowed, which leaves retryAllowed false so the
        // original error is thrown.
        try {
            RetryPolicy retryPolicy = request.retryPolicy();
            if (retryPolicy != null) {
                long timeOut = retryPolicy.getTimeoutMs();
                // Both conditions must hold: the policy must accept this error, and total time
                // since the first attempt must still be below the policy timeout, which bounds the
                // retry loop for retryable errors.
                retryAllowed = retryPolicy.isRetryable(httpError)
                        && elapsedTime < timeOut;
            }
        } catch (Exception ignored) {
            // do nothing
        }

        if (retryAllowed) {
            delivery.postRetry(request);
        } else {
            throw httpError;
        }
    }

    /**
     * Returns null for a null request. Ends by throwing code -2 when the request is canceled.
     */
    @Override
    public final HttpResponse2 performRequest(Request2<?> request) throws HttpError {
        if (request == null) {
            return null;
        }

        // 统计已经占用的时长
        long startTime = SystemClock.elapsedRealtime();
        // Stays zero when there is no policy, which selects the single-attempt path.
        int retryCounter = 0;

        RetryPolicy retryPolicy = request.retryPolicy();
        if (retryPolicy != null) {
            retryCounter = retryPolicy.getCurrentRetryCount();
        }
        final String logTag = StringDecoder2.timer(new byte[]{}, 168);
        // Marker attached when the retry loop ends because the request was canceled.
        final String x_canceled = StringDecoder3.dbHelper(new byte[]{}, 188);
        // 无重试
        if (retryCounter <= 0) {
            // Cancellation is checked once, before any network work, in the single-attempt path.
            if (request.isCanceled()) {
                request.addMarker(StringDecoder3.dbHelper(new byte[]{}, 217));
                delivery.postCanceled(request);
                throw new HttpError(-2, (HttpResponse2) null);
            }

            // 尝试与服务器连接并发送、接收数据
            HttpResponse response = null;
            byte[] responseContents = null;
            int statusCode;
            try {
                // prepare runs before every attempt, including each retry iteration.
                request.prepare();
                response = httpStack.performRequest(request);
                statusCode = response.getStatusCode();
                // The body is read before the status check, so error responses still carry their
                // body into the error built in the IOException handler.
                responseContents = request.readBody(response, delivery);

                long requestDuration = SystemClock.elapsedRealtime() - startTime;
                // Only 200 to 399 count as success; for example 302 is returned, while 404 is
                // turned into an IOException and handled by the generic IOException catch.
                if (statusCode < 200
                        || statusCode > 399) {
                    // 状态码不在200到399之间, 返回错误
                    throw new IOException();
                }

                return new HttpResponse2(statusCode, responseContents, response.getHeaders());

            } catch (SocketTimeoutException e) {
                // 构造错误原因
                long requestDuration = SystemClock.elapsedRealtime() - startTime;
                new StringBuilder(StringDecoder2.timer(new byte[]{}, 79))
                        .append(e.getMessage()).toString();
                // Each specific exception gets its own code: socket timeout 10, connect timeout 3,
                // connect failure 12, SSL protocol 11, malformed URL 4, unknown host 9. These
                // catches must come before the IOException catch because their types are its
                // subclasses.
                throw new HttpError(10, (HttpResponse2) null);
            } catch (ConnectTimeoutException e) {
                // 构造错误原因
                long requestDuration = SystemClock.elapsedRealtime() - startTime;
                new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 117))
                        .append(e.getMessage()).toString();
                throw new HttpError(3, (HttpResponse2) null);
            } catch (ConnectException e) {
                // 构造错误原因
                long requestDuration = SystemClock.elapsedRealtime() - startTime;
                new StringBuilder(StringDecoder2.timer(new byte[]{}, 47))
                        .append(e.getMessage()).toString();
                throw new HttpError(12, (HttpResponse2) null);
            } catch (SSLProtocolException e) {
                // 构造错误原因
                long requestDuration = SystemClock.elapsedRealtime() - startTime;
                new StringBuilder(StringDecoder2.timer(new byte[]{}, 126))
                        .append(e.getMessage()).toString();
                throw new HttpError(11, (HttpResponse2) null);
            } catch (MalformedURLException e) {
                // 构造错误原因
                long requestDuration = SystemClock.elapsedRealtime() - startTime;
                new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 168))
                        .append(e.getMessage()).toString();
                throw new HttpError(4, (HttpResponse2) null);
            } catch (UnknownHostException e) {
                // 构造错误原因
                long requestDuration = SystemClock.elapsedRealtime() - startTime;
                new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 26))
                        .append(e.getMessage()).toString();
                throw new HttpError(9, (HttpResponse2) null);
            } catch (IOException e) {

                // 构造错误原因
                long requestDuration = SystemClock.elapsedRealtime() - startTime;
                new StringBuilder(StringDecoder2.timer(new byte[]{}, 242))
                        .append(e.getMessage()).toString();
                // A null response means the stack produced nothing, so the failure is reported as
                // 14.
                if (response == null) {
                    // 网络错
                    throw new HttpError(14, (HttpResponse2) null);
                } else {
                    int code = response.getStatusCode();
                    // A response without contents, for example when readBody itself threw, is
                    // reported as 15 with no response attached.
                    if (responseContents == null) {
                        // body为空错误
                        throw new HttpError(15, (HttpResponse2) null);
                    } else {
                        // 包装结构
                        HttpResponse2 responseObj =
                                new HttpResponse2(code, responseContents, response.getHeaders());
                        // The status decides the code: 4xx gives 6 and 5xx gives 7. Anything else,
                        // such as 100 or 600, gives 2, and the wrapped response is attached in
                        // each case.
                        if (code >= 400 && code <= 499) {
                            throw new HttpError(6, responseObj);
                        } else if (code >= 500
                                && code <= 599) {
                            throw new HttpError(7, responseObj);
                        } else {
                            throw new HttpError(2, responseObj);
                        }
                    }
                }
            }
        }
        // 重试
        else {
            // The loop ends through cancellation only when this check fails. A canceled request
            // that has just been cleared for a retry makes no further attempt.
            while (!request.isCanceled()) {
                // 尝试与服务器连接并发送、接收数据

                HttpResponse response = null;
                byte[] responseContents = null;
                long requestDuration;
                int statusCode;
                try {
                    request.prepare();
                    response = httpStack.performRequest(request);
                    statusCode = response.getStatusCode();
                    responseContents = request.readBody(response, delivery);
                    requestDuration = SystemClock.elapsedRealtime() - startTime;
                    // Same success range as the single path; a successful retry returns
                    // immediately and ends the loop.
                    if (statusCode < 200
                            || statusCode > 399) {
                        // 状态码不在200到399之间, 返回错误
                        throw new IOException();
                    }
                    return new HttpResponse2(statusCode, responseContents, response.getHeaders());

                } catch (SocketTimeoutException e) {
                    // 构造错误原因
                    requestDuration = SystemClock.elapsedRealtime() - startTime;
                    new StringBuilder(logTag)
                            .append(e.getMessage()).toString();
                    // When checkRetryAllowed returns, a retry has been posted and the loop runs
                    // another attempt; when it throws, the error leaves this method.
                    checkRetryAllowed(request, new HttpError(10,
                            (HttpResponse2) null), requestDuration);
                } catch (ConnectTimeoutException e) {

                    // 构造错误原因
                    requestDuration = SystemClock.elapsedRealtime() - startTime;
                    new StringBuilder(StringDecoder2.timer(new byte[]{}, 171))
                            .append(e.getMessage()).toString();
                    checkRetryAllowed(request, new HttpError(3,
                            (HttpResponse2) null), requestDuration);
                } catch (ConnectException e) {

                    // 构造错误原因
                    requestDuration = SystemClock.elapsedRealtime() - startTime;
                    new StringBuilder(StringDecoder2.timer(new byte[]{}, 254))
                            .append(e.getMessage()).toString();
                    checkRetryAllowed(request, new HttpError(
                            12, (HttpResponse2) null), requestDuration);
                } catch (SSLProtocolException e) {
                    // 构造错误原因
                    requestDuration = SystemClock.elapsedRealtime() - startTime;
                    new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 190))
                            .append(e.getMessage()).toString();
                    checkRetryAllowed(request, new HttpError(
                            11, (HttpResponse2) null), requestDuration);
                } catch (MalformedURLException e) {
                    // 构造错误原因
                    requestDuration = SystemClock.elapsedRealtime() - startTime;
                    new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 253))
                            .append(e.getMessage()).toString();
                    checkRetryAllowed(request, new HttpError(4,
                            (HttpResponse2) null), requestDuration);
                } catch (UnknownHostException e) {
                    // 构造错误原因
                    requestDuration = SystemClock.elapsedRealtime() - startTime;
                    new StringBuilder(StringDecoder2.timer(new byte[]{}, 6))
                            .append(e.getMessage()).toString();
                    checkRetryAllowed(request, new HttpError(9,
                            (HttpResponse2) null), requestDuration);
                } catch (IOException e) {
                    // 可根据状态码进行处理
                    int code;
                    requestDuration = SystemClock.elapsedRealtime() - startTime;
                    new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 223))
                            .append(e.getMessage()).toString();
                    // Same classification as the single path: no response gives 14 and no contents
                    // gives 15, both offered for retry.
                    if (response == null) {
                        // 网络错
                        checkRetryAllowed(request,
                                new HttpError(14, (HttpResponse2) null), requestDuration);
                    } else {
                        code = response.getStatusCode();
                        if (responseContents == null) {
                            // body为空错误
                            checkRetryAllowed(request, new HttpError(15,
                                    (HttpResponse2) null), requestDuration);
                        } else {
                            HttpResponse2 responseObj = new HttpResponse2(
                                    code, responseContents, response.getHeaders());
                            if (code >= 400
                                    && code <= 499) {
                                // Client errors are thrown at once without consulting the policy,
                                // so a 4xx status is never retried.
                                throw new HttpError(6, responseObj);
                            } else if (code >= 500
                                    && code <= 599) {
                                // Server errors are offered for retry and keep the wrapped
                                // response, so the final error still exposes status and body.
                                checkRetryAllowed(request, new HttpError(
                                        7, responseObj), requestDuration);
                            } else {
                                // Unexpected status codes are offered for retry as code 2, but
                                // without the response attached.
                                checkRetryAllowed(request, new HttpError(
                                        2, (HttpResponse2) null), requestDuration);
                            }
                        }
                    }
                }
            }
        }

        // Reached only from the retry path after the loop sees cancellation. The single path
        // always returns or throws before this point.
        request.addMarker(x_canceled);
        delivery.postCanceled(request);

        // Cancellation is signalled to callers with code -2 after the delivery has been told.
        throw new HttpError(-2, (HttpResponse2) null);
    }
}
