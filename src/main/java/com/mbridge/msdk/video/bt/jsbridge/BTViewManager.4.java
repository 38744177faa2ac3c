/*
 * Answers two web-view bridge calls made for a campaign object. One parses a campaign out of the
 * request JSON, saves it to a cache on a background thread and reports readiness without waiting
 * for the save. The other checks the local state of a list of resources and replies with
 * Base64-encoded JSON through WindVaneBridge. Both catch their own exceptions and turn them into
 * error replies instead of throwing to the caller.
 */
package com.mbridge.msdk.video.bt.jsbridge;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.db.CampaignDao;
import com.mbridge.msdk.foundation.db.DatabaseHelper;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CacheEntry;
import com.mbridge.msdk.foundation.same.cache.CampaignCache;
import com.mbridge.msdk.foundation.tools.CampaignViewUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obfuscation.runtime.strings.codec.impl.StringDecoder2;
import obfuscation.runtime.strings.codec.impl.StringDecoder3;

public final class BTViewManager {
    private static ConcurrentHashMap<String, LinkedHashMap<String, View>> viewCache =
            new ConcurrentHashMap<String, LinkedHashMap<String, View>>();
    private static LinkedHashMap<String, String> cachedValues =
            new LinkedHashMap<String, String>();
    private static int counter = 0;

    /**
     * Any failure before the thread starts is sent to sendError, so the caller gets either an
     * error or a readiness notice, not an exception.
     */
    public final void downloadCampaign(Object campaign, JSONObject params) {
        try {
            JSONObject paramCampaign = params.optJSONObject(StringDecoder2.decode(new byte[]{}, 75));
            if (paramCampaign == null) {
                sendError(campaign, StringDecoder2.decode(new byte[]{}, 114));
                return;
            }

            // A null result from the parser gets its own error message, separate from the case
            // where the request has no campaign object at all.
            final CampaignEx campaignEx = CampaignEx.parseCampaignWithBackData(paramCampaign);

            if (campaignEx == null) {
                sendError(campaign, StringDecoder3.decode(new byte[]{}, 37));
                return;
            }
            // The save runs on a new thread, so a save failure never reaches the caller; it is
            // printed only when DEBUG is set.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        CampaignCache.getInstance(SdkEnvironment.getInstance().getContext()).save(campaignEx, null);
                    } catch (Throwable e) {
                        if (MBridgeConstans.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }

            }).start();

