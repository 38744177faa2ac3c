/*
 * Picks a view class for an ad request from its type, open type and style, then shows it in a
 * container and tracks it until it closes. Two id-keyed tables hold the state: nativeDataArray
 * keeps ad data views added through putNativeData, and nativeViewArray keeps the shown trackers.
 * dispatchNativeAd and showNatSplash choose a tracker, and openEmbeddedAd wraps one, all ending in
 * show, which binds the tracker, stores it, and on close removes both entries for that id. The
 * close methods find a tracker by key or id and call its close, which leads back to that cleanup.
 */
package ad.nativeview.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.daldavel.SplashActivity;

import java.util.List;

import app.hook.AdSdkContext;
import ads.ui.overlay.HandlerUtils;
import game.core.common.ui.util.Logger2;
import ads.base.agent.AdContainer;
import ads.base.agent.AdManager;
import ads.base.agent.AdRequest;
import app.ui.widget.videoad.AdViewBase;
import app.banner.view.CloseListener;
import app.ui.widget.videoad.view.ActivityTracker;
import app.sdk.ui.ad.banner.BannerView;
import app.ui.banner.DefaultAdView;
import app.ads.core.view.banner.ImageBannerAdView;
import ad.sdk.core.nativeview.views.MediumAdView;
import ad.sdk.core.nativeview.views.OverlayAdView;
import app.ui.widget.videoad.banner.AdSdkConfig;
import app.ad.core.view.banner.CenteredBannerAdView;
import ad.sdk.core.nativeview.views.SmallAdView;
import app.ui.banner.SplashAdView2;
import app.ui.banner.StringDecoder3;
import ad.sdk.core.nativeview.views.VideoAdView;
import ad.util.crypto.cipher.text.StringDecoder;
import ad.util.crypto.cipher.text.StringDecoder2;

public class NativeAdManager {
    public String TAG = StringDecoder.setCampaign(new byte[0], 186);
    /**
     * Ad data views keyed by ad id; an entry is written only when none exists yet, so the first
     * put for an id wins.
     */
    private SparseArray<AdViewBase> nativeDataArray = new SparseArray<>();
    /**
     * Shown trackers keyed by ad id; filled by show and emptied by the close callback that show
     * registers.
     */
    private SparseArray<ActivityTracker> nativeViewArray = new SparseArray<>();
    /**
     * The one splash tracker from showNatSplash; it is closed before a new one replaces it.
     */
    private SplashAdView2 nativeSplashView;

