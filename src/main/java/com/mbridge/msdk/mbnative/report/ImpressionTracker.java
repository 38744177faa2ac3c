/*
 * Reports a native ad campaign's impression to its tracking URLs and tells a listener about it.
 * handleImpression is the entry point: under a class-wide lock it checks the campaign's report
 * flag and, the first time, fires the impression URL, the native video impression URLs, the
 * only-impression URL, each entry of the ad url JSON list and the pv URLs through
 * ClickHandler.reportUrl. The server config's logging impression mode picks where the listener's
 * onLoggingImpression comes from: the only-impression step when the mode is 1, or the end of
 * handleImpression otherwise. Only-impression URLs are deduplicated across campaigns through
 * NativeController.reportedOnlyImpressionUrls.
 */
package com.mbridge.msdk.mbnative.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.config.ServerConfig;
import com.mbridge.msdk.click.ClickHandler;
import com.mbridge.msdk.click.report.ClickReportType;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.db.DatabaseHelper;
import com.mbridge.msdk.foundation.db.CampaignStore;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.task.ThreadPools;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbnative.listener.NativeAdListener2;
import com.mbridge.msdk.mbnative.controller.NativeController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import stringprotect.runtime.core.text.decoder.StringDecoder2;
import stringprotect.runtime.core.text.decoder.StringDecoder3;

/**
 * Holds only static methods, and each one locks the class object, so the nested calls from
 * handleImpression re-enter the same reentrant monitor instead of blocking.
 */
public final class ImpressionTracker {

