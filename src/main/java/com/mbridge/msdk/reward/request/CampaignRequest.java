/*
 * Handles the HTTP response of a campaign request, branching on a requestType set before the call.
 * Type 0 parses campaigns off the main thread, and type 1 parses frames inline. Subclasses receive
 * onCampaignUnitParsed, onFramesParsed or onRequestFailed. onRequestFailed carries source 1 for
 * transport errors and 3 for server or parse failures. The parse tasks read unitId through the
 * static getUnitId, so it must be set before a response arrives.
 */
package com.mbridge.msdk.reward.request;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.net.HttpCallback;
import com.mbridge.msdk.foundation.same.net.HttpResponse;
import com.mbridge.msdk.foundation.same.net.error.HttpError;
import com.mbridge.msdk.foundation.same.net.cache.ErrorMessages;
import com.mbridge.msdk.foundation.same.net.pair.StringPair;
import com.mbridge.msdk.foundation.same.net.retry.HttpResponse2;
import com.mbridge.msdk.foundation.same.task.ThreadPools;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.out.Frame;

import java.util.List;

import org.json.JSONObject;

import ads.security.strings.codec.runtime.StringCipher;
import ads.security.strings.codec.runtime.StringDecoder;

public abstract class CampaignRequest extends HttpCallback<JSONObject> {
    private static final String TAG = StringCipher.decrypt(new byte[]{}, 94);
    private int requestType;
    private String unitId;

    /**
     * Static accessor that lets CampaignParseTask read the private unitId.
     */
    public static String getUnitId(CampaignRequest campaignRequest) {
        return campaignRequest.unitId;
    }

    public final void setUnitId(String str) {
        this.unitId = str;
    }

    /**
     * onSuccess handles only the values 0 and 1; any other value gives no callback for a
     * successful response.
     */
    public final void setRequestType(int i) {
        this.requestType = i;
    }

    public abstract void onCampaignUnitParsed(List<StringPair> list, CampaignUnit campaignUnit);

    public abstract void onFramesParsed(List<Frame> list);

    public abstract void onRequestFailed(int i, String str, int i2);

    @Override // com.mbridge.msdk.foundation.same.net.HttpCallback
    public void onError(HttpError httpError) {
        Logger2.d(TAG, new StringBuilder(StringCipher.decrypt(new byte[]{}, 240)).append(httpError.code).toString());
        // Transport errors pass the HTTP error code with source 1, which separates them from the
        // server-side failures reported with source 3.
        onRequestFailed(httpError.code, ErrorMessages.describeError(httpError), 1);
    }

    @Override // com.mbridge.msdk.foundation.same.net.HttpCallback
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override // com.mbridge.msdk.foundation.same.net.HttpCallback
    public void onSuccess(HttpResponse<JSONObject> httpResponse) {
        HttpResponse2 networkResponse;
        super.onSuccess(httpResponse);
        // A null response or a null raw response returns without any callback.
        if (httpResponse != null && (networkResponse = httpResponse.rawResponse) != null) {
            if (this.requestType == 0) {
                List<StringPair> headers = networkResponse.headers;
                JSONObject json = httpResponse.result;
                int optInt = json.optInt(StringDecoder.decode(new byte[]{}, 53));
                // Status 1 means success; any other status goes to onRequestFailed with the
                // server's message.
                if (1 == optInt) {
                    calcRequestTime(System.currentTimeMillis());
                    // Parsing moves to the main pool, and the outcome arrives later from
                    // CampaignResultTask on the main handler, so this method returns before any
                    // callback.
                    ThreadPools.getMainPool().execute(new CampaignParseTask(this, json.optString(StringCipher.decrypt(new byte[]{}, 172)), json, headers, optInt));
                    return;
                }
                onRequestFailed(optInt, json.optString(StringDecoder.decode(new byte[]{}, 61)), 3);
            } else if (this.requestType == 1) {
                List<StringPair> headers = networkResponse.headers;
                JSONObject json = httpResponse.result;
                int optInt = json.optInt(StringCipher.decrypt(new byte[]{}, 105));
                if (1 == optInt) {
                    calcRequestTime(System.currentTimeMillis());
                    CampaignUnit campaignUnit;
                    // Uses the same version switch as CampaignParseTask, but here it runs on the
                    // calling thread.
                    if (StringDecoder.decode(new byte[]{}, 70).equals(json.optString(StringCipher.decrypt(new byte[]{}, 11)))) {
                        campaignUnit = CampaignUnit.parseV5CampaignUnit(json.optJSONObject(StringDecoder.decode(new byte[]{}, 85)), getUnitId(this));
                    } else {
                        campaignUnit = CampaignUnit.parseCampaignUnit(json.optJSONObject(StringCipher.decrypt(new byte[]{}, 14)), getUnitId(this));
                    }
                    // Success needs at least one frame, and saveRequestTime receives the frame
                    // count, so 3 frames pass 3.
                    if (campaignUnit != null && campaignUnit.getListFrames() != null && campaignUnit.getListFrames().size() > 0) {
                        List<Frame> listFrames = campaignUnit.getListFrames();
                        onFramesParsed(listFrames);
                        saveRequestTime(listFrames.size());
                        return;
                    }
                    // The message falls back from the unit's msg to a top-level JSON field when
                    // the unit is null or its message is empty, while the code stays at the status
                    // value 1.
                    String msg = campaignUnit != null ? campaignUnit.getMsg() : null;
                    if (TextUtils.isEmpty(msg)) {
                        msg = json.optString(StringDecoder.decode(new byte[]{}, 247));
                    }
                    onRequestFailed(optInt, msg, 3);
                    return;
                }
                onRequestFailed(optInt, json.optString(StringCipher.decrypt(new byte[]{}, 13)), 3);
            }
        }
    }
}
