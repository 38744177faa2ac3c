/*
 * Turns a JSON HTTP response into a CampaignUnit and reports to subclasses through onLoadSuccess
 * or onLoadFailed. setUnitId must be called before the response arrives, because both parsers
 * receive unitId. Transport errors come through onError and are passed to onLoadFailed with the
 * HttpError code and a text from ErrorMessages.
 */
package com.mbridge.msdk.video.dynview.response;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.net.HttpCallback;
import com.mbridge.msdk.foundation.same.net.HttpResponse;
import com.mbridge.msdk.foundation.same.net.error.HttpError;
import com.mbridge.msdk.foundation.same.net.pair.StringPair;
import com.mbridge.msdk.foundation.same.net.retry.HttpResponse2;
import com.mbridge.msdk.foundation.same.net.cache.ErrorMessages;

import java.util.List;

import org.json.JSONObject;

import stringguard.core.codec.decoder.impl.AltStringDecoder;
import stringguard.core.codec.decoder.impl.StringDecoder;

/**
 * Custom Callback class that extends from {@link HttpCallback} class.
 */

public abstract class CampaignRequestCallback extends HttpCallback<JSONObject> {
    private String unitId;
    /**
     * Private and never assigned in this class, so it stays 0 and the parsing branch in onSuccess
     * always runs.
     */
    private int state;

    public final void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public abstract void onLoadSuccess(List<StringPair> failedUrls, CampaignUnit unit);

    public abstract void onLoadFailed(int code, String error);

    @Override
    public void onError(HttpError error) {
        onLoadFailed(error.errorCode, ErrorMessages.describeError(error));
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onSuccess(HttpResponse<JSONObject> response) {
        super.onSuccess(response);
        // A null response or one without networkResponse produces no callback at all, neither
        // success nor failure.
        if (response != null && response.networkResponse != null) {
            if (state == 0) {
                HttpResponse2 hr = response.networkResponse;
                List<StringPair> failedUrls = hr.failedUrls;
                JSONObject json = response.result;
                // A status of 1 means success; any other value, including a missing field read as
                // 0, goes to onLoadFailed with that status as the code.
                int status = json.optInt(StringDecoder.decode(new byte[]{}, 217));
                if (1 == status) {
                    calcRequestTime(System.currentTimeMillis());
                    CampaignUnit unit = null;
                    // A top-level string field picks the parser: one value selects
                    // parseV5CampaignUnit, anything else parseCampaignUnit.
                    if (StringDecoder.decode(new byte[]{}, 9).equals(json.optString(StringDecoder.decode(new byte[]{}, 206)))) {
                        unit = CampaignUnit.parseV5CampaignUnit(json.optJSONObject(AltStringDecoder.decode(new byte[]{}, 47)), unitId);
                    } else {
                        unit = CampaignUnit.parseCampaignUnit(json.optJSONObject(AltStringDecoder.decode(new byte[]{}, 48)), unitId);
                    }
                    // A parsed unit with no ads counts as a failure; for example status 1 with an
                    // empty ad list calls onLoadFailed(1, message), where the message is the
                    // unit's own text or, if empty, a field of the JSON.
                    if (unit != null && unit.getAds() != null && unit.getAds().size() > 0) {
                        onLoadSuccess(failedUrls, unit);
                        // The saved request time uses the ad count and runs only after
                        // onLoadSuccess returns.
                        saveRequestTime(unit.getAds().size());
                    } else {
                        String msg = (unit != null ? unit.getMsg() : null);
                        onLoadFailed(status, TextUtils.isEmpty(msg) ? json.optString(AltStringDecoder.decode(new byte[]{}, 242)) : msg);
                    }
                } else {
                    onLoadFailed(status, json.optString(StringDecoder.decode(new byte[]{}, 65)));
                }
            }
        }
    }
}