    /**
     * Returns true once a view is chosen and its show is scheduled, or when a null view is
     * accepted for one open type; returns false, after removing the data entry, when the type is
     * unknown or no view could be built.
     */
    public boolean dispatchNativeAd(final AdRequest adInfo, final AdContainer container) {
        Logger2.logTrace(this.TAG, StringDecoder.setCampaign(new byte[0], 183) + adInfo.getId());
        String typeKey = adInfo.getType();
        AdViewBase msgView = AdManager.getInstance().createView(adInfo);
        Application context = AdSdkContext.getInstance().getApplication();
        app.ui.widget.videoad.VideoAdView adViewBase = (app.ui.widget.videoad.VideoAdView) msgView;
        String slotId = adInfo.getSlotId();
        ActivityTracker adView;
        if (msgView == null) {
            Logger2.logTrace(this.TAG, StringDecoder.setCampaign(new byte[0], 113));
            return false;
        }
        // Maps the type to a code: three encoded type names give 0, 2 and 1, and any other name
        // stays -1 and takes the error branch.
        byte b = (byte) -1;
        if (typeKey.equals(StringDecoder.setCampaign(new byte[0], 96))) {
            b = (byte) 0;
        } else if (typeKey.equals(StringDecoder.setCampaign(new byte[0], 20))) {
            b = (byte) 2;
        } else if (typeKey.equals(StringDecoder2.setCampaign(new byte[0], 1))) {
            b = (byte) 1;
        }
        if (b == 0) {
            // For code 0, unless the open type equals the encoded constant, one extra is copied
            // under a new name, a DefaultAdView is used and a further extra is set; that one open
            // type is routed by open type like code 2.
            if (!adInfo.getOpenType().equals(StringDecoder.setCampaign(new byte[0], 10))) {
                adInfo.putExtra(StringDecoder.setCampaign(new byte[0], 121), adInfo.getExtra(StringDecoder2.setCampaign(new byte[0], 75)));
                adView = new DefaultAdView(context, adViewBase);
                adInfo.putExtra(StringDecoder.setCampaign(new byte[0], 227), StringDecoder2.setCampaign(new byte[0], 109));
            } else {
                adView = getMsgViewByOpentype(context, adInfo, adViewBase);
            }
        } else if (b == 1) {
            adView = new SplashAdView2(context, adViewBase);
        } else if (b == 2) {
            adView = getMsgViewByOpentype(context, adInfo, adViewBase);
            // A null view counts as success for this one open type, so the data entry is kept and
            // no error is set on the request.
            if (adView == null && StringDecoder.setCampaign(new byte[0], 48).equals(adInfo.getOpenType())) {
                return true;
            }
        } else {
            adInfo.setError(StringDecoder.setCampaign(new byte[0], 185), StringDecoder2.setCampaign(new byte[0], 203) + slotId);
            Logger2.logTrace(this.TAG, StringDecoder2.setCampaign(new byte[0], 77) + slotId);
            removeNativeData(adInfo.getId());
            return false;
        }
        // Any other null view sets an error on the request and drops its data entry before
        // returning false.
        if (adView == null) {
            adInfo.setError(StringDecoder.setCampaign(new byte[0], 51), StringDecoder2.setCampaign(new byte[0], 49));
            Logger2.logTrace(this.TAG, StringDecoder2.setCampaign(new byte[0], 66));
            removeNativeData(adInfo.getId());
            return false;
        }
        final ActivityTracker dismissible = adView;
        // show is handed to HandlerUtils with a 200 ms delay, so this method returns true before
        // the view is bound; a failure inside show does not reach the caller.
        HandlerUtils.postDelayed3(new Runnable() {
            @Override
            public void run() {
                NativeAdManager.this.show(adInfo, container, dismissible);
            }
        }, 200L);
        return true;
    }

    /**
     * Closes only the first data entry whose host key equals key and that also has a shown
     * tracker, then stops scanning.
     */
    public void closeNativeAD(String key) {
        int i = 0;
        while (i < this.nativeDataArray.size()) {
            try {
                AdViewBase msgView = this.nativeDataArray.valueAt(i);
                AdRequest adInfo = msgView.getHost();
                Logger2.logDebug(StringDecoder.setCampaign(new byte[0], 41), StringDecoder.setCampaign(new byte[0], 160) + adInfo.getKey());
                // The index advances only on a non-match; a match returns at once, so the loop
                // never reads past a closed entry.
                if (!TextUtils.equals(adInfo.getKey(), key) || this.nativeViewArray.get(adInfo.getId()) == null) {
                    i++;
                } else {
                    Logger2.logInfo(StringDecoder2.setCampaign(new byte[0], 22), StringDecoder2.setCampaign(new byte[0], 39) + adInfo.getId());
                    closeNativeAdById(adInfo.getId());
                    return;
                }
            } catch (Exception e) {
                Logger2.logError(StringDecoder2.setCampaign(new byte[0], 196), StringDecoder.setCampaign(new byte[0], 94), e);
                return;
            }
        }
    }

    public void closeNativeAdById(int id) {
        ActivityTracker msgView = getBaseNativeViewById(id);
        if (msgView != null) {
            msgView.close();
        }
    }

    /**
     * Copies the incoming request into the stored one with the same id, then closes its tracker if
     * shown; returns false on every path.
     */
    public boolean closeEmbeddedAd(AdRequest adInfo) {
        AdRequest reqInfo = AdManager.getInstance().findAd(adInfo.getId());
        if (reqInfo != null) {
            reqInfo.update(adInfo);
            ActivityTracker msgView = this.nativeViewArray.get(adInfo.getId());
            if (msgView != null) {
                msgView.close();
            }
        }
        return false;
    }

