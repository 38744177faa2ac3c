/*
 * Turns a JSON reply into a LoadResult for the network layer. When the object is non-null, a fresh
 * LoadResult gets the message string and the integer code, each only if its key is present, and
 * other fields stay unset. A null object yields null instead of an empty result.
 */
package com.vivo.unionsdk.report;

import com.vivo.unionsdk.network.DataCallback;
import com.vivo.unionsdk.network.LoadResult;

import org.json.JSONException;
import org.json.JSONObject;

import obfuscator.runtime.strings.codec.CipherUtil.StringDecoder;
import obfuscator.runtime.strings.codec.CipherUtil.StringDecoder2;

public final class ReportDataParser extends DataCallback {

    @Override
    public LoadResult parseData(JSONObject data) throws JSONException {
        if (data != null) {
            LoadResult mLoadResult;
            mLoadResult = new LoadResult();
            if (data.has(StringDecoder2.decode(new byte[]{},98))) {
                String string = data.getString(StringDecoder.decode(new byte[]{},76));
                mLoadResult.setMessage(string);
            }
            if (data.has(StringDecoder2.decode(new byte[]{},232))) {
                int  int1 = data.getInt(StringDecoder2.decode(new byte[]{},4));
                mLoadResult.setCode(int1);
            }
            return mLoadResult;
        }
        return null;
    }

    
}