    /**
     * Parses the campaign's ad url list.
     */
    private static List<String> parseAdUrlList(CampaignEx ca) {
        // The result is never null: a null campaign, an empty field or a JSON error all give an
        // empty list, and entries read before a JSONException are kept, so a field like ["a","b"]
        // yields two entries.
        List<String> adUrlList = new ArrayList<String>();
        if(ca != null) {
            String adUrl = ca.getAd_url_list();
            if(!TextUtils.isEmpty(adUrl)) {
                try {
                    JSONArray jsonArray = new JSONArray(adUrl);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        adUrlList.add((String) jsonArray.get(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return adUrlList;
    }

	/**
	 * Reports ca.getImpressionURL() and the native video impression tracking.
	 */
	private static void trackImpressionUrls(final CampaignEx ca,
			Context context, final String unitId) {
        // This is the same monitor handleImpression already holds when it calls this method, so
        // the call goes straight through.
        synchronized (ImpressionTracker.class) {
            // The context is stored in SdkEnvironment before any report is made.
            SdkEnvironment.getInstance().setContextRef(context);

            if (!TextUtils.isEmpty(ca.getImpressionURL())) {
                // The shown mark is written on the main pool, not on the caller's thread, and any
                // exception is only logged, so a database failure never stops the URL report
                // below.
                ThreadPools.getMainPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String campaignId = ca.getId();
							CampaignStore.getInstance(
									DatabaseHelper.getInstance(context))
                                    .markShown(campaignId);
                        } catch (Exception e) {
                            Logger2.debug(StringDecoder2.timer(new byte[]{}, 67), StringDecoder2.timer(new byte[]{}, 228));
                        }
                    }
                });

                // The impression URL is sent as IMPRESSION right after the database task is queued
                // and does not wait for it to finish.
                ClickHandler.reportUrl(context,
                        ca, unitId, ca.getImpressionURL(), false, true, ClickReportType.IMPRESSION);
            }

            // Video impression URLs are sent only when a unit id is present and the campaign has
            // tracking data with impression URLs.
            if (!TextUtils.isEmpty(unitId)) {
                if (ca.getNativeVideoTracking() != null
                        && ca.getNativeVideoTracking().getImpressionUrls() != null) {
                    ClickHandler.reportUrl(context,
                            ca, unitId, ca.getNativeVideoTracking()
                            .getImpressionUrls(), false, false);
                }
            }
        }
	}

    /**
     * Reports the impression of a campaign once and notifies the listener.
     */
    public static void handleImpression(CampaignEx ca, Context context, String unitId,
			NativeAdListener2 nativeAdListener) {
        synchronized (ImpressionTracker.class) {
            // A null campaign returns before the config lookup, so nothing is reported and no
            // callback fires.
            if (ca == null) return;

            // Defaults to true when no server config exists, so the callback then comes from
            // trackOnlyImpression.
            boolean isReportLoggingImpre = true;
            ServerConfig config = ConfigManager.getInstance().getConfig(SdkEnvironment.getInstance().resolveAppId());
            if(config != null)
                isReportLoggingImpre = config.getLoggingImpressionMode() == 1 ? true : false;

            // The flag is set before any URL is fired, so a second call for the same campaign
            // skips all reporting, even if a report below fails.
            if (!ca.isReport()) {
                ca.setReport(true);
                trackImpressionUrls(ca, context, unitId);

                // Receives the listener and the mode so the only-impression step can raise the
                // callback itself when the mode is 1.
                trackOnlyImpression(ca, context, unitId, nativeAdListener, isReportLoggingImpre);

                // Each non-empty entry of the parsed list is reported without a report type.
                List<String> impressionURLArray = parseAdUrlList(ca);
                if (impressionURLArray != null && impressionURLArray.size() != 0) {
                    for (int i = 0; i < impressionURLArray.size(); i++) {
                        String url = impressionURLArray.get(i);
                        if (!TextUtils.isEmpty(url)) {
                            ClickHandler.reportUrl(context, ca, unitId, url,
                                    false, false);
                        }
                    }
                }

                // The pv URLs are reported last, after every other impression URL.
                trackPvUrls(ca, context, unitId);
            }
            //回调展示
            if(nativeAdListener!=null && !ca.isCallBackImpression()){
                //for logging impression
				if (!isReportLoggingImpre) {
					// This runs whether or not the campaign was reported in this call, and is
					// gated only by the callback flag. It passes getType(), while the
					// only-impression path passes getAdType().
					try{
						nativeAdListener.onLoggingImpression(ca.getType());
					}catch (Exception e){
                        Log.e(StringDecoder2.timer(new byte[]{}, 44), e.getMessage());
					}
				}
                // The flag is set even in mode 1, where no call happens here, so later calls never
                // fire the callback from this block.
                ca.setCallBackImpression(true);
            }
        }
	}

    /**
     * report only_impression_url
     */
    private static void trackOnlyImpression(CampaignEx ca, Context context, String unitId, NativeAdListener2 nativeAdListener, boolean isReportLoggingImpr) {
        synchronized (ImpressionTracker.class) {
            // Deduplication is by URL string across all campaigns. If two campaigns share one
            // only-impression URL, the second gets neither a report nor a callback from here. When
            // the map is null, nothing is reported.
            if (!TextUtils.isEmpty(ca.getOnlyImpressionURL()) && null != NativeController.reportedOnlyImpressionUrls && !NativeController.reportedOnlyImpressionUrls.containsKey(ca.getOnlyImpressionURL())) {
                if (isReportLoggingImpr && null != nativeAdListener && null != ca){
                    try {
                        // The callback fires before the URL is recorded and reported, and its
                        // exceptions are only logged.
                        nativeAdListener.onLoggingImpression(ca.getAdType());
                    }catch (Exception e){
                        Log.e(StringDecoder3.dbHelper(new byte[]{}, 6), e.getMessage());
                    }
                }
                // The first report time is kept as the map value, and recording happens before
                // sending, so the URL counts as reported even if sending fails.
                NativeController.reportedOnlyImpressionUrls.put(ca.getOnlyImpressionURL(), System.currentTimeMillis());
                ClickHandler.reportUrl(context, ca, unitId,
                        ca.getOnlyImpressionURL(), false, true, ClickReportType.ONLY_IMPRESSION);
            }
        }
    }

    /**
     * Reports the campaign's pv urls.
     */
    private static void trackPvUrls(CampaignEx ca, Context mContext, String unitId) {
        // Throwable is caught around the whole loop, so a failure on one pv URL skips the rest and
        // is only logged. Unlike the ad url list, entries are sent without an emptiness check.
        synchronized (ImpressionTracker.class) {
            try {
                if (ca != null) {
                    List<String> pvUrls = ca.getPv_urls();
                    if (pvUrls != null && pvUrls.size() > 0) {
                        Iterator<String> iterator = pvUrls.iterator();
                        while (iterator.hasNext()) {
                            String pv = iterator.next();
                            ClickHandler.reportUrl(mContext, ca, unitId, pv, false, true);
                        }
                    }
                }
            } catch (Throwable e) {
                Logger2.error(StringDecoder2.timer(new byte[]{}, 100), e.getMessage());
            }
        }
    }
}
