package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.network.LoadResult;

/**
 * Stand-in for the channel answer of vivo's union SDK (no registry serves it): the channel and
 * whether the server found one.
 */
public class ChannelLoadResult extends LoadResult {
    private String channel;
    private boolean success;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
