/*
 * Sends campaign analytics and tracking calls through static methods that share only the log tag.
 * reportEvent assembles a report string from the network type, the caller's keys, the report
 * channel values and an optional campaign template id, then either queues the string with
 * ReportManager or posts it straight to the analytics host. trackClick first reports any click
 * tracking URLs and then runs a ClickHandler, whose redirection callbacks update the clicked view
 * group. trackImpression picks the impression or impression-only URL of one ad in a unit and
 * reports it together with a parameter taken from that ad's end-card URL.
 */
package com.mbridge.msdk.video.dynview.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mbridge.msdk.click.ClickHandler;
import com.mbridge.msdk.click.RedirectionListener;
import com.mbridge.msdk.click.report.ClickReportType;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.SdkConstants;
import com.mbridge.msdk.foundation.same.net.cache.HostConfig;
import com.mbridge.msdk.foundation.same.report.BaseReportListener;
import com.mbridge.msdk.foundation.same.report.ReportManager;
import com.mbridge.msdk.foundation.same.report.ReportRequestBuilder;
import com.mbridge.msdk.foundation.same.report.callback.ReportRequest;
import com.mbridge.msdk.foundation.tools.CampaignViewUtils;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.UrlUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils2;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.out.Campaign;

import ads.guard.core.strings.codec.StringDecoder;
import ads.guard.core.strings.codec.StringDecoder2;

