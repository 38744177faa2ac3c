/*
 * Parses the JSON body of the channel request into a ChannelLoadResult. The result carries the
 * channel code, a message and the success flag that ChannelDataListener checks before choosing a
 * mode code.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.network.DataCallback;
import com.vivo.unionsdk.network.LoadResult;
import com.vivo.unionsdk.utils.JsonHelper;

import org.json.JSONObject;

import ads.guard.strings.codec.runtime.CipherUtil;
import ads.guard.strings.codec.runtime.StringDecoder2;

public final class ChannelDataParser extends DataCallback {

    @Override
    public LoadResult parseData(JSONObject data) {
        ChannelLoadResult result = new ChannelLoadResult();
        result.setChannel(JsonHelper.optString(data, StringDecoder2.decode(new byte[] {}, 138)));
        result.setMessage(JsonHelper.optMessage(data, CipherUtil.decode(new byte[] {}, 162)));
        result.setSuccess(JsonHelper.optBoolean(data, CipherUtil.decode(new byte[] {}, 125)).booleanValue());
        return result;
    }

}
