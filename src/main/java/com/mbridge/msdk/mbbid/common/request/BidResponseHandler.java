/*
 * Converts the JSON reply of a bid request into a BidResponsedEx or a failure callback. Subclasses
 * supply onBidFailed and onBidResponse. HTTP errors are passed to onBidFailed with the error's
 * code and description. A received response is handled only if it and its meta are non-null. Its
 * status field must equal 200 and its data object must parse with the stored unit id; otherwise
 * onBidFailed gets the status and a message read from the JSON.
 */
package com.mbridge.msdk.mbbid.common.request;

import com.mbridge.msdk.foundation.same.net.HttpCallback;
import com.mbridge.msdk.foundation.same.net.HttpResponse;
import com.mbridge.msdk.foundation.same.net.cache.ErrorMessages;
import com.mbridge.msdk.foundation.same.net.error.HttpError;
import com.mbridge.msdk.foundation.same.net.pair.StringPair;
import com.mbridge.msdk.foundation.same.net.retry.HttpResponse2;
import com.mbridge.msdk.mbbid.common.BidResponsedEx;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONObject;

import stringguard.core.runtime.codec.decoder.StringDecoder2;
import stringguard.core.runtime.codec.decoder.StringDecoder3;

public abstract class BidResponseHandler extends HttpCallback<JSONObject> {
    private static final String tag = StringDecoder3.decode(new byte[]{}, 52);

    /**
     * The unitId stored here is later passed to the parser so the parsed response is tied to this
     * unit.
     */
    public BidResponseHandler(String placementId, String unitId) {
        this.unitId = unitId;
        this.placementId = placementId;
    }

    public abstract void onBidFailed(int errorCode, String msg);

    public abstract void onBidResponse(BidResponsedEx bidResponseEx);

    @Override
    public void onError(HttpError error) {
        this.onBidFailed(error.code, ErrorMessages.describeError(error));
    }

    @Override
    public void onSuccess(HttpResponse<JSONObject> httpResponse) {
        // The parent's onSuccess runs before any parsing.
        super.onSuccess(httpResponse);
        // If the response or its meta is null, neither onBidResponse nor onBidFailed is called.
        if (httpResponse != null) {
            HttpResponse2 meta = httpResponse.meta;
            if (meta != null) {
                List<StringPair> pairs = meta.pairs;

                JSONObject result = httpResponse.data;
                String msgKey;
                // optInt yields 0 when the status key is absent, so such a reply is reported as a
                // failure with code 0.
                int status = result.optInt(StringDecoder3.decode(new byte[]{}, 120));
                if (HttpURLConnection.HTTP_OK == status) {
                    String dataKey = StringDecoder3.decode(new byte[]{}, 214);
                    JSONObject dataJson = result.optJSONObject(dataKey);
                    BidResponsedEx bidResponse = BidResponsedEx.parseBidResponsedEx(dataJson, this.unitId);
                    if (bidResponse != null) {
                        this.onBidResponse(bidResponse);
                        return;
                    }

                    // When parsing yields null despite status 200, the failure is reported with
                    // 200 and a message read from a different key than for a non-200 status.
                    msgKey = StringDecoder3.decode(new byte[]{}, 40);
                } else {
                    msgKey = StringDecoder2.decode(new byte[]{}, 227);
                }

                // optString returns an empty string when the chosen message key is absent.
                this.onBidFailed(status, result.optString(msgKey));
            }
        }
    }
}
