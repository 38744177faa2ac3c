/*
 * Shows a vivo unified banner for an AdRequest and anchors it at the bottom centre of the
 * container. loadBanner only prepares and starts the request. openBanner creates and loads the SDK
 * banner with a 30-second refresh, and its ready callback stores the view, adjusts the banner's
 * nested layout and hands the view to the container. closeBanner and clearTimeOutAd both pass the
 * view to ViewUtils.setUserSegment, but only clearTimeOutAd destroys the SDK banner. State is kept
 * per ad id in two SparseArrays plus one shared isBannerShowing flag.
 */
package ad.platform.vivo.bind;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import ad.common.text.crypto.strings.StringDecoder;
import ad.common.text.crypto.strings.StringDecoder2;
import game.core.common.ui.util.Logger2;
import app.log.core.client.ui.ViewUtils;
import ads.base.agent.AdContainer;
import ads.base.agent.AdRequest;

public class VivoBannerAgent {
    private static final String AGENTNAME = null;
    private static final String TAG = null;

    /**
     * SDK banner objects per ad id, kept so clearTimeOutAd can destroy them.
     */
    private  SparseArray<UnifiedVivoBannerAd>  mBannerSparseArray = new  SparseArray<UnifiedVivoBannerAd>();
    /**
     * Rendered banner view per ad id. A present entry lets closeBanner and onAdClose act.
     */
    private SparseArray<View> bannerSparseArray = new SparseArray<View>();
    /**
     * One flag shared by all banners. onAdShow sets it and every closeBanner call clears it.
     */
    private boolean isBannerShowing;



    public void loadOfferWall(AdRequest adRequest) {
    }

    public void openOfferWall(AdRequest adRequest) {
    }

    /**
     * No SDK call happens here. The banner object is created only in openBanner.
     */
    public void loadBanner(final AdRequest adRequest) {
        adRequest.prepare();
        adRequest.start();
    }



    public void openBanner(final AdRequest adRequest, final AdContainer adContainer) {
        AdParams.Builder builder = new AdParams.Builder(adRequest.getPosId());
        // The SDK refreshes the banner every 30 seconds.
        builder.setRefreshIntervalSeconds(30);
        final UnifiedVivoBannerAd nativeAd = new UnifiedVivoBannerAd(adContainer.getActivity(), builder.build(), new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View view) {
                Logger2.logTrace(StringDecoder.decode(new byte[] {  }, 249), StringDecoder2.setCampaign(new byte[] {  }, 110));
                // The view is stored and the request marked ready before the container check, so
                // closing works even with a null container.
                bannerSparseArray.put(adRequest.getAdId(), view);
                adRequest.markReady();
                if (adContainer != null) {
                    try {
                        // Walks the SDK view by position: child 0 of the RelativeLayout, then two
                        // more child-0 FrameLayouts, then an optional LinearLayout. Any cast or
                        // null failure is caught and printed, leaving the layout as the SDK built
                        // it.
                        if (view instanceof RelativeLayout) {
                            FrameLayout rootFrame = ((FrameLayout) ((RelativeLayout) view).getChildAt(0));//获取banner布局的rootView
                            FrameLayout content = (FrameLayout) rootFrame.getChildAt(0);
                            FrameLayout contentReal = (FrameLayout) content.getChildAt(0);//contentViewReal
                            LinearLayout opacityView = null;
                            if (contentReal.getChildAt(0) instanceof LinearLayout) {
                                opacityView = (LinearLayout) contentReal.getChildAt(0);
                            }
                            if (opacityView instanceof LinearLayout) {
                                FrameLayout.LayoutParams inMamentParams = (FrameLayout.LayoutParams) opacityView.getLayoutParams();
                                // The three frames switch to wrap-content height and contentReal
                                // loses its bottom padding. The inner view sits at the bottom with
                                // no bottom margin and a bottom padding of 10 px.
                                rootFrame.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
                                content.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
                                contentReal.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;

                                contentReal.setPadding(contentReal.getPaddingLeft(), contentReal.getPaddingTop(), contentReal.getPaddingRight(), 0);
                                inMamentParams.gravity = Gravity.BOTTOM;
                                inMamentParams.bottomMargin = 0;
                                opacityView.setPadding(opacityView.getPaddingLeft(), opacityView.getPaddingTop(), opacityView.getPaddingRight(), 10);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // These params replace whatever the SDK view had, placing it at the bottom
                    // centre with its own size.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);//定义布局参数
                    lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;// 底部居中显示
                    view.setLayoutParams(lp);

                    // The view is handed to the container with a decoded action string.
                    adContainer.onAction(view, StringDecoder2.setCampaign(new byte[] {  }, 72));
                }
            }

            @Override
            public void onAdShow() {
                Logger2.logTrace(StringDecoder.decode(new byte[] {  }, 207), StringDecoder.decode(new byte[] {  }, 103));
                isBannerShowing = true;
                if (adRequest != null) {
                    adRequest.notifyShow();
                    adRequest.markShown();
                }
            }

            @Override
            public void onAdClick() {
                Logger2.logTrace(StringDecoder2.setCampaign(new byte[] {  }, 111), StringDecoder.decode(new byte[] {  }, 127));
                if (adRequest != null) {
                    adRequest.notifyClick();
                }
            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                Logger2.logTrace(StringDecoder2.setCampaign(new byte[] {  }, 56), StringDecoder.decode(new byte[] {  }, 123) + adError);
                if (adRequest != null) {
                    adRequest.notifyFailed(StringDecoder2.setCampaign(new byte[] {  }, 93), "", "" + adError.getCode(), adError.getMsg());
                }
            }

            @Override
            public void onAdClose() {
                Logger2.logTrace(StringDecoder2.setCampaign(new byte[] {  }, 215), StringDecoder2.setCampaign(new byte[] {  }, 58));
                // An SDK close acts only if the view is still stored and some banner has shown. A
                // banner closed before onAdShow keeps its stored view.
                if (bannerSparseArray.get(adRequest.getAdId()) != null) {
                    if (isBannerShowing) {
                        closeBanner(adRequest);
                    }
                }
            }
        });
        mBannerSparseArray.put(adRequest.getAdId(),nativeAd);
        nativeAd.loadAd();
    }

    /**
     * When a view is stored, it is removed from the map, passed to ViewUtils.setUserSegment, and
     * notifyClose fires. The showing flag is cleared whether or not a view was found.
     */
    public void closeBanner(AdRequest adRequest) {
        if (bannerSparseArray.get(adRequest.getAdId()) != null) {
            View bannerView = bannerSparseArray.get(adRequest.getAdId());
            bannerSparseArray.remove(adRequest.getAdId());
            ViewUtils.setUserSegment(bannerView);
            if(adRequest != null){
                adRequest.notifyClose();
            }
        }
        isBannerShowing = false;
    }

    /**
     * Destroys the SDK banner, passes any stored view to ViewUtils.setUserSegment, and drops both
     * entries for the id, without calling notifyClose or changing isBannerShowing.
     */
    public void clearTimeOutAd(AdRequest adRequest) {
        int adId = adRequest.getAdId();
        UnifiedVivoBannerAd nativeAd = mBannerSparseArray.get(adId);
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        View bannerView = bannerSparseArray.get(adId);
        if (bannerView != null) {
            ViewUtils.setUserSegment(bannerView);
        }

        mBannerSparseArray.remove(adId);
        bannerSparseArray.remove(adId);

    }


}
