/*
 * Turns a successful campaign response JSON into a CampaignUnit off the main thread and passes the
 * result to the main thread. CampaignRequest.onSuccess queues it on the main pool. The result is
 * wrapped in a CampaignResultTask posted to the main handler, and that task chooses between the
 * success and failure callbacks. The headers and the result code are kept as fields so the result
 * task can read them.
 */
package com.mbridge.msdk.reward.request;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.task.ThreadPools;

import java.util.List;

import org.json.JSONObject;

import ads.security.strings.codec.runtime.StringDecoder;

public final class CampaignParseTask implements Runnable {
    public final CampaignRequest campaignRequest;
    public final JSONObject json;
    public final List pairs;
    public final int resultCode;
    public final String unitType;

    public CampaignParseTask(CampaignRequest campaignRequest, String unitType, JSONObject json, List pairs, int resultCode) {
        this.campaignRequest = campaignRequest;
        this.unitType = unitType;
        this.json = json;
        this.pairs = pairs;
        this.resultCode = resultCode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CampaignUnit parseV5CampaignUnit;
        // unitType picks the parser. A match parses one sub-object with parseV5CampaignUnit, and
        // anything else parses another with parseCampaignUnit. equals is called on the literal, so
        // a null unitType falls to the else branch without an exception.
        if (StringDecoder.decode(new byte[]{}, 183).equals(this.unitType)) {
            parseV5CampaignUnit = CampaignUnit.parseV5CampaignUnit(this.json.optJSONObject(StringDecoder.decode(new byte[]{}, 216)), CampaignRequest.getUnitId(this.campaignRequest));
        } else {
            parseV5CampaignUnit = CampaignUnit.parseCampaignUnit(this.json.optJSONObject(StringDecoder.decode(new byte[]{}, 40)), CampaignRequest.getUnitId(this.campaignRequest));
        }
        // The parsed unit may be null; CampaignResultTask handles that case as a failure.
        ThreadPools.getMainHandler().post(new CampaignResultTask(this, parseV5CampaignUnit));
    }
}
