/*
 * Builds an ad card view from a CardLayout and reports the outcome to a DynViewListener. Both
 * rendering constructors call renderView at once: one first builds the layout from a campaign list
 * with TemplateConfigFactory, the other takes a ready layout. renderView checks the layout, then
 * either inflates a resource layout or, when tracking urls are present, asks DynamicViewCreator
 * for a REWARD view and falls back to a resource layout if none is returned. The result is kept in
 * the static rewardShowing flag, written into extras, and handed to DyBinder and then
 * DyListenerBinder, whose callback wraps the view in DynViewData for onSuccess.
 */
package com.mbridge.msdk.video.dynview.creator;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.mbridge.msdk.dycreator.wrapper.DyAdType;
import com.mbridge.msdk.dycreator.wrapper.DyOption;
import com.mbridge.msdk.dycreator.wrapper.DynamicViewCreator;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.report.ReportRequestBuilder;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.ResourceUtils;
import com.mbridge.msdk.video.dynview.CardLayout;
import com.mbridge.msdk.video.dynview.DynViewData;
import com.mbridge.msdk.video.dynview.binder.DyBinder;
import com.mbridge.msdk.video.dynview.binder.DyListenerBinder;
import com.mbridge.msdk.video.dynview.builder.TemplateConfigFactory;
import com.mbridge.msdk.video.dynview.error.DynViewErrorCode;
import com.mbridge.msdk.video.dynview.listener.DynViewCallback;
import com.mbridge.msdk.video.dynview.listener.DynViewListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stringguard.core.codec.decoder.impl.AltStringDecoder;
import stringguard.core.codec.decoder.impl.StringDecoder;

public final class DynViewLoader {
    /**
     * Static, so every loader shares it and it holds the result of the most recent render that
     * reached view creation; the early error returns in renderView leave it unchanged.
     */
    private static boolean rewardShowing = false;
    /**
     * Renders nothing; only the other two constructors start a render.
     */
    public DynViewLoader() {
    }

    public DynViewLoader(Context context, List<CampaignEx> campaignExList, DynViewListener callback, Map<String, Object> extras) {
        // The layout may come back null here, which renderView reports as CONFIG_NULL.
        CardLayout layout = new TemplateConfigFactory().createTemplateListConfig(context, campaignExList);
        renderView(layout, callback, extras);
    }

    public DynViewLoader(CardLayout layout, DynViewListener callback, Map<String, Object> extras) {
        renderView(layout, callback, extras);
    }

    /**
     * 加载并显示动态模板
     */
    private void renderView(CardLayout layout, DynViewListener callback, Map<String, Object> extras) {
        // With no listener there is nowhere to report to, so nothing is rendered and no error is
        // raised.
        if (callback == null) {
            return;
        }
        if (layout == null) {
            // 模板配置为空
            callback.onError(DynViewErrorCode.CONFIG_NULL);
            return;
        }
        /**
         * 必要参数检查 context, unitId
         */
        if (layout.getContext() == null) {
            callback.onError(DynViewErrorCode.CONTEXT_NULL);
            return;
        }
        if (TextUtils.isEmpty(layout.getUnitId())) {
            callback.onError(DynViewErrorCode.UNIT_ID_EMPTY);
            return;
        }
        try {
            View view = null;
            int dyKitViewId = 0;
            LayoutInflater inflater = null;
            // A null tracking url value selects the plain resource layout; any non-null value is
            // passed on as fileDirs to the dynamic creator.
            if (layout.getTrackingUrls() == null) {
                rewardShowing = false;
                dyKitViewId = ResourceUtils.getResId(layout.getContext(), layout.getUnitId(), AltStringDecoder.decode(new byte[]{}, 61));
                inflater = LayoutInflater.from(layout.getContext());
                view = inflater.inflate(dyKitViewId, null);
            } else {
                CampaignEx campaignEx = null;
                // Only the first campaign is used; an empty or null list leaves campaignEx null,
                // which is still passed to reporting and DyOption.
                if (layout.getCampaigns() != null && layout.getCampaigns().size() > 0) {
                    campaignEx = layout.getCampaigns().get(0);
                }
                DyAdType adType = DyAdType.REWARD;
                // Reporting is wrapped on its own so a failed report cannot stop the view from
                // being built.
                try {
                    ReportRequestBuilder.report(SdkEnvironment.getInstance().getAppContext(), adType + "", layout.getPosition(), StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 2), campaignEx);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // orientation is fed from getOffsetX and templateType from getPosition, so a
                // change to either getter changes the template chosen.
                DyOption option = new DyOption.Builder()
                        .campaignEx(campaignEx)
                        .fileDirs(layout.getTrackingUrls())
                        .dyAdType(adType)
                        .orientation(layout.getOffsetX())
                        .templateType(layout.getPosition())
                        .build();
                view = DynamicViewCreator.getInstance().createDynamicView(option);
                // A null view means dynamic creation failed; the else branch falls back to the
                // resource layout and marks the reward view as not showing.
                if (view != null) {
                    rewardShowing = true;
                    try {
                        ReportRequestBuilder.report(SdkEnvironment.getInstance().getAppContext(), adType + "", layout.getPosition(), AltStringDecoder.decode(new byte[]{}, 73), AltStringDecoder.decode(new byte[]{}, 253), campaignEx);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    rewardShowing = false;
                    dyKitViewId = ResourceUtils.getResId(layout.getContext(), layout.getUnitId(), AltStringDecoder.decode(new byte[]{}, 115));
                    inflater = LayoutInflater.from(layout.getContext());
                    view = inflater.inflate(dyKitViewId, null);
                }
            }
            // 调用 DyBinder 渲染 binder 依据透传参数传递去向
            if (extras == null) {
                extras = new HashMap<>();
            }
            extras.put(AltStringDecoder.decode(new byte[]{}, 111), rewardShowing);
            // Binding runs before listener binding so that listeners attach to a view whose
            // content is already filled in.
            DyBinder.getInstance().bind(view, layout, extras);
            // 调用 DyListenerBinder 监听动作 listener 依据透传参数传递去向
            DyListenerBinder.getInstance().bindListener(view, layout, extras, new DynViewCallback() {
                @Override
                public void onViewCreated(View view, List<View> clickViews) {
                    // The flag is read through isRewardShowing when this callback runs, so it
                    // reflects whichever render last set the static field at that moment.
                    DynViewData dynView = new DynViewData();
                    dynView.setView(view);
                    dynView.setClickViews(clickViews);
                    dynView.setRewardShowing(isRewardShowing());
                    callback.onSuccess(dynView);
                }

                @Override
                public void onError(DynViewErrorCode state) {
                    callback.onError(state);
                }
            });
        } catch (Exception e) {
            // Any exception from inflation, dynamic creation or binding ends here and is reported
            // as CREATE_FAILED, without a success callback.
            Logger2.d(StringDecoder.decode(new byte[]{}, 231), e.getMessage());
            if (callback != null) {
                callback.onError(DynViewErrorCode.CREATE_FAILED);
            }
        }
    }

    public static boolean isRewardShowing() {
        return rewardShowing;
    }
}
