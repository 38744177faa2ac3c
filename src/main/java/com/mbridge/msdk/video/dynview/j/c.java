/*
 * Builds configured instances of c_2 for five kinds of dynamic views by filling a c_2.a_2 builder
 * from CampaignEx data and finishing with its a() call. Each public method returns null when its
 * campaign input is null, or when any exception is thrown inside it; in that case it logs the
 * exception message through y.d. Where a template id and URL are both present, a tracking list
 * comes from w.b over i.a, keyed by an encoded prefix plus ids. The private a(int) maps a template
 * mode to its template name.
 */
package com.mbridge.msdk.video.dynview.j;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.ad;
import com.mbridge.msdk.foundation.tools.i;
import com.mbridge.msdk.foundation.tools.u;
import com.mbridge.msdk.foundation.tools.w;
import com.mbridge.msdk.foundation.tools.y;
import com.mbridge.msdk.video.dynview.c_2;

import java.util.ArrayList;
import java.util.List;

import ads.protect.strings.codec.runtime.StringDecoder;
import ads.protect.strings.codec.runtime.StringDecoder2;

public final class c {
    /**
     * Picks one of five encoded names: one each for modes 3, 302, 802 and 904, and a shared
     * default for every other value. For example, the 102 default used when a campaign has no
     * reward template mode falls through to the default name.
     */
    private String a(int templateMode) {
        return templateMode != 3 ? templateMode != 302 ? templateMode != 802 ? templateMode != 904 ? StringDecoder2.decode(new byte[]{}, 249) : StringDecoder.decode(new byte[]{}, 196) : StringDecoder2.decode(new byte[]{}, 94) : StringDecoder2.decode(new byte[]{}, 166) : StringDecoder.decode(new byte[]{}, 252);
    }

    /**
     * Builds the view for a single campaign inside videoContainer. The template mode from the
     * campaign's reward template mode drives both the template name and the d(...) value. A null
     * videoContainer throws on getContext(), and that exception is caught, so the method returns
     * null.
     */
    public final c_2 a(View videoContainer, CampaignEx campaignEx) {
        if (campaignEx == null) {
            return null;
        }
        try {
            String templateName;
            String templateUrl;
            String unitId;
            List trackingUrls = new ArrayList<>();
            boolean autoPlay;
            int unitSize = 102;
            if (campaignEx != null) {
                unitId = campaignEx.getCampaignUnitId();
                templateUrl = "";
                if (campaignEx.getRewardTemplateMode() != null) {
                    // When the reward template mode is null, unitSize stays 102 and templateUrl
                    // stays empty. In that case no tracking list is built and the flag from a_2.a
                    // is computed from an empty string.
                    unitSize = campaignEx.getRewardTemplateMode().b();
                    templateUrl = campaignEx.getRewardTemplateMode().e();
                }
                templateName = a(unitSize);
                autoPlay = com.mbridge.msdk.video.dynview.i.a_2.a(templateUrl);
            } else {
                autoPlay = false;
                unitId = "";
                templateName = unitId;
                templateUrl = templateName;
            }
            // Looks up the cached per-unit config. Its g() value becomes the builder's c(...)
            // limit, and the limit is 0 when no config is cached for this unit id.
            com.mbridge.msdk.videocommon.d.c campaignUnitInCache = com.mbridge.msdk.videocommon.d.b.a().a(com.mbridge.msdk.foundation.controller.a_2.d().g(), unitId, false);
            int limit = campaignUnitInCache != null ? campaignUnitInCache.g() : 0;
            if (unitSize != 0 && !TextUtils.isEmpty(templateUrl)) {
                // Only runs when the mode is nonzero and the URL is non-empty. The key is the
                // encoded prefix followed by the mode; for mode 302 that is prefix + "302".
                trackingUrls = w.b(i.a(1, "" + unitSize, templateUrl), StringDecoder2.decode(new byte[]{}, 115) + unitSize);
            }
            List<CampaignEx> campaigns = new ArrayList<>();
            campaigns.add(campaignEx);
            c_2.a_2 validate = new c_2.a_2().a(templateName).a(unitSize).a(campaigns).a(videoContainer.getContext()).a(videoContainer).c(limit).b(u.g(videoContainer.getContext())).d(unitSize).a(autoPlay).b(trackingUrls);
            return validate.e(campaignEx.getDynamicTempCode()).a();
        } catch (Exception e) {
            y.d(StringDecoder.decode(new byte[]{}, 6), e.getMessage());
            return null;
        }
    }

    /**
     * Like a(View, CampaignEx), but the mode is fixed at 3 for the name and for both a(int) and
     * d(int). No tracking list or dynamic template code is set.
     */
    public final c_2 b(View videoContainer, CampaignEx campaignEx) {
        String unitId = "";
        if (campaignEx == null) {
            return null;
        }
        try {
            int limit;
            String templateName;
            if (campaignEx != null) {
                unitId = campaignEx.getCampaignUnitId();
                templateName = a(3);
            } else {
                templateName = unitId;
            }
            com.mbridge.msdk.videocommon.d.c unitConfig = com.mbridge.msdk.videocommon.d.b.a().a(com.mbridge.msdk.foundation.controller.a_2.d().g(), unitId, false);
            if (unitConfig != null) {
                limit = unitConfig.g();
            } else {
                limit = 0;
            }
            List<CampaignEx> campaigns = new ArrayList<>();
            campaigns.add(campaignEx);
            return new c_2.a_2().a(templateName).a(3).a(campaigns).a(videoContainer.getContext()).a(videoContainer).c(limit).b(u.g(videoContainer.getContext())).d(3).a();
        } catch (Exception e) {
            y.d(StringDecoder.decode(new byte[]{}, 56), e.getMessage());
            return null;
        }
    }

