package com.mbridge.msdk.foundation.same.net;

import com.mbridge.msdk.foundation.same.net.error.HttpError;

/* Stand-in for the Mintegral SDK's request listener interface (not in the tree): the callbacks DownloadQueue implements. */
public interface ResponseListener<T> {
    void onSuccess(T result);

    void onError(HttpError error);

    void onProgress(long total, long current);
}
