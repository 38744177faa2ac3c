package com.mbridge.msdk.foundation.same.net;

import com.mbridge.msdk.foundation.same.net.error.HttpError;

/* Stand-in for the Mintegral SDK's retry policy interface (not in the tree): the members RetryingHttpNetwork reads. */
public interface RetryPolicy {
    long getTimeoutMs();

    int getCurrentRetryCount();

    boolean isRetryable(HttpError error);
}