    /**
     * Builds the view for a campaign's end card. The value returned by u.g(context) selects one of
     * two encoded template names, and the builder is given mode 4.
     */
    public final c_2 a(Context context, CampaignEx campaignEx, int position, String tag) {
        if (campaignEx == null) {
            return null;
        }
        try {
            int networkType = u.g(context);
            String templateName = networkType == 1 ? StringDecoder.decode(new byte[]{}, 113) : StringDecoder2.decode(new byte[]{}, 228);
            List trackingUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(campaignEx.getendcard_url())) {
                // The tracking key joins an encoded prefix, the tag and the u.g value. With tag
                // "x" and value 1, the key ends in "x1". The list is left empty when the end card
                // URL is empty.
                trackingUrls = w.b(i.a(2, "" + position, campaignEx.getendcard_url()), StringDecoder.decode(new byte[]{}, 194) + tag + networkType);
            }
            return new c_2.a_2().a(templateName).a(4).a(context).b(u.g(context)).b(trackingUrls).e(campaignEx.getDynamicTempCode()).d(position).b(tag).a();
        } catch (Exception e) {
            y.d(StringDecoder.decode(new byte[]{}, 230), e.getMessage());
            return null;
        }
    }

    /**
     * Builds a view over a whole campaign list with builder mode 1. Only the first element
     * supplies the template id, template URL and orientation mode. An empty list still reaches the
     * builder, with id 0, an empty URL and mode 1.
     */
    public final c_2 a(Context context, List<CampaignEx> list) {
        if (list == null) {
            return null;
        }
        try {
            // Both ratios are read from the controller's context, not from the context argument.
            float heightRatio = ad.i(com.mbridge.msdk.foundation.controller.a_2.d().f());
            float widthRatio = ad.h(com.mbridge.msdk.foundation.controller.a_2.d().f());
            List trackingUrls = new ArrayList<>();
            int rewardTplId = 0;
            int orientationMode = 1;
            String url = "";
            if (list.size() > 0 && list.get(0) != null) {
                CampaignEx campaignEx = list.get(0);
                if (!(campaignEx == null || campaignEx.getRewardTemplateMode() == null)) {
                    orientationMode = campaignEx.getRewardTemplateMode().c();
                }
                rewardTplId = list.get(0).getMof_tplid();
                url = list.get(0).getMof_template_url();
            }
            if (!(rewardTplId == 0 || TextUtils.isEmpty(url))) {
                // The key uses orientationMode before it is normalised below. A raw mode of 0 is
                // therefore keyed as 0, even if it later becomes 1 or 2.
                trackingUrls = w.b(i.a(0, "" + rewardTplId, url), StringDecoder.decode(new byte[]{}, 74) + rewardTplId + StringDecoder2.decode(new byte[]{}, 68) + orientationMode);
            }
            String templateName = StringDecoder.decode(new byte[]{}, 61);
            if (orientationMode == 2) {
                templateName = StringDecoder.decode(new byte[]{}, 153);
            } else if (orientationMode != 1) {
                // Other modes follow the current device orientation
                if (context.getResources().getConfiguration().orientation == 2) {
                    templateName = StringDecoder.decode(new byte[]{}, 122);
                    // Configuration orientation 2 is landscape, so a mode of 0 on a landscape
                    // device becomes 2.
                    orientationMode = 2;
                } else {
                    orientationMode = 1;
                }
            }
            return new c_2.a_2().a(context).a(templateName).a(1).a(widthRatio).b(heightRatio).a(list).b(orientationMode).b(trackingUrls).a();
        } catch (Exception e) {
            y.d(StringDecoder.decode(new byte[]{}, 147), e.getMessage());
            return null;
        }
    }

    /**
     * Builds a list view with builder mode 5. The null-or-empty check sits inside the try, so the
     * method returns null for both cases. The first campaign's dynamic template code is passed to
     * both e(...) and d(...).
     */
    public final c_2 b(Context context, List<CampaignEx> list) {
        float heightRatio;
        float widthRatio;
        List trackingUrls;
        int networkType;
        try {
            if (list == null || list.size() == 0) {
                return null;
            }
            heightRatio = ad.i(com.mbridge.msdk.foundation.controller.a_2.d().f());
            widthRatio = ad.h(com.mbridge.msdk.foundation.controller.a_2.d().f());
            trackingUrls = new ArrayList<>();
            int dynamicTempCode = list.get(0).getDynamicTempCode();
            int mofTplId = list.get(0).getMof_tplid();
            String mof_template_url = list.get(0).getMof_template_url();
            networkType = u.g(context);
            if (!(mofTplId == 0 || TextUtils.isEmpty(mof_template_url))) {
                // The tracking key joins the template id and the u.g value between encoded
                // separators. The same u.g value also picks the template name and is passed to
                // b(int).
                trackingUrls = w.b(i.a(0, "" + mofTplId, mof_template_url), StringDecoder2.decode(new byte[]{}, 72) + mofTplId + StringDecoder2.decode(new byte[]{}, 131) + networkType);
            }
            return new c_2.a_2().a(networkType == 1 ? StringDecoder2.decode(new byte[]{}, 83) : StringDecoder.decode(new byte[]{}, 51)).a(5).a(context).a(widthRatio).b(heightRatio).a(list).b(networkType).b(trackingUrls).e(dynamicTempCode).d(dynamicTempCode).a();
        } catch (Exception e) {
            y.d(StringDecoder2.decode(new byte[]{}, 157), e.getMessage());
            return null;
        }
    }
}