    /**
     * Wraps the view in an OverlayAdView and shows it with no delay; any Throwable, including a
     * failed cast to the video view type, gives false.
     */
    public boolean openEmbeddedAd(AdViewBase adView, AdContainer container) {
        try {
            show(adView.getHost(), container, new OverlayAdView(AdSdkContext.getInstance().getApplication(), (app.ui.widget.videoad.VideoAdView) adView));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only event 1 is passed on, as a click, and only when a tracker is shown for adid; other
     * events are ignored.
     */
    public void eventCallBack(int adid, int event, Object executeResult) {
        ActivityTracker adView = this.nativeViewArray.get(adid);
        if (event == 1 && adView != null) {
            adView.onClick();
        }
    }

    /**
     * Negative ids and ids already present are skipped; data must be an AdViewBase or the cast
     * throws.
     */
    public void putNativeData(int adId, Object data) {
        if (adId >= 0 && this.nativeDataArray.get(adId) == null) {
            this.nativeDataArray.put(adId, (AdViewBase) data);
        }
    }

    public Object getNativeDataById(int adid) {
        if (adid >= 0) {
            return this.nativeDataArray.get(adid);
        }
        return null;
    }

    /**
     * Logs the table size before and after removal; a missing id is only logged.
     */
    public void removeNativeData(int adid) {
        Logger2.logDebug(this.TAG, StringDecoder.setCampaign(new byte[0], 37));
        if (this.nativeDataArray.get(adid) != null) {
            Logger2.logDebug(this.TAG, StringDecoder.setCampaign(new byte[0], 161) + adid + StringDecoder.setCampaign(new byte[0], 198) + this.nativeDataArray.size());
            this.nativeDataArray.remove(adid);
            Logger2.logDebug(this.TAG, StringDecoder2.setCampaign(new byte[0], 50) + this.nativeDataArray.size());
            return;
        }
        Logger2.logDebug(this.TAG, StringDecoder2.setCampaign(new byte[0], 82) + adid);
    }

    /**
     * Unlike putNativeData, this overwrites any tracker already stored for the id; negative ids
     * are ignored.
     */
    public void putBaseNativeView(int adId, ActivityTracker BaseNaView) {
        if (adId >= 0) {
            this.nativeViewArray.put(adId, BaseNaView);
        }
    }

    public ActivityTracker getBaseNativeViewById(int adid) {
        if (adid >= 0) {
            return this.nativeViewArray.get(adid);
        }
        return null;
    }

    public void removeBaseNativeView(int adid) {
        if (adid >= 0) {
            this.nativeViewArray.remove(adid);
        }
    }

    /**
     * The earlier splash is closed first so that at most one is referenced by nativeSplashView;
     * the new one gets a container created for its host.
     */
    public void showNatSplash(AdViewBase adView) {
        if (this.nativeSplashView != null) {
            this.nativeSplashView.close();
        }
        AdRequest host = adView.getHost();
        this.nativeSplashView = new SplashAdView2(AdSdkContext.getInstance().getApplication(), (app.ui.widget.videoad.VideoAdView) adView);
        show(host, AdManager.getInstance().createContainer(host), this.nativeSplashView);
    }

    /**
     * Returns null for every input; the loop only reads each request's open type.
     */
    private ActivityTracker getMsgViewByOpentype(Context context, List<AdRequest> adInfoList, List<app.ui.widget.videoad.VideoAdView> adViewList) {
        int adCount = adInfoList.size();
        for (int i = 0; i < adCount; i++) {
            if (!adInfoList.get(i).getOpenType().equals(StringDecoder2.setCampaign(new byte[0], 14))) {
                return null;
            }
        }
        return null;
    }

    /**
     * Maps the open type to a code from 0 to 5, then uses the style number to pick a view class;
     * an unmatched open type returns null.
     */
    private ActivityTracker getMsgViewByOpentype(Context context, AdRequest adInfo, app.ui.widget.videoad.VideoAdView adView) {
        String openType = adInfo.getOpenType();
        int adStyle = adInfo.getStyle();
        byte b = (byte) -1;
        final Intent intent;
        if (openType.equals(StringDecoder.setCampaign(new byte[0], 133))) {
            b = (byte) 2;
        } else if (openType.equals(StringDecoder2.setCampaign(new byte[0], 240))) {
            b = (byte) 3;
        } else if (openType.equals(StringDecoder2.setCampaign(new byte[0], 57))) {
            b = (byte) 4;
        } else if (openType.equals(StringDecoder.setCampaign(new byte[0], 165))) {
            b = (byte) 1;
        } else if (openType.equals(StringDecoder2.setCampaign(new byte[0], 23))) {
            b = (byte) 0;
        } else if (openType.equals(StringDecoder.setCampaign(new byte[0], 122))) {
            b = (byte) 5;
        }

        switch (b) {
            case 0:
                return new BannerView(context, adView);
            case 1:
                return new ImageBannerAdView(context, adView);
            case 2:
                // Style 5 gives VideoAdView, styles 6 to 8 give MediumAdView, and any other style,
                // such as 4 or 9, gives SmallAdView.
                if (adStyle == 5) {
                    return new VideoAdView(context, adView);
                }
                if (adStyle > 5 && adStyle < 9) {
                    return new MediumAdView(context, adView);
                }
                return new SmallAdView(context, adView);
            case 3:
                switch (adStyle) {
                    case 16:
                    case 17:
                    case 18:
                        return new CenteredBannerAdView(context, adView);
                    case 27:
                        // For style 27 an id is read from an extra and the requests with that id
                        // are looked up: exactly two, with a non-empty id, give StringDecoder3;
                        // fewer than two give AdSdkConfig; more than two give null.
                        String adId = adInfo.getExtra(StringDecoder.setCampaign(new byte[0], 229));
                        List<AdRequest> msgViewAdInfoList = AdManager.getInstance().findAds(adId);
                        if (!TextUtils.isEmpty(adId) && msgViewAdInfoList.size() == 2) {
                            return new StringDecoder3(context, adView);
                        }
                        if (msgViewAdInfoList != null && msgViewAdInfoList.size() < 2) {
                            return new AdSdkConfig(context, adView);
                        }
                        return null;
                    default:
                        return new AdSdkConfig(context, adView);
                }
            case 4:
                return new SplashAdView2(context, adView);
            case 5:
                // Starts SplashActivity with the ad id as an extra and flag 268435456,
                // FLAG_ACTIVITY_NEW_TASK, which a start from a non-activity context needs; no view
                // is returned.
                intent = new Intent(context, SplashActivity.class);
                intent.putExtra(StringDecoder2.setCampaign(new byte[0], 223), adInfo.getId());
                intent.addFlags(268435456);
                context.startActivity(intent);
                return null;
        }

        return null;
    }

    /**
     * Registers the close callback before storing and binding, so a close during bind still clears
     * the tables.
     */
    private void show(final AdRequest container, AdContainer AdContainer, ActivityTracker openAdView) {
        openAdView.setRenderCallback(new CloseListener() {
            @Override
            public void onClose() {
                // Id -1 marks the splash: because putBaseNativeView ignores negative ids, it is
                // never stored in the table, and closing it only clears nativeSplashView.
                if (container.getId() != -1) {
                    NativeAdManager.this.removeBaseNativeView(container.getId());
                    NativeAdManager.this.removeNativeData(container.getId());
                } else {
                    NativeAdManager.this.nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(container.getId(), openAdView);
        // Binds to the given container, or to one created for the request when none is passed.
        if (AdContainer != null) {
            openAdView.bind(AdContainer);
        } else {
            openAdView.bind(AdManager.getInstance().createContainer(container));
        }
    }
}
