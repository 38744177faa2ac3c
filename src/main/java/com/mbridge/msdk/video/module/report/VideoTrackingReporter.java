/*
 * Sends the tracking pings for a video ad's lifecycle: play, playback position, progress
 * thresholds, completion, end card show and click, skip, errors, ad URL clicks, click keys and
 * custom ad events. Most methods read URL lists from the campaign's native video tracking data and
 * pass them to ClickHandler. Several also log an internal event through ReportDispatcher before
 * sending. Progress and click-key sends remove each URL they fire from the source map, so it fires
 * once. Error sends are deduplicated per unit through the shared static idsMap, which clearSentIds
 * resets for one unit.
 */
package com.mbridge.msdk.video.module.report;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.click.ClickHandler;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.net.cache.HostConfig;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.same.report.ReportDispatcher;
import com.mbridge.msdk.foundation.same.report.ReportRequestBuilder;
import com.mbridge.msdk.foundation.same.report.callback.ReportRequest;
import com.mbridge.msdk.foundation.same.report.net.ReportResponseListener;
import com.mbridge.msdk.foundation.tools.Base64Utils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.video.module.request.VideoRequestPresenter;
import com.mbridge.msdk.videocommon.config.CacheEntry;
import com.mbridge.msdk.videocommon.cache.UnitCacheManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONObject;

import protect.strings.cipher.runtime.impl.CipherUtil;
import protect.strings.cipher.runtime.impl.StringDecoder2;

/**
 * 负责视频广告相关的上报逻辑。
 * 包含：播放、进度、完成、错误、点击、skip、自定义事件上报等。
 */
public final class VideoTrackingReporter {

    /**
     * Maps a campaign unit id to the campaign ids whose error tracking was already sent under that
     * unit. Only fireTrackingOncePerUnit adds entries, and clearSentIds drops one unit's list.
     * Being static, it lives for the whole process and is shared by every caller.
     */
    public static HashMap<String, ArrayList<String>> idsMap = new HashMap<>();

    /**
     * 上报视频播放上报
     */
    public static void fireVideoPlayTracking(Context context,CampaignEx campaign) {
        // Returns without any report or send unless the campaign, its tracking data and its play
        // URL array are all present.
        if (campaign == null || campaign.getNativeVideoTracking() == null || campaign.getNativeVideoTracking().getPlayTrackingUrls() == null) {
            return;
        }
        
        // Logs the internal play event with no extra parameters before the external URLs go out.
        ReportDispatcher.getInstance().report(CipherUtil.decode(new byte[]{}, 178), campaign, new HashMap<>());
        
        // Sends the stored play URLs unchanged. The last two flags are false, false here, as in
        // the other one-shot sends; position and progress sends pass true as the last flag.
        ClickHandler.sendTrackingUrls(context,campaign, campaign.getCampaignUnitId(),campaign.getNativeVideoTracking().getPlayTrackingUrls(),false,false);
    }

