/*
 * Handles the JSON reply to a banner campaign request. onSuccess reads a status integer. When it
 * equals 1, a CampaignUnit is parsed on the main pool and the result is then handed to the main
 * handler; any other status, and any HttpError, ends in onRequestFailed. Subclasses supply
 * onRequestFailed and onUnitReceived. The hbState string, set through setHbState before the reply
 * arrives, is passed to the parser and decides whether saveHbState runs after a successful
 * delivery.
 */
package com.mbridge.msdk.mbbanner.common.listener;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.net.HttpCallback;
import com.mbridge.msdk.foundation.same.net.HttpResponse;
import com.mbridge.msdk.foundation.same.net.cache.ErrorMessages;
import com.mbridge.msdk.foundation.same.net.error.HttpError;
import com.mbridge.msdk.foundation.same.net.pair.StringPair;
import com.mbridge.msdk.foundation.same.task.ThreadPools;

import java.util.List;

import org.json.JSONObject;

import ads.protect.text.codec.runtime.AltStringDecoder;
import ads.protect.text.codec.runtime.StringDecoder;

public abstract class BannerCampaignRequest extends HttpCallback<JSONObject> {
    private static final String PARAM_KEY = StringDecoder.decode(new byte[]{}, 127);
    /**
     * Starts empty, so saveHbState is skipped after a success unless setHbState has stored
     * non-empty text.
     */
    private String hbState = "";

    /**
     * Static reader that the anonymous runnables below use to reach the enclosing instance's
     * hbState.
     */
    public static String getHbState(BannerCampaignRequest request) {
        return request.hbState;
    }

    public abstract void onRequestFailed(int code, String message);

    public abstract void onUnitReceived(CampaignUnit campaignUnit);

    public final void setHbState(String str) {
        this.hbState = str;
    }

    @Override
    public void onError(HttpError error) {
        // Transport failures keep the HttpError's own code, with a message built by
        // ErrorMessages.describeError.
        onRequestFailed(error.code, ErrorMessages.describeError(error));
    }

    @Override
    public void onSuccess(HttpResponse<JSONObject> response) {
        super.onSuccess(response);
        List<StringPair> list = response.networkResponse.headers;
        final JSONObject json = response.result;
        // optInt gives 0 when the key is missing or not numeric, so a reply without a status goes
        // to the failure call at the end with code 0.
        final int optInt = json.optInt(StringDecoder.decode(new byte[]{}, 184));
        if (1 == optInt) {
            // The request time is recorded when status 1 is seen, before the unit is parsed.
            calcRequestTime(System.currentTimeMillis());
            final String optString = json.optString(StringDecoder.decode(new byte[]{}, 150));
            // Parse off the calling thread, then deliver the result on the main handler
            ThreadPools.getMainPool().execute(new Runnable() {
                @Override
                public final void run() {
                    final CampaignUnit campaignUnit;
                    // The string read above chooses between parseV5CampaignUnit and
                    // parseCampaignUnit; both get the same hbState.
                    if (AltStringDecoder.decode(new byte[]{-123, -80}, 243).equals(optString)) {
                        campaignUnit = CampaignUnit.parseV5CampaignUnit(json.optJSONObject(StringDecoder.decode(new byte[]{}, 50)), BannerCampaignRequest.getHbState(BannerCampaignRequest.this));
                    } else {
                        campaignUnit = CampaignUnit.parseCampaignUnit(json.optJSONObject(StringDecoder.decode(new byte[]{}, 63)), BannerCampaignRequest.getHbState(BannerCampaignRequest.this));
                    }
                    ThreadPools.getMainHandler().post(new Runnable() {
                        @Override
                        public final void run() {
                            CampaignUnit unit = campaignUnit;
                            // A null unit, a null ad list or an empty ad list all count as
                            // failure, reported with the status code, which is 1 on this path.
                            if (unit == null || unit.getAds() == null || unit.getAds().size() <= 0) {
                                String str = null;
                                if (unit != null) {
                                    str = unit.getMsg();
                                }
                                BannerCampaignRequest bannerCampaignRequest = BannerCampaignRequest.this;
                                int i = optInt;
                                // Falls back to a message field of the raw JSON when the parsed
                                // unit has no message or was null.
                                if (TextUtils.isEmpty(str)) {
                                    str = json.optString(StringDecoder.decode(new byte[]{}, 26));
                                }
                                bannerCampaignRequest.onRequestFailed(i, str);
                                return;
                            }
                            BannerCampaignRequest.this.onUnitReceived(unit);
                            // Runs only after onUnitReceived, so the subclass sees the unit before
                            // hbState is saved.
                            if (!TextUtils.isEmpty(BannerCampaignRequest.getHbState(BannerCampaignRequest.this))) {
                                BannerCampaignRequest.this.saveHbState(1);
                            }
                            // Receives the ad count, e.g. a unit with 3 ads gives
                            // saveRequestTime(3).
                            BannerCampaignRequest.this.saveRequestTime(unit.getAds().size());
                        }
                    });
                }
            });
            return;
        }
        // Any status other than 1, e.g. 0, is reported with that code and a message from the JSON.
        onRequestFailed(optInt, json.optString(StringDecoder.decode(new byte[]{}, 19)));
    }

}
