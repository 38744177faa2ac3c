/*
 * Sends the stored channel code and package name to the server through NetRequester.
 * ChannelDataParser builds the ChannelLoadResult from the JSON reply, and ChannelDataListener
 * turns that outcome into a mode code for the caller's ResultCallback.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.network.DataCallback;
import com.vivo.unionsdk.network.NetRequester;

import java.util.HashMap;

import ads.guard.strings.codec.runtime.CipherUtil;
import ads.guard.strings.codec.runtime.StringDecoder2;

public class ChannelRequest {

    public static void requestChannel(String packageName, String channelCode, ChannelManager.ResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[] {}, 164), channelCode);
        params.put(CipherUtil.decode(new byte[] {}, 120), packageName);

        ChannelDataListener listener = new ChannelDataListener(callback);
        DataCallback dataCallback = new ChannelDataParser();
        NetRequester.request(CipherUtil.decode(new byte[] {}, 16), params, listener, dataCallback);
    }


}
