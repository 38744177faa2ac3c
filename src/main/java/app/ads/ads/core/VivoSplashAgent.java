/*
 * Loads and shows vivo splash ads for two kinds of caller. A request with a valid ad id has its
 * view cached by that id and handed to its AdContainer. A plain launch splash (a null request or
 * id -1) has its view added straight into a named view of the root. loadSplash holds back only the
 * first fetch until 3 seconds after the SDK's init time. Skip, time-over and failure all end in
 * closeAd, which unbinds the request and empties the root's container view.
 */
package app.ads.ads.core;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import ads.base.agent.AdContainer;
import ads.base.agent.AdManager;
import ads.base.agent.AdRequest;
import ads.ui.overlay.HandlerUtils;
import game.core.common.ui.util.Logger2;
import app.ads.init.AdSdkInitializer;
import app.common.text.core.core.StringDecoder;
import app.common.text.core.core.StringDecoder2;
import app.config.xml.ActivityTargetProvider;
import app.log.core.client.ui.ViewUtils;
import app.hook.AdSdkContext;

public class VivoSplashAgent {
    
    private static final String TAG = null;
    /**
     * Only the first loadSplash checks the init delay; the flag is cleared before that check, so
     * every later call fetches at once, even inside the 3-second window.
     */
    private boolean isFirstTime = true;
    private UnifiedVivoSplashAd vivoSplashAd;
    /**
     * The launch splash's view, set by onAdReady when there is no valid request and added to the
     * root by openAd; closeAd sets it back to null.
     */
    private View mAdView;
    /**
     * Ready views keyed by request ad id: onAdReady stores one, openSplash shows it on demand, and
     * closeAd removes it.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();

    public void onResume() {

    }

    public void onPause() {

    }

    public void loadSplash(final String posId, final AdRequest request, final AdContainer adContainer) {
        if (isFirstTime){  // 第一次加载时，延迟到初始化 3s 后再拉取广告
            Logger2.logDebug(StringDecoder.decode(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 174));
            isFirstTime = false;
            long initTime = AdSdkInitializer.getInstance().getInitTime();
            // Example: init at 10000 ms and a first load at 11200 ms give a delayTime of 1200, so
            // the fetch is posted 1800 ms later, 3 s after init; at 3000 ms or more, or when
            // delayTime is zero or negative, it runs at once.
            long delayTime = System.currentTimeMillis() - initTime;
            if (delayTime < 3000 && delayTime > 0){
                HandlerUtils.postDelayed3(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 19));
                        fetchSplashAD(AdSdkContext.getInstance().getActivity(), posId, request, adContainer);
                    }
                }, 3000 - delayTime);
                // Returning keeps the fetch below from also running, so the ad loads once.
                return;
            }
        }

        fetchSplashAD(AdSdkContext.getInstance().getActivity(), posId, request, adContainer);

    }

    public void openSplash(AdRequest request, AdContainer adContainer) {
        // Shows a view that onAdReady has already cached for this request's id; with none cached,
        // the request gets an error report instead.
        View childAt = mAdViewArray.get(request.getAdId());
        if (childAt != null){
            openAd(childAt, request, adContainer);
        }else {
            request.reportError(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 91), "", "");
        }
    }

    private void fetchSplashAD(final Activity activity, final String posId, final AdRequest request, final AdContainer adContainer) {
        // With no valid request, the view that ActivityTargetProvider builds from its slot
        // parameters fills a named view of the root before the ad loads.
        if (request == null || request.getAdId() == -1){
            View view = ActivityTargetProvider.getInstance().enableLogging(activity, ActivityTargetProvider.getInstance().getSlotParams());
            AdManager.getRootView().findViewByName(StringDecoder.decode(new byte[]{}, 115)).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 72) + (request != null ? request.getAdId() : -1));
        AdParams.Builder builder = new AdParams.Builder(posId);
        builder.setFetchTimeout(3000);
        if (!ViewUtils.setCampaign(activity)) {
            builder.setSplashOrientation(2);
        } else {
            builder.setSplashOrientation(1);
        }
        vivoSplashAd = new UnifiedVivoSplashAd( activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View view) {
                //广告加载成功，将广告View填充到自己的自定义容器中
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 143));
                // Request path: the view is cached by ad id, the request is marked ready, and the
                // view goes to the caller's container straight away.
                if (request != null && request.getAdId() != -1) {
                    mAdViewArray.put(request.getAdId(), view);
                    request.markReady();
                    openAd(view, request, adContainer);
                } else {
                    // Launch path: the view is kept in mAdView because openAd, when it has no
                    // container, adds mAdView rather than its own argument.
                    mAdView = view;
                    // 开屏类型，直接展示
                    AdRequest.reportEvent(StringDecoder2.decode(new byte[]{}, 80),
                            AdRequest.Event.READY, posId);
                    openAd(view, request, null);
                }

            }

            @Override
            public void onAdShow() {
                //广告展示
                Logger2.logDebug(StringDecoder.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 7));
                if (request != null && request.getAdId() != -1) {
                    request.reportShow();
                } else {
                    AdRequest.reportEvent(StringDecoder.decode(new byte[]{}, 248),
                            AdRequest.Event.SHOW, posId);
                }
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                //请求广告失败
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{},
                        248) + error.getCode() + StringDecoder2.decode(new byte[]{}, 6) +
                        error.getMsg());
                // A failure is reported through the request with the SDK's code and message, or
                // else as a FAIL event for posId; closeAd follows either way, so a failed request
                // is detached too.
                if (request != null && request.getAdId() != -1) {
                    request.reportFailed(StringDecoder.decode(new byte[]{}, 87),
                            "", "" + error.getCode(), error.getMsg());
                }else {
                    AdRequest.reportEvent(StringDecoder.decode(new byte[]{}, 238), AdRequest.Event.FAIL, posId);
                }
                closeAd(posId, request);
            }

            @Override
            public void onAdSkip() {
                //广告被关闭
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 95));
                if (request != null && request.getAdId() != -1) {
                    // Skip and time-over end alike: a request gets reportDismiss, while the launch
                    // path reports DISMISS and then HIDE for posId; closeAd runs after that.
                    request.reportDismiss();
                } else {
                    AdRequest.reportEvent(StringDecoder.decode(new byte[]{}, 90),
                            AdRequest.Event.DISMISS, posId);
                    AdRequest.reportEvent(StringDecoder2.decode(new byte[]{}, 110),
                            AdRequest.Event.HIDE, posId);
                }
                closeAd(posId, request);
            }

            @Override
            public void onAdClick() {
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 19));
                // 正常点击上报
                if (request != null && request.getAdId() != -1) {
                    request.reportClick();
                } else {
                    AdRequest.reportEvent(StringDecoder.decode(new byte[]{}, 224), AdRequest.Event.CLICK, posId);
                }
            }

            @Override
            public void onAdTimeOver() {
                //广告播放完毕
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 84));
                if (request != null && request.getAdId() != -1) {
                    request.reportDismiss();
                } else {
                    AdRequest.reportEvent(StringDecoder.decode(new byte[]{}, 29), AdRequest.Event.DISMISS, posId);
                    AdRequest.reportEvent(StringDecoder.decode(new byte[]{}, 158), AdRequest.Event.HIDE, posId);
                }
                closeAd(posId, request);
            }

        } , builder.build() );
        vivoSplashAd.loadAd();
    }

    private void openAd(View childAt, AdRequest request, AdContainer adContainer) {
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 112),
                StringDecoder2.decode(new byte[]{}, 45) + (request != null ? request.getAdId() : -1));

        // The named root view is emptied before anything is shown, so an earlier splash view does
        // not stay behind the new one.
        AdManager.getRootView().findViewByName(StringDecoder.decode(new byte[]{}, 166)).removeAllViews();
        // With both a request and a container, the container gets the view with an action string;
        // otherwise the launch view goes into the root at full size.
        if (request != null && adContainer != null) {
            adContainer.onAction(childAt, StringDecoder2.decode(new byte[]{}, 114));
        } else {
            if (mAdView != null){
                // addView throws IllegalStateException when mAdView already has a parent; the
                // catch prints the trace and leaves the splash unshown.
                try {
                    AdManager.getRootView().findViewByName(StringDecoder2.decode(new byte[]{}, 186)).addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 130));
            }
        }
    }

    /**
     * A request has its cached view dropped and is detached, while a launch splash reports CLOSE
     * for posId instead; both end by emptying the named root view and clearing mAdView.
     */
    private void closeAd(String posId, AdRequest request) {
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 177),
                StringDecoder2.decode(new byte[]{}, 135));
        if (request != null && request.getAdId() != -1) {
            mAdView = mAdViewArray.get(request.getAdId());
            mAdViewArray.remove(request.getAdId());

            // 执行request 解绑
            request.detach();
        }else {
            AdRequest.reportEvent( StringDecoder.decode(new byte[]{}, 32),
                    AdRequest.Event.CLOSE, posId);
        }
        AdManager.getRootView().findViewByName(StringDecoder2.decode(new byte[]{}, 145)).removeAllViews();
        mAdView = null;
    }

    public void clearTimeOutAd(AdRequest adRequest){

    }
}
