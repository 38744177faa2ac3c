/*
 * Rejects a null response with RequestException 402123 before any subclass runs, then delegates to
 * parseBody, so subclasses reached through parse always receive a non-null object.
 */
package com.vivo.mobilead.parser;

import com.vivo.mobilead.net.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

import obfuscation.runtime.strings.codec.impl.StringDecoder2;

public abstract class JsonResponseParser extends ResponseParser {

    public Object parse(JSONObject json) throws RequestException, JSONException {
        if (json == null) {
            throw new RequestException(402123, StringDecoder2.decode(new byte[]{}, 150));
        }
        return parseBody(json);
    }
    
    public abstract Object parseBody(JSONObject json)throws RequestException, JSONException;
    
}
