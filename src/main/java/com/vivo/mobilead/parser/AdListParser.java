/*
 * Turns an ad-list response into a list of AdItem objects. The status code and message are read
 * and logged first. Any code other than 1 becomes a RequestException whose code and text come from
 * ErrorMessages, with the server message as fallback text. On success each element of the array
 * becomes one AdItem, in order. The version pair given to the constructor is used only to decide
 * one special error case.
 */
package com.vivo.mobilead.parser;

import com.vivo.ad.model.AdItem;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.unified.exitFloat.FloatManager;
import com.vivo.mobilead.unified.base.error.ErrorMessages;
import com.vivo.mobilead.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obfuscation.runtime.strings.codec.impl.CipherUtil;
import obfuscation.runtime.strings.codec.impl.StringDecoder2;

public class AdListParser extends JsonResponseParser {
    
    private int majorVersion;
    private int minorVersion;
    
    public AdListParser(int majorVersion, int minorVersion) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }
    
    @Override
    public Object parseBody(JSONObject json) throws RequestException, JSONException {
        if (json != null) {
            int code = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 113), json);
            String msg = JsonParserUtil.getString(CipherUtil.decode(new byte[]{}, 123), json);

            String codeInfo = StringDecoder2.decode(new byte[]{}, 79) + code
                    + CipherUtil.decode(new byte[]{}, 90) + msg;
            Logger2.log(CipherUtil.decode(new byte[]{}, 66), codeInfo);

            // The float switch is flipped before the throw, so it takes effect even though the
            // request fails.
            if (code != 1) {
                // this code switches the exit float off for the 5/43 version pair only
                if (code == 20240401 && majorVersion == 5 && minorVersion == 43) {
                    FloatManager.getInstance().setEnabled(false);
                }
                throw new RequestException(ErrorMessages.parseDeviceCode(code),
                        ErrorMessages.getMessageOrDefault(code, msg));
            }

            JSONArray adJsonArray = JsonParserUtil.getJSONArray(CipherUtil.decode(new byte[]{}, 40), json);
            List<AdItem> adItemList = new ArrayList<>();
            if (adJsonArray != null) {
                for (int i = 0; i < adJsonArray.length(); i++) {
                    adItemList.add(new AdItem(adJsonArray.getJSONObject(i)));
                }
                // An empty array yields an empty list rather than an error, and only a missing
                // array falls through to the throw below.
                return adItemList;
            }
        }
        // a missing body or a missing array both end in this error
        throw new RequestException(402121, CipherUtil.decode(new byte[]{}, 17));
    }
    

}
