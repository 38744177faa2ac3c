/*
 * Finishes a type-0 campaign request on the main thread after CampaignParseTask has parsed it. A
 * unit with at least one ad goes to onCampaignUnitParsed with the response headers, and the ad
 * count goes to saveRequestTime. Otherwise the request fails with source 3.
 */
package com.mbridge.msdk.reward.request;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignUnit;

import ads.security.strings.codec.runtime.StringCipher;

public final class CampaignResultTask implements Runnable {
    public final CampaignUnit campaignUnit;
    public final CampaignParseTask parseTask;

    public CampaignResultTask(CampaignParseTask campaignParseTask, CampaignUnit campaignUnit) {
        this.parseTask = campaignParseTask;
        this.campaignUnit = campaignUnit;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.campaignUnit != null && this.campaignUnit.getAds() != null && this.campaignUnit.getAds().size() > 0) {
            this.parseTask.campaignRequest.onCampaignUnitParsed(this.parseTask.pairs, this.campaignUnit);
            this.parseTask.campaignRequest.saveRequestTime(this.campaignUnit.getAds().size());
            return;
        }
        // A null unit or an empty unit message falls back to a top-level field of the original
        // response JSON.
        String msg = this.campaignUnit != null ? this.campaignUnit.getMsg() : null;
        if (TextUtils.isEmpty(msg)) {
            msg = this.parseTask.json.optString(StringCipher.decrypt(new byte[]{}, 215));
        }
        // resultCode is the status that passed the success check in onSuccess, so this failure
        // reports code 1 even though no ads came back.
        this.parseTask.campaignRequest.onRequestFailed(this.parseTask.resultCode, msg, 3);
    }
}