    /**
     * 上报视频播放位置上报
     */
    public static void fireTrackingUrls(Context context,CampaignEx campaign, int currentPosition, int processType) {
        try {
            // The tracking data is read before the null checks below. Any exception it throws is
            // caught by the outer Throwable handler, which only logs it.
            String[] track = campaign.getNativeVideoTracking().getPositionTrackingUrls();
            if (campaign == null || campaign.getNativeVideoTracking() == null || track == null) return;

            // Builds new URL strings into a separate array, so the campaign's stored position URLs
            // are never modified.
            String[] temp = new String[track.length];
            for (int i = 0; i < track.length; i++) {
                String url = track[i];
                JSONObject pointDetailJo = new JSONObject();
                // Each URL carries a one-field JSON object holding currentPosition. The JSON is
                // Base64-encoded and then URL-encoded before it is appended.
                pointDetailJo.put(CipherUtil.decode(new byte[]{}, 158), currentPosition);
                String jsonObjectString = pointDetailJo.toString();
                
                if (!TextUtils.isEmpty(jsonObjectString)) {
                    jsonObjectString = Base64Utils.encode(jsonObjectString);
                }
                if (!TextUtils.isEmpty(jsonObjectString)) {
                    url += CipherUtil.decode(new byte[]{}, 254) + URLEncoder.encode(jsonObjectString);
                }
                
                // A spare-offer flag of exactly 1 selects one pair of suffixes and any other value
                // the other pair. Both pairs append the campaign's cbt value and then processType.
                if (campaign.getSpareOfferFlag() == 1) {
                    url += StringDecoder2.decode(new byte[]{}, 74) + campaign.getCbt() + StringDecoder2.decode(new byte[]{}, 3) + processType;
                } else {
                    url += StringDecoder2.decode(new byte[]{}, 186) + campaign.getCbt() + StringDecoder2.decode(new byte[]{}, 21) + processType;
                }
                temp[i] = url;
            }
            
            try {
                HashMap<String, String> params = new HashMap<>();
                // The same parameter map, holding the position as a string plus one fixed value,
                // goes to two separate dispatcher events. A failure in either is swallowed so the
                // URL send still happens.
                params.put(StringDecoder2.decode(new byte[]{}, 94), "" + currentPosition);
                params.put(StringDecoder2.decode(new byte[]{}, 114), CipherUtil.decode(new byte[]{}, 199));
                ReportDispatcher.getInstance().report(CipherUtil.decode(new byte[]{}, 147), campaign, params);
                ReportDispatcher.getInstance().report(CipherUtil.decode(new byte[]{}, 204), campaign, params);
            } catch (Exception e) {
                // ignore
            }

            // Sends every rewritten position URL in one call. An exception anywhere earlier skips
            // this send and only logs a fixed message.
            ClickHandler.sendTrackingUrls(context,campaign, campaign.getCampaignUnitId(), temp,false,true);
        } catch (Throwable e) {
            Logger2.d(CipherUtil.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 246));
        }
    }

    /**
     * 上报视频进度上报
     */
    public static void fireProgressTracking(Context context,CampaignEx campaignEx, int currentTime, int duration, int mTrackingIsSent) {
        // A zero duration would divide by zero in the percent calculation below, so the method
        // returns without sending anything. A null context or campaign also returns early.
        if ((duration == 0) || context == null || campaignEx == null) {
            return;
        }
        try {
            List<Map<Integer, String>> listTracks = campaignEx.getNativeVideoTracking().getProgressTrackingUrls();
            // Uses integer percent, shifted one unit ahead. For example, currentTime 9 and
            // duration 100 give (9+1)*100/100 = 10, so every threshold key up to 10 qualifies.
            int currentPercent = (currentTime + 1) * 100 / duration;

            if (listTracks != null) {
                int sendNum = 0;
                for (int i = 0; i < listTracks
                        .size(); i++) {
                    Map<Integer, String> map = listTracks.get(i);
                    if (map != null && map.size() > 0) {
                        Set<Entry<Integer, String>> set = map.entrySet();
                        Iterator<Entry<Integer, String>> iterator = set.iterator();
                        while (iterator.hasNext()) {
                            Entry<Integer, String> entry = iterator.next();
                            Integer key = entry.getKey();
                            String url = entry.getValue();
                            
                            // Extends the local url string only; the map's stored value is not
                            // changed unless it is sent and removed below.
                            if (campaignEx.getSpareOfferFlag() == 1) {
                                url += CipherUtil.decode(new byte[]{}, 143) + campaignEx.getCbt()
                                        + CipherUtil.decode(new byte[]{}, 183) + mTrackingIsSent;
                            } else {
                                url += CipherUtil.decode(new byte[]{}, 89) + campaignEx.getCbt()
                                        + StringDecoder2.decode(new byte[]{}, 223) + mTrackingIsSent;
                            }
                            
                            // Fires every threshold at or below the current percent, so thresholds
                            // skipped between calls are sent together on the next call. Empty URLs
                            // are never sent.
                            if (key.intValue() <= currentPercent
                                    && !TextUtils.isEmpty(url)) {

                                // sendNum limits the internal progress event to the first URL
                                // fired in this call. Every qualifying URL is still sent; the
                                // event carries that first threshold key.
                                if (sendNum < 1) {
                                    sendNum++;
                                    try {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put(CipherUtil.decode(new byte[]{}, 22), "" + key.intValue());
                                        ReportDispatcher.getInstance().report(StringDecoder2.decode(new byte[]{}, 12), campaignEx, params);
                                    } catch (Exception e) {
                                        // ignore
                                    }
                                }
                                
                                // After sending, the entry is removed from its map and the map
                                // from the list. The index is then stepped back so the element
                                // that shifted into slot i is visited next, which keeps a
                                // threshold from firing twice.
                                ClickHandler.sendTrackingUrls(context,campaignEx, campaignEx.getCampaignUnitId(), new String[]{url},false,true);
                                iterator.remove();
                                listTracks.remove(i);
                                i--;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.d(StringDecoder2.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 104));
        }
    }

    /**
     * 上报视频完成上报
     */
    public static void fireVideoCompleteTracking(Context context,CampaignEx campaignEx) {
        // Same guard pattern as the play send, but on the completion URL array.
        if (campaignEx == null || campaignEx.getNativeVideoTracking() == null || campaignEx.getNativeVideoTracking().getCompleteTrackingUrls() == null) {
            return;
        }
        
        // Logs the completion event with empty parameters, then sends the completion URLs.
        ReportDispatcher.getInstance().report(CipherUtil.decode(new byte[]{}, 84), campaignEx, new HashMap<>());
        
        ClickHandler.sendTrackingUrls(context,campaignEx, campaignEx.getCampaignUnitId(), campaignEx.getNativeVideoTracking().getCompleteTrackingUrls(),false,false);
    }

    /**
     * 上报自定义event接口
     */
    public static void reportAdEvent(CampaignEx campaignEx, CacheEntry entry, String mScene, String reward, String exTag) {
        // Both the campaign and the cache entry are required because their fields supply the query
        // parameters.
        if (campaignEx == null || entry == null) {
            return;
        }

        try {
            Context context = SdkEnvironment.getInstance().getAppContext();
            // The presenter is used only to add its extra common parameters to requestParams
            // before the query is built.
            VideoRequestPresenter requestPresenter = new VideoRequestPresenter(context);
            RequestParams requestParams = new RequestParams();
            // The reward string is Base64-encoded before it is added. The cache entry's name and
            // count, the scene, the request notice id and a fixed value go in as given.
            requestParams.add(CipherUtil.decode(new byte[]{}, 108), Base64Utils.encode(reward));
            requestParams.add(StringDecoder2.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 212));
            requestParams.add(CipherUtil.decode(new byte[]{}, 80), entry.getName());
            requestParams.add(StringDecoder2.decode(new byte[]{}, 222), "" + entry.getCount());
            requestParams.add(CipherUtil.decode(new byte[]{}, 104), mScene);
            // exTag is added only when it is non-empty, so a blank tag leaves the parameter out of
            // the query.
            requestParams.add(StringDecoder2.decode(new byte[]{}, 241), campaignEx.getRequestIdNotice());
            if (!TextUtils.isEmpty(exTag)) {
                requestParams.add(CipherUtil.decode(new byte[]{}, 83), exTag);
            }
            requestPresenter.addExtraParams("", requestParams);

            // The endpoint is the campaign's host plus a fixed path suffix.
            String baseUrl = campaignEx.getHost() + StringDecoder2.decode(new byte[]{}, 24);

            String url;
            String paramsStr = requestParams.buildQuery();
            paramsStr = paramsStr.trim();
            // If the built query is empty after trimming, url becomes the empty string, and that
            // empty url is still passed to sendTrackingUrl.
            if (TextUtils.isEmpty(paramsStr)) {
                url = "";
            } else {
                // No joiner is appended if baseUrl already ends with either of two fixed endings.
                // Otherwise the joiner chosen depends on whether baseUrl already contains a given
                // marker.
                if (!baseUrl.endsWith(CipherUtil.decode(new byte[]{}, 76)) && !baseUrl.endsWith(CipherUtil.decode(new byte[]{}, 89))) {
                    if (baseUrl.contains(CipherUtil.decode(new byte[]{}, 229))) {
                        baseUrl += CipherUtil.decode(new byte[]{}, 217);
                    } else {
                        baseUrl += StringDecoder2.decode(new byte[]{}, 130);
                    }
                }
                url = baseUrl + paramsStr;
            }

            // Logs the final URL with a fixed prefix before sending. Any Throwable during building
            // or sending is logged as an error with its message.
            StringBuilder builder = new StringBuilder(CipherUtil.decode(new byte[]{}, 118));
            Logger2.d(CipherUtil.decode(new byte[]{}, 76), builder.append(url).toString());

            // Sends the single assembled URL under the campaign's unit id, using the application
            // context.
            ClickHandler.sendTrackingUrl(SdkEnvironment.getInstance().getAppContext(), campaignEx,campaignEx.getCampaignUnitId(), url, false,false);

        } catch (Throwable e) {
            Logger2.e(CipherUtil.decode(new byte[]{}, 91), e.getMessage(), e);
        }
    }

    /**
     * 上报广告URL点击上报
     */
    public static void fireAdUrlClicks(CampaignEx campaignEx, String entryName) {
        try {
            // Sends each non-empty ad URL. Nothing is removed from the list, so calling again
            // sends the same URLs again.
            if (campaignEx != null && campaignEx.getAdUrlList() != null && campaignEx.getAdUrlList().size() > 0) {
                for (String url : campaignEx.getAdUrlList()) {
                    if (!TextUtils.isEmpty(url)) {
                        // entryName is passed where the other methods pass the campaign's unit id.
                        ClickHandler.sendTrackingUrl(SdkEnvironment.getInstance().getAppContext(),campaignEx, entryName, url,false,false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报指定key的点击上报
     */
    public static void fireClickByKey(CampaignEx campaignEx, Map<Integer, String> clickTrackUrls, String entry, int key) {
        try {
            // Only entries whose key equals the given key and whose value is non-empty are sent.
            if (campaignEx != null && clickTrackUrls != null && clickTrackUrls.size() > 0) {
                Iterator<Entry<Integer, String>> itClick = clickTrackUrls.entrySet().iterator();
                while (itClick.hasNext()) {
                    Entry<Integer, String> entry2 = itClick.next();
                    Integer clickKey = entry2.getKey();
                    String clickValue = entry2.getValue();
                    if (key == clickKey.intValue() && !TextUtils.isEmpty(clickValue)) {
                        ClickHandler.sendTrackingUrl(SdkEnvironment.getInstance().getAppContext(),campaignEx, entry, clickValue,false,false);
                        // Removing through the iterator edits the caller's map, so a given key
                        // fires once per map.
                        itClick.remove();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理指定unitId的已发送标识
     */
    public static void clearSentIds(String unitId) {
        // Lets fireTrackingOncePerUnit send error tracking again for every campaign under this
        // unit.
        idsMap.remove(unitId);
    }

    /**
     * 发送report
     */
    public static void postReport(String tag, String msg) {
        try {
            // Nothing is posted without an application context and a non-empty tag and message.
            if (SdkEnvironment.getInstance().getAppContext() != null && !TextUtils.isEmpty(tag)
                    && !TextUtils.isEmpty(msg)) {
                ReportRequest request = new ReportRequest(SdkEnvironment.getInstance().getAppContext());
                RequestParams params = ReportRequestBuilder.buildParams(tag, SdkEnvironment.getInstance().getAppContext(), msg);
                // Adds the setting id from the unit cache settings to the parameters that
                // ReportRequestBuilder built from the tag and message.
                params.add(
                        StringDecoder2.decode(new byte[]{}, 206),
                        UnitCacheManager.getInstance().getSettings().getSettingId()
                );
                // Posts to the analytics host taken from HostConfig.
                request.post(
                        0,
                        HostConfig.getInstance().analyticsHost,
                        params,
                        new ReportResponseListener(){
                            // Both callbacks only log; a failed post is not retried.
                            @Override
                            public final void onFailed(String err) {
                                Logger2.d(StringDecoder2.decode(new byte[]{}, 34), err);
                            }

                            @Override
                            public final void onSuccess(String responseBody) {
                                // 处理响应成功的情况
                                Logger2.d(StringDecoder2.decode(new byte[]{}, 131), responseBody);
                            }
                        }
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.d(StringDecoder2.decode(new byte[]{}, 196), e.getMessage());
        }
    }

    /**
     * 上报END CARD点击上报
     */
    public static void fireEndCardTracking(Context context,CampaignEx campaignEx) {
        // Sends the end card click URLs; returns silently if any link in the chain is null.
        if (campaignEx == null || campaignEx.getNativeVideoTracking() == null || campaignEx.getNativeVideoTracking().getEndCardTrackingUrls() == null) {
            return;
        }
        ClickHandler.sendTrackingUrls(context,campaignEx, campaignEx.getCampaignUnitId(), campaignEx.getNativeVideoTracking().getEndCardTrackingUrls(),false,false);
    }

    /**
     * 上报end card的展示上报
     */
    public static void fireEndCardShowTracking(Context context,CampaignEx campaignEx) {
        // Sends the end card show URLs under the same guard.
        if (campaignEx == null || campaignEx.getNativeVideoTracking() == null || campaignEx.getNativeVideoTracking().getEndCardShowTrackingUrls() == null) {
            return;
        }
        ClickHandler.sendTrackingUrls(context,campaignEx, campaignEx.getCampaignUnitId(), campaignEx.getNativeVideoTracking().getEndCardShowTrackingUrls(),false,false);
    }

    /**
     * 上报skip上报
     */
    public static void fireSkipTracking(Context context,CampaignEx campaignEx) {
        // Sends the skip URLs under the same guard, with no internal dispatcher event.
        if (campaignEx == null || campaignEx.getNativeVideoTracking() == null || campaignEx.getNativeVideoTracking().getSkipTrackingUrls() == null) {
            return;
        }
        ClickHandler.sendTrackingUrls(context,campaignEx, campaignEx.getCampaignUnitId(), campaignEx.getNativeVideoTracking().getSkipTrackingUrls(),false,false);
    }

    /**
     * 上报错误上报，每个unitId下同一广告只上报一次
     */
    public static void fireTrackingOncePerUnit(Context context,CampaignEx campaignEx) {
        // The null checks cover only the error URL array; the unit id and campaign id may still be
        // null when used as keys below.
        if (campaignEx == null || campaignEx.getNativeVideoTracking() == null || campaignEx.getNativeVideoTracking().getErrorTrackingUrls() == null) {
            return;
        }
        // The first call for a unit creates and stores an empty list. Later calls reuse that list,
        // so the dedup state persists across campaigns in the same unit.
        final String unitId = campaignEx.getCampaignUnitId();
        ArrayList<String> errorIds = idsMap.get(unitId);
        if (errorIds == null) {
            errorIds = new ArrayList<>();
            idsMap.put(unitId, errorIds);
        }
        // The error event and URLs go out only if this campaign's id is not yet recorded. For
        // example, a second error for campaign A under unit U returns without sending, until
        // clearSentIds(U) is called.
        if (!errorIds.contains(campaignEx.getId())) {
            
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put(StringDecoder2.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 113));
                ReportDispatcher.getInstance().report(StringDecoder2.decode(new byte[]{}, 168), campaignEx, params);
            } catch (Exception e) {
                // ignore
            }
            
            ClickHandler.sendTrackingUrls(context,campaignEx, campaignEx.getCampaignUnitId(), campaignEx.getNativeVideoTracking().getErrorTrackingUrls(),false,false);
            // The id is recorded only after the send call returns, so an exception thrown from the
            // send leaves it unrecorded.
            errorIds.add(campaignEx.getId());
        }
    }
}
