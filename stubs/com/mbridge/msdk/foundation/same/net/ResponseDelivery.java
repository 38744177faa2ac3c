package com.mbridge.msdk.foundation.same.net;

/* Stand-in for the Mintegral SDK's response delivery interface (not in the tree): the posts the network and the requests make. */
public interface ResponseDelivery {
    void postRetry(Request2<?> request);

    void postCanceled(Request2<?> request);

    void postCancel(Request2<?> request);

    void postProgress(Request2<?> request, long total, long current);
}
