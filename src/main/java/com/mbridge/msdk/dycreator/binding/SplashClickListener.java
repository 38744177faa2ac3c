/*
 * Handles clicks on views that implement InterBase and sends each click to a click strategy chosen
 * by the view's strategy description. A countdown view's click is dropped when the holder's effect
 * data forbids skipping. For relative and linear layouts the click position and a click type are
 * first stored on the holder when it is an MBSplashData. The chosen strategy then gets the view
 * and the same holder through bindClickData.
 */
package com.mbridge.msdk.dycreator.binding;

import android.text.TextUtils;
import android.view.View;

import com.mbridge.msdk.dycreator.baseview.MBCountDownView;
import com.mbridge.msdk.dycreator.baseview.MBLinearLayout;
import com.mbridge.msdk.dycreator.baseview.MBRelativeLayout;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;
import com.mbridge.msdk.dycreator.binding.base.BaseStrategy;
import com.mbridge.msdk.dycreator.binding.strategy.ClickStrategyA;
import com.mbridge.msdk.dycreator.binding.strategy.ClickStrategyB;
import com.mbridge.msdk.dycreator.binding.strategy.ClickStrategyC;
import com.mbridge.msdk.dycreator.binding.strategy.ClickStrategyD;
import com.mbridge.msdk.dycreator.binding.strategy.ClickStrategyE;
import com.mbridge.msdk.dycreator.binding.strategy.ClickStrategyF;
import com.mbridge.msdk.dycreator.binding.strategy.ClickStrategyG;
import com.mbridge.msdk.dycreator.bridge.MBSplashData;
import com.mbridge.msdk.dycreator.data.holder.AdInfoHolder;
import com.mbridge.msdk.dycreator.attribute.ViewBindHelper;

import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92;
import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u8975u8070u6b1au8070u7e92_2;

public final class SplashClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor and may be null. Every check below tests it, but bindClickData
     * receives it as it is.
     */
    private AdInfoHolder holder;

    public SplashClickListener(AdInfoHolder adInfoHolder) {
        this.holder = adInfoHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Null views and views that are not InterBase are ignored, because getStrategyDes further
        // down comes from InterBase.
        if (view != null && (view instanceof InterBase)) {
            if (view instanceof MBCountDownView) {
                AdInfoHolder adInfoHolder = this.holder;
                // The click is dropped only when effect data exists and reports that skipping is
                // not allowed; a null holder or null effect data lets the click go on.
                if (adInfoHolder != null && adInfoHolder.getEffectData() != null && !this.holder.getEffectData().isCanSkip()) {
                    return;
                }
            }
            AdInfoHolder adInfoHolder2 = this.holder;
            // Coordinates are copied only when resolveClickScreen accepts the click for this
            // holder; a relative layout records click type 1.
            if (adInfoHolder2 != null && (view instanceof MBRelativeLayout) && ViewBindHelper.resolveClickScreen(view, adInfoHolder2)) {
                AdInfoHolder adInfoHolder3 = this.holder;
                if (adInfoHolder3 instanceof MBSplashData) {
                    ((MBSplashData) adInfoHolder3).setxInScreen(((MBRelativeLayout) view).getxInScreen());
                    ((MBSplashData) this.holder).setyInScreen(((MBRelativeLayout) view).getyInScreen());
                    ((MBSplashData) this.holder).setClickType(1);
                }
            }
            AdInfoHolder adInfoHolder4 = this.holder;
            // The same as the relative-layout branch, but a linear layout records click type 0.
            if (adInfoHolder4 != null && (view instanceof MBLinearLayout) && ViewBindHelper.resolveClickScreen(view, adInfoHolder4)) {
                AdInfoHolder adInfoHolder5 = this.holder;
                if (adInfoHolder5 instanceof MBSplashData) {
                    ((MBSplashData) adInfoHolder5).setxInScreen(((MBLinearLayout) view).getxInScreen());
                    ((MBSplashData) this.holder).setyInScreen(((MBLinearLayout) view).getyInScreen());
                    ((MBSplashData) this.holder).setClickType(0);
                }
            }
            String strategyDes = ((InterBase) view).getStrategyDes();
            // A null or empty description selects no strategy, so nothing is bound for this click.
            if (!TextUtils.isEmpty(strategyDes)) {
                BaseStrategy<View, AdInfoHolder> baseStrategy = null;
                // Runs on every click with a description, before any strategy is chosen.
                StrategyUtils.init();
                if (!TextUtils.isEmpty(strategyDes)) {
                    // The first three checks form an if/else chain, so at most one of C, B or A is
                    // picked. The four separate ifs after it can each replace that pick, so the
                    // last matching check decides.
                    if (strategyDes.equals(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 121))) {
                        baseStrategy = new ClickStrategyC<>();
                    } else if (strategyDes.equals(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 67))) {
                        baseStrategy = new ClickStrategyB<>();
                    } else if (!strategyDes.equals(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 227))
                            && strategyDes.equals(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 26))) {
                        baseStrategy = new ClickStrategyA<>();
                    }
                    if (strategyDes.equals(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 72))) {
                        baseStrategy = new ClickStrategyD<>();
                    }
                    if (strategyDes.equals(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 133))) {
                        baseStrategy = new ClickStrategyE<>();
                    }
                    if (strategyDes.equals(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 34))) {
                        baseStrategy = new ClickStrategyF<>();
                    }
                    if (strategyDes.equals(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 186))) {
                        baseStrategy = new ClickStrategyG<>();
                    }
                }
                BaseStrategy<View, AdInfoHolder> baseStrategy2 = baseStrategy;
                // When no comparison matched, the variable is still null and the click ends here.
                if (baseStrategy2 != null) {
                    baseStrategy2.bindClickData(view, this.holder);
                }
            }
        }
    }
}