            // This runs right after the thread starts, so readiness is reported before the
            // campaign is known to be stored.
            notifyInstanceReady(campaign, "");
        } catch (Throwable e) {
            // The message can be null for exceptions created without one; it is passed on as is.
            sendError(campaign, e.getMessage());
        }
    }

    /**
     * Each input entry carries a url and a type from 1 to 4, and each kept entry becomes a one-key
     * object mapping that url to a status object. Entries with an empty url or any other type are
     * dropped, as are type 1 entries with no cache record, so the output array can be shorter than
     * the input. For example, three entries with types 1, 5 and 2 (the type 1 one cached) give a
     * two-element array.
     */
    public final void checkResourceStatus(Object campaign, JSONObject params) {
        JSONObject response = new JSONObject();
        // keyStr and codeKey are reassigned on the empty-list path, and the final error reply uses
        // whatever values they hold when the exception is thrown.
        String keyStr = StringDecoder2.decode(new byte[]{}, 201);
        String codeKey = StringDecoder3.decode(new byte[]{}, 161);
        if (params == null) {
            try {
                response.put(StringDecoder3.decode(new byte[]{}, 191), 1);
                response.put(StringDecoder2.decode(new byte[]{}, 186), StringDecoder3.decode(new byte[]{}, 218));
                // Flag 2 is Base64.NO_WRAP, so the encoded reply has no line breaks.
                WindVaneBridge.getInstance().sendResult(campaign, Base64.encodeToString(response.toString().getBytes(), 2));
            } catch (JSONException e) {
                Logger2.log(StringDecoder3.decode(new byte[]{}, 103), e.getMessage());
            }
            return;
        }
        // Only the catch assigns error. Every successful path returns early, so the code after
        // this try runs only after a failure.
        Throwable error;
        try {
            response.put(StringDecoder3.decode(new byte[]{}, 108), 0);
            response.put(StringDecoder3.decode(new byte[]{}, 112), "");
            // getJSONArray throws if the key is missing, which leads to the error reply rather
            // than the empty-list reply.
            JSONArray listCampaignId = params.getJSONArray(StringDecoder3.decode(new byte[]{}, 225));
            if (listCampaignId != null && listCampaignId.length() > 0) {
                JSONArray campIdsAndEffectiveStatus = new JSONArray();
                for (int ci = 0, clen = listCampaignId.length(); ci < clen; ci++) {
                    JSONObject campIdObj = listCampaignId.getJSONObject(ci);
                    String url = campIdObj.optString(StringDecoder3.decode(new byte[]{}, 45), "");
                    // getInt throws when the type is missing or not a number, which ends the whole
                    // loop and sends an error reply instead of partial results.
                    int type = campIdObj.getInt(StringDecoder2.decode(new byte[]{}, 4));
                    JSONObject campIdAndEffective = new JSONObject();
                    if (type == 1 && !TextUtils.isEmpty(url)) {
                        JSONObject urlStatus = new JSONObject();
                        DatabaseHelper dh = DatabaseHelper.getInstance(SdkEnvironment.getInstance().getContext());
                        // Type 1 looks up the url in the database-backed cache. A missing record
                        // skips the entry without adding anything.
                        CacheEntry ce = CampaignDao.getInstance(dh).query(url);
                        if (ce == null) {
                            Logger2.log(StringDecoder2.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 199));
                            continue;
                        }
                        Logger2.log(StringDecoder3.decode(new byte[]{}, 108), StringDecoder3.decode(new byte[]{}, 165));
                        urlStatus.put(StringDecoder2.decode(new byte[]{}, 154), 1);
                        urlStatus.put(StringDecoder2.decode(new byte[]{}, 67), ce.getInfo());
                        String localPath = ce.getPath();
                        // With no local path both path fields are empty strings; otherwise both
                        // hold the same path.
                        if (TextUtils.isEmpty(localPath)) {
                            Logger2.log(StringDecoder3.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 201));
                            urlStatus.put(StringDecoder2.decode(new byte[]{}, 136), "");
                            urlStatus.put(StringDecoder3.decode(new byte[]{}, 104), "");
                        } else {
                            Logger2.log(StringDecoder3.decode(new byte[]{}, 172), StringDecoder3.decode(new byte[]{}, 215));
                            urlStatus.put(StringDecoder2.decode(new byte[]{}, 6), localPath);
                            urlStatus.put(StringDecoder3.decode(new byte[]{}, 9), localPath);
                        }
                        String keyEffectiveStatus;
                        int effective;
                        // Only state 5 selects the first key with value 1. Any other state, for
                        // example 3, selects a different key with value 0.
                        if (ce.getState() == 5) {
                            keyEffectiveStatus = StringDecoder3.decode(new byte[]{}, 210);
                            effective = 1;
                        } else {
                            keyEffectiveStatus = StringDecoder2.decode(new byte[]{}, 94);
                            effective = 0;
                        }
                        urlStatus.put(keyEffectiveStatus, effective);
                        campIdAndEffective.put(url, urlStatus);
                    } else if (type == 2 && !TextUtils.isEmpty(url)) {
                        JSONObject urlStatus = new JSONObject();
                        urlStatus.put(StringDecoder3.decode(new byte[]{}, 246), 2);
                        // Type 2 asks the download manager for the stored file name of the url. A
                        // null answer becomes an empty string so the field is always present.
                        String md5FileName = com.mbridge.msdk.videocommon.download.DownloadManager.getInstance().getFileName(url);
                        md5FileName = md5FileName == null ? "" : md5FileName;
                        urlStatus.put(StringDecoder3.decode(new byte[]{}, 176), md5FileName);
                        campIdAndEffective.put(url, urlStatus);
                    } else if (type == 3 && !TextUtils.isEmpty(url)) {
                        String duration;
                        try {
                            // Type 3 treats the url as a local file path. Only an existing,
                            // readable regular file gives a non-empty value: a fixed prefix
                            // followed by the path.
                            File f = new File(url);
                            if (f.exists() && f.isFile() && f.canRead()) {
                                Logger2.log(StringDecoder2.decode(new byte[]{}, 111), StringDecoder3.decode(new byte[]{}, 68) + url);
                                duration = StringDecoder2.decode(new byte[]{}, 188) + url;
                            } else {
                                duration = "";
                            }
                        } catch (Throwable e) {
                            if (MBridgeConstans.DEBUG) {
                                e.printStackTrace();
                            }
                            duration = "";
                        }
                        JSONObject urlStatus = new JSONObject();
                        urlStatus.put(StringDecoder3.decode(new byte[]{}, 242), 3);
                        urlStatus.put(StringDecoder2.decode(new byte[]{}, 48), duration);
                        campIdAndEffective.put(url, urlStatus);
                    } else if (type == 4 && !TextUtils.isEmpty(url)) {
                        JSONObject urlStatus = new JSONObject();
                        urlStatus.put(StringDecoder2.decode(new byte[]{}, 5), 4);
                        // Type 4 resolves the url through CampaignViewUtils, and null becomes an
                        // empty string.
                        String url2 = CampaignViewUtils.lookup(url);
                        url2 = url2 == null ? "" : url2;
                        urlStatus.put(StringDecoder3.decode(new byte[]{}, 5), url2);
                        campIdAndEffective.put(url, urlStatus);
                    } else {
                        continue;
                    }
                    // Reached only by the four handled types, since every other branch continues
                    // first.
                    campIdsAndEffectiveStatus.put(campIdAndEffective);
                }
                response.put(StringDecoder2.decode(new byte[]{}, 32), campIdsAndEffectiveStatus);
                WindVaneBridge.getInstance().sendResult(campaign, Base64.encodeToString(response.toString().getBytes(), 2));
                return;
            }
            // Reached when the array is present but has zero length; the reply then carries code 1
            // and a fixed message.
            keyStr = StringDecoder3.decode(new byte[]{}, 219);
            codeKey = StringDecoder3.decode(new byte[]{}, 23);
            try {
                try {
                    response.put(codeKey, 1);
                    response.put(keyStr, StringDecoder3.decode(new byte[]{-48, -75, -58, -87, -36, -82, -51, -88,
                            -120, -31, -110, -78, -36, -87, -59, -87}, 162));
                    WindVaneBridge.getInstance()
                            .sendResult(campaign, Base64.encodeToString(response.toString().getBytes(), 2));
                } catch (JSONException e) {
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 255), e.getMessage());
                }
                return;
            } catch (Throwable e) {
                // Failures while answering the empty request are reported under another message key
                keyStr = StringDecoder3.decode(new byte[]{}, 35);
                // Rethrowing sends control to the outer catch, which builds the error reply with
                // the keys assigned just above.
                throw e;
            }
        } catch (Throwable e) {
            error = e;
        }
        try {
            // Values put into response earlier stay in the reply unless a key repeats. If the
            // localized message is null, put removes that key instead of storing a value.
            response.put(codeKey, 1);
            response.put(keyStr, error.getLocalizedMessage());
            WindVaneBridge.getInstance().sendResult(campaign, Base64.encodeToString(response.toString().getBytes(), 2));
        } catch (JSONException e1) {
            Logger2.log(StringDecoder3.decode(new byte[]{}, 163), e1.getMessage());
        }
    }

}
