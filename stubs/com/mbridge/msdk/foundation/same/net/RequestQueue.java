package com.mbridge.msdk.foundation.same.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/* Stand-in for the Mintegral SDK's request queue (not in the tree): runs each added request over the network on a worker thread. */
public class RequestQueue {
    private final Network network;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public RequestQueue(Network network) {
        this.network = network;
    }

    public void add(final Request2<?> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    request.deliver(network);
                }
            }
        });
    }
}
