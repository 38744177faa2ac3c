/*
 * Loads and shows vivo unified interstitial ads, keeping one ad object per request ad id in the
 * public setCampaign array. load builds the ad with listeners that forward lifecycle events to the
 * AdRequest, stores it, and starts either loadAd or loadVideoAd based on the request type. show
 * later looks up the same id and picks showAd or showVideoAd the same way. Close, load failure and
 * video error each remove the entry, so a later show reports no ad for that id.
 */
package ad.nativeexpress.channel.bind;

import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import ads.base.agent.AdRequest;
import ads.base.agent.AdContainer;
import app.net.ext.Tracker;
import app.hook.AdSdkContext;
import game.core.common.ui.util.Logger2;
import ad.text.codec.strings.decode.StringDecoder;
import ad.text.codec.strings.decode.StringDecoder2;

public class VivoPlaqueAgent {

    /**
     * Interstitial ad per request ad id. Entries are added in load and removed on destroy,
     * failure, video error or removeAd.
     */
    public SparseArray<UnifiedVivoInterstitialAd> setCampaign = new SparseArray<>();

    /**
     * Static accessor that returns the same array as a raw SparseArray.
     */
    public static SparseArray getAds(VivoPlaqueAgent reader) {
        return reader.setCampaign;
    }

    /**
     * Stops and releases the request, then forgets its ad. A null request is ignored.
     */
    public void destroy(final AdRequest request) {
        if (request != null) {
            request.stopAd();
            request.release();
            setCampaign.remove(request.getAdId());
        }
    }

    /**
     * Shows the ad stored for this id. The request type picks showAd or showVideoAd, which
     * receives the container's activity. A missing entry is reported as no ad.
     */
    public void show(final AdRequest request, AdContainer ca) {
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 113) + request.getAdId());
        UnifiedVivoInterstitialAd ad = setCampaign.get(request.getAdId());
        if (ad != null) {
            if (TextUtils.equals(request.getType(), StringDecoder2.decode(new byte[]{}, 117))) {
                ad.showAd();
            } else {
                ad.showVideoAd(ca.getActivity());
            }
        } else {
            if (request != null) {
                request.reportNoAd(StringDecoder2.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 163), "", "");
            }
        }
    }

    public void removeAd(final AdRequest request) {
        if (request != null) {
            setCampaign.remove(request.getAdId());
        }
    }

    public void load(final AdRequest request) {
        // The request's code id becomes the SDK ad-unit id passed to the params builder.
        String s = request.getCodeId();
        final AdParams.Builder builder = new AdParams.Builder(s);

        UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(AdSdkContext.getInstance().getActivity(), builder.build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdShow() {
                Logger2.logTrace(StringDecoder.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 183));
                if (request != null) {
                    request.notifyShow();
                }
                // Each show stores request.nextSession() into the static Tracker.sessionCount, so
                // the last shown ad sets the global value.
                Tracker.sessionCount = request.nextSession();
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 159) + Tracker.sessionCount);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 9) + vivoAdError.toString());
                if (request != null) {
                    request.reportError(StringDecoder.decode(new byte[]{}, 20), "", vivoAdError.getCode() + "", vivoAdError.getMsg());
                    // A failed load drops the stored ad, so a later show reports no ad.
                    setCampaign.remove(request.getAdId());
                }
            }

            @Override
            public void onAdReady() {
                Logger2.logTrace(StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 239));
                if (request != null) {
                    // Ready is signalled first, then the load is marked finished.
                    request.notifyReady();
                    request.finishLoad();
                }
            }

            @Override
            public void onAdClick() {
                Logger2.logTrace(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 5));
                if (request != null) {
                    request.notifyClick();
                }
            }

            @Override
            public void onAdClose() {
                Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 162));
                if (request != null) {
                    // Closing runs destroy: stop, release, then remove the entry.
                    destroy(request);
                }
            }

        });
        ad.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 179), StringDecoder2.decode(new byte[]{}, 89));
            }

            @Override
            public void onVideoPause() {
                Logger2.logDebug(StringDecoder.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 8));
            }

            @Override
            public void onVideoPlay() {
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 49));
            }

            @Override
            public void onVideoCompletion() {
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 244));
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                Logger2.logDebug(StringDecoder.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 125) + vivoAdError.getCode() + StringDecoder.decode(new byte[]{}, 21) + vivoAdError.getMsg());
                // A video error reports the message, releases the request and drops the ad,
                // without calling stopAd.
                if (request != null) {
                    request.reportVideoError("", vivoAdError.getMsg());
                    request.release();
                    setCampaign.remove(request.getAdId());
                }
            }

            @Override
            public void onVideoCached() {
                Logger2.logDebug(StringDecoder.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 39));
            }
        });
        // The ad is stored before loading starts, so a later failure or close callback finds and
        // removes this entry.
        setCampaign.put(request.getAdId(), ad);
        if (TextUtils.equals(request.getType(), StringDecoder2.decode(new byte[]{}, 102))) {
            ad.loadAd();
        } else {
            ad.loadVideoAd();
        }
    }
}
