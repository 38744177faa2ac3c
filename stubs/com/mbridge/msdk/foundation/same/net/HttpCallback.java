package com.mbridge.msdk.foundation.same.net;

import com.mbridge.msdk.foundation.same.net.error.HttpError;

/* Stand-in for the Mintegral SDK's response callback base (not in the tree): the callbacks its subclasses override. */
public abstract class HttpCallback<T> {
    public abstract void onSuccess(HttpResponse<T> response);

    public abstract void onError(HttpError error);

    public void onProgressChange(long contentLength, long completedLength) {
    }

    public void onFinish() {
    }
}
