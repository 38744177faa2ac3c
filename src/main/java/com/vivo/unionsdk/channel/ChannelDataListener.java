/*
 * Turns the outcome of the channel network request into one mode code for
 * ChannelManager.ResultCallback. The codes are 0 for normal success, 1 for fallback success, -1
 * for failure without an error code, and -2 for an error code or a rejected result.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.LoadResult;

public final class ChannelDataListener implements DataLoadListener {

    public final ChannelManager.ResultCallback callback;

    public ChannelDataListener(ChannelManager.ResultCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onDataLoadFailed(LoadError error) {
        // For example, an error with code 404 gives -2, while a null error or code 0 gives -1.
        if (error != null && error.getCode() != 0) {
            //请求失败也要回调
            callback.onResult(-2, null);
        } else {
            callback.onResult(-1, null);
        }
    }

    @Override
    public void onDataLoadSucceeded(LoadResult result) {
        // The cast depends on ChannelRequest pairing this listener with ChannelDataParser, which
        // builds a ChannelLoadResult.
        ChannelLoadResult loadResult = (ChannelLoadResult) result;
        if (loadResult.isSuccess()) {
            int mode = loadResult.isFallback() ? 1 : 0;
            callback.onResult(mode, loadResult.getChannel());
        } else {
            callback.onResult(-2, loadResult.getChannel());
        }
    }


}
