/*
 * Turns a JSON HTTP response into either a campaign unit carrying ads or a list of frames, and
 * reports the outcome through three abstract callbacks that subclasses implement. The mode field,
 * set before the response arrives, picks the path: mode 0 parses inside a task run by
 * ThreadPools.getMainPool() and reports through the main handler, while mode 1 parses and reports
 * on the thread that delivered onSuccess. Both paths treat a status value other than 1 as an
 * error, call calcRequestTime before parsing, and choose between two parsers by a type string. Any
 * other mode, or a response without network data, produces no callback.
 */
package com.mbridge.msdk.mbnative.request;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.net.HttpCallback;
import com.mbridge.msdk.foundation.same.net.HttpResponse;
import com.mbridge.msdk.foundation.same.net.error.HttpError;
import com.mbridge.msdk.foundation.same.net.cache.ErrorMessages;
import com.mbridge.msdk.foundation.same.net.pair.StringPair;
import com.mbridge.msdk.foundation.same.task.ThreadPools;
import com.mbridge.msdk.out.Frame;

import java.util.List;

import org.json.JSONObject;

import ads.guard.strings.codec.decoder.StringDecoder;
import ads.guard.strings.codec.decoder.StringDecoder2;

public abstract class CampaignRequest extends HttpCallback<JSONObject> {
    private static final String constantText = StringDecoder2.decode(new byte[]{}, 207);

    // 0: campaign response, parsed off the main thread; 1: frame response
    private int mode;

    private String unitId;

    public final String getUnitId() {
        return unitId;
    }

    public final void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Only mode 0 calls this, and only when the parsed unit has at least one ad; it receives the
     * response headers alongside the unit.
     */
    public abstract void notifySuccess(List<StringPair> requestResults, CampaignUnit campaignUnit);

    /**
     * Only mode 1 calls this, and only with a non-empty frame list.
     */
    public abstract void notifyFrames(List<Frame> frames);

    /**
     * The code is either the HTTP error code or the response's status value, and the status is 1
     * when the failure is an empty or unparseable result.
     */
    public abstract void notifyError(int errorCode, String errorMessage);

    @Override
    public void onError(final HttpError httpError) {
        // Transport failures bypass the mode split entirely, so both modes report them the same
        // way.
        notifyError(httpError.errorCode, ErrorMessages.describeError(httpError));
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onSuccess(final HttpResponse<JSONObject> httpResponse) {
        // The superclass handler runs before any parsing, including for responses that turn out to
        // be errors.
        super.onSuccess(httpResponse);
        if (httpResponse != null && httpResponse.networkResponse != null) {
            if (mode == 0) {
                List<StringPair> params = httpResponse.networkResponse.headers;
                final JSONObject json = httpResponse.result;
                // optInt yields 0 when the key is missing, so a response without a status is
                // reported as error code 0.
                final int code = json.optInt(StringDecoder2.decode(new byte[]{}, 168));
                if (1 != code) {
                    String msg = json.optString(StringDecoder2.decode(new byte[]{}, 126));
                    notifyError(code, msg);
                    return;
                }
                // Timing is recorded before parsing starts, and saveRequestTime is only reached on
                // success, so an empty result still has calcRequestTime applied.
                calcRequestTime(System.currentTimeMillis());
                final String type = json.optString(StringDecoder.decode(new byte[]{}, 13));
                ThreadPools.getMainPool().execute(new Runnable() {
                    @Override
                    public final void run() {
                        CampaignUnit campaignUnit;
                        // A match on the type string selects the V5 parser on its own JSON key;
                        // anything else, including an empty type, falls back to parseCampaignUnit.
                        if (StringDecoder2.decode(new byte[]{}, 106).equals(type)) {
                            JSONObject campaignJSONObject = json.optJSONObject(StringDecoder2.decode(new byte[]{}, 212));
                            campaignUnit = CampaignUnit.parseV5CampaignUnit(campaignJSONObject);
                        } else {
                            JSONObject campaignJSONObject = json.optJSONObject(StringDecoder2.decode(new byte[]{}, 117));
                            campaignUnit = CampaignUnit.parseCampaignUnit(campaignJSONObject);
                        }
                        // Results are delivered on the main thread
                        ThreadPools.getMainHandler().post(new Runnable() {
                            @Override
                            public final void run() {
                                // Here code can only be 1, since other values returned earlier, so
                                // an empty or null result reaches notifyError(1, msg).
                                if (campaignUnit == null || campaignUnit.getAds() == null || campaignUnit.getAds().size() <= 0) {
                                    String msg = json.optString(StringDecoder.decode(new byte[]{}, 78));
                                    notifyError(code, msg);
                                } else {
                                    notifySuccess(params, campaignUnit);
                                    // Runs after the callback with the ad count, for example three
                                    // ads gives saveRequestTime(3).
                                    saveRequestTime(campaignUnit.getAds().size());
                                }
                            }
                        });
                    }
                });
            } else if (mode == 1) {
                List<StringPair> params = httpResponse.networkResponse.headers;
                JSONObject json = httpResponse.result;
                // Same status gate as mode 0, but every later step here runs synchronously.
                int code = json.optInt(StringDecoder.decode(new byte[]{}, 48));
                if (1 != code) {
                    String msg = json.optString(StringDecoder.decode(new byte[]{}, 235));
                    notifyError(code, msg);
                    return;
                }
                calcRequestTime(System.currentTimeMillis());
                CampaignUnit campaignUnit;
                String type = json.optString(StringDecoder2.decode(new byte[]{}, 179));
                if (StringDecoder.decode(new byte[]{}, 135).equals(type)) {
                    JSONObject unitJSONObject = json.optJSONObject(StringDecoder.decode(new byte[]{}, 137));
                    campaignUnit = CampaignUnit.parseV5CampaignUnit(unitJSONObject);
                } else {
                    JSONObject unitJSONObject = json.optJSONObject(StringDecoder2.decode(new byte[]{}, 173));
                    campaignUnit = CampaignUnit.parseCampaignUnit(unitJSONObject);
                }

                // A unit with ads but no frames still fails in this mode, because only the frame
                // list is checked.
                if (campaignUnit == null || campaignUnit.getListFrames() == null || campaignUnit.getListFrames().size() <= 0) {
                    String msg = json.optString(StringDecoder.decode(new byte[]{}, 64));
                    notifyError(code, msg);
                } else {
                    notifyFrames(campaignUnit.getListFrames());
                    saveRequestTime(campaignUnit.getListFrames().size());
                }
            }
        }

    }

}