public class CampaignTracker {
    /**
     * Tag used when logging a failed direct post in reportEvent.
     */
    private static final String logTag = StringDecoder.decode(new byte[0], 154);

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Does nothing when context is null or when str or str2 is empty; every Throwable is caught
     * and printed, so callers never see an exception from reporting.
     */
    public static void reportEvent(CampaignEx campaignEx, Context context, String str, String str2, String str3) {
        try {
            if (context != null) {
                if (!TextUtils.isEmpty(str)) {
                    if (!TextUtils.isEmpty(str2)) {
                        // Segments are appended in a fixed order: prefix, network type, str2,
                        // channel and sub-channel when set, a fixed segment, str3 when not empty,
                        // then str and the template id.
                        StringBuffer stringBuffer = new StringBuffer(StringDecoder.decode(new byte[0], 112));
                        stringBuffer.append(new StringBuilder(StringDecoder.decode(new byte[0], 225)).append(DeviceUtils2.getNetworkType(context)).append(StringDecoder2.decode(new byte[0], 165)).toString());
                        stringBuffer.append(new StringBuilder(StringDecoder2.decode(new byte[0], 113)).append(str2).append(StringDecoder2.decode(new byte[0], 100)).toString());
                        if (!TextUtils.isEmpty(SdkConstants.reportChannel)) {
                            stringBuffer.append(new StringBuilder(StringDecoder.decode(new byte[0], 229)).append(SdkConstants.reportChannel).append(StringDecoder2.decode(new byte[0], 211)).toString());
                        }
                        if (!TextUtils.isEmpty(SdkConstants.reportSubChannel)) {
                            stringBuffer.append(new StringBuilder(StringDecoder2.decode(new byte[0], 228)).append(SdkConstants.reportSubChannel).append(StringDecoder.decode(new byte[0], 59)).toString());
                        }
                        stringBuffer.append(StringDecoder2.decode(new byte[0], 221));
                        if (!TextUtils.isEmpty(str3)) {
                            stringBuffer.append(StringDecoder2.decode(new byte[0], 129));
                            stringBuffer.append(str3);
                            stringBuffer.append(StringDecoder.decode(new byte[0], 246));
                        }
                        stringBuffer.append(new StringBuilder(StringDecoder2.decode(new byte[0], 48)).append(str).toString());
                        // The template id is added only when the campaign has a reward template
                        // mode, after conversion by DensityUtils.toReportValue.
                        if (campaignEx != null && campaignEx.getRewardTemplateMode() != null) {
                            stringBuffer.append(StringDecoder.decode(new byte[0], 160));
                            stringBuffer.append(DensityUtils.toReportValue(campaignEx.getRewardTemplateMode().getTemplateId()));
                        }
                        // Queue the report when batching is on, otherwise send it right away.
                        if (ReportManager.getInstance().isBatchEnabled()) {
                            ReportManager.getInstance().addReport(stringBuffer.toString());
                        } else if (context != null && !TextUtils.isEmpty(stringBuffer.toString())) {
                            try {
                                new ReportRequest(context).post(0, HostConfig.getInstance().analyticsHost, ReportRequestBuilder.build(stringBuffer.toString(), context), new BaseReportListener() {
                                    @Override
                                    public void onException(String str4) {
                                    }

                                    @Override
                                    public void onSuccess(String str4) {
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger2.d(logTag, e.getMessage());
                            }
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Returns at once when context or campaign is null; str goes only to the ClickHandler
     * constructor.
     */
    public static void trackClick(Context context, CampaignEx campaignEx, String str, final View view) {
        if (context == null || campaignEx == null) {
            return;
        }
        // Click tracking URLs are reported before the click is handled, and only when the campaign
        // has native video tracking with a click URL list.
        if (!(campaignEx == null || campaignEx.getNativeVideoTracking() == null || campaignEx.getNativeVideoTracking().getClickTrackingUrls() == null)) {
            ClickHandler.reportTrackingUrls(context, campaignEx, campaignEx.getCampaignUnitId(), campaignEx.getNativeVideoTracking().getClickTrackingUrls(), false, false);
        }
        ClickHandler clickHandler = new ClickHandler(context, str);
        // The redirection listener is attached only when the view is a ViewGroup; otherwise the
        // click runs with no view updates. Start calls handleRedirectStart, while failure and
        // finish both call handleRedirectEnd; a null campaign is ignored.
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            clickHandler.setRedirectionListener(new RedirectionListener() {
                @Override
                public final void onStartRedirection(Campaign campaign, String str2) {
                    if (campaign == null) {
                        return;
                    }
                    CampaignViewUtils.handleRedirectStart(campaign, viewGroup);
                }

                @Override
                public final void onRedirectionFailed(Campaign campaign, String str2) {
                    if (campaign == null) {
                        return;
                    }
                    CampaignViewUtils.handleRedirectEnd(campaign, viewGroup);
                }

                @Override
                public final void onFinishRedirection(Campaign campaign, String str2) {
                    if (campaign == null) {
                        return;
                    }
                    CampaignViewUtils.handleRedirectEnd(campaign, viewGroup);
                }
            });
        }
        clickHandler.handleClick(campaignEx);
    }

    /**
     * i indexes the unit's ad list and i2 selects the report type; i must be a valid index,
     * because only an empty list is checked before get(i).
     */
    public static void trackImpression(CampaignUnit campaignUnit, int i, int i2, String str) {
        String onlyImpressionURL;
        int i3;
        if (campaignUnit == null || campaignUnit.getAds() == null || campaignUnit.getAds().size() <= 0 || campaignUnit.getAds().get(i) == null) {
            return;
        }
        // Skips reporting only when i2 is 0 and the ad's mMoreOfferImpShow flag is set. For
        // example, i2 = 0 with the flag set reports nothing, while i2 = 1 goes ahead whatever the
        // flag.
        if (i2 != 0 || !((CampaignEx) campaignUnit.getAds().get(i)).mMoreOfferImpShow) {
            // The end-card parameter comes from one query key of the end-card URL, then a second
            // key, and falls back to the caller's str when both are empty.
            String endcardParam = UrlUtils.getQueryParameter(((CampaignEx) campaignUnit.getAds().get(i)).getendcard_url(), StringDecoder.decode(new byte[0], 136));
            if (TextUtils.isEmpty(endcardParam)) {
                endcardParam = UrlUtils.getQueryParameter(((CampaignEx) campaignUnit.getAds().get(i)).getendcard_url(), StringDecoder.decode(new byte[0], 251));
            }
            if (TextUtils.isEmpty(endcardParam)) {
                endcardParam = str;
            }
            // Type 0 reports the impression URL, type 1 the impression-only URL.
            if (i2 != 0) {
                // Any i2 other than 0 or 1 leaves the URL empty, so the check below reports
                // nothing.
                if (i2 != 1) {
                    i3 = 0;
                    onlyImpressionURL = "";
                } else {
                    i3 = ClickReportType.ONLY_IMPRESSION;
                    onlyImpressionURL = ((CampaignEx) campaignUnit.getAds().get(i)).getOnlyImpressionURL();
                }
            } else {
                i3 = ClickReportType.IMPRESSION;
                onlyImpressionURL = ((CampaignEx) campaignUnit.getAds().get(i)).getImpressionURL();
            }
            if (!TextUtils.isEmpty(onlyImpressionURL)) {
                // Reports with the application context from SdkEnvironment, since this method
                // receives no context of its own.
                ClickHandler.reportTrackingUrl(SdkEnvironment.getInstance().getAppContext(), (CampaignEx) campaignUnit.getAds().get(i), endcardParam, onlyImpressionURL, false, true, i3);
            }
        }
    }
}
