/*
 * Wraps the SDK's reward video ad so that one manager can load, show and close ads for many
 * AdRequest objects. load builds an ad for a request, stores it in ads under the request's ad id
 * and starts loading, and its listener passes load, show, click and close events back to that
 * request. show finds the stored ad, attaches a media listener and plays it in the container's
 * activity. When the ad closes, close reports a reward or a no-reward result, dismisses the
 * request and drops the ad, using the shared rewarded flag that show clears and the reward
 * callback sets.
 */
package ad.nativeexpress.bind;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ads.base.agent.AdContainer;
import ads.base.agent.AdManager;
import ads.base.agent.AdRequest;
import app.net.ext.Tracker;
import game.core.common.ui.util.Logger2;
import ads.ui.text.codec.strings.StringDecoder;
import ads.ui.text.codec.strings.StringDecoder2;

public class RewardVideoManager {
    // Set by the SDK's reward callback; read when the ad is closed.
    public boolean rewarded = false;
    /**
     * Holds loaded ads keyed by request ad id from load until close or removeAd removes them; show
     * can only play an ad found here.
     */
    public SparseArray<UnifiedVivoRewardVideoAd> ads = new SparseArray<>();

    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    public void load(final AdRequest request) {

        // The request's slot id is the only parameter passed to the ad.
        AdParams adParams = new AdParams.Builder(request.getSlotId()).build();

        // The listener keeps the request, so every SDK callback for this ad is routed to the
        // request that loaded it.
        final UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(AdManager.getContext().getApplication(), adParams, new UnifiedVivoRewardVideoAdListener() {

            @Override
            public void onAdShow() {
                Logger2.logTrace(StringDecoder.setCampaign(new byte[]{}, 48), StringDecoder.setCampaign(new byte[]{}, 93));
                request.onShown();
                // Replaces the global session count with the value taken from the request when the
                // ad shows.
                Tracker.sessionCount = request.takeSessionCount();
                Logger2.logDebug(StringDecoder2.setCampaign(new byte[]{}, 195), StringDecoder.setCampaign(new byte[]{}, 218) + Tracker.sessionCount);
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Logger2.logTrace(StringDecoder.setCampaign(new byte[]{}, 8), StringDecoder2.setCampaign(new byte[]{}, 189) + error.getCode() + StringDecoder2.setCampaign(new byte[]{}, 100) + error.getMsg());
                // A failed load is reported to the request, but the entry put in ads stays until
                // removeAd or close removes it.
                request.reportFailed(StringDecoder2.setCampaign(new byte[]{}, 200), "", error.getCode() + "", error.getMsg());
            }

            @Override
            public void onAdClick() {
                Logger2.logTrace(StringDecoder.setCampaign(new byte[]{}, 235), StringDecoder.setCampaign(new byte[]{}, 227));
                request.markClicked();
            }

            @Override
            public void onAdClose() {
                Logger2.logTrace(StringDecoder.setCampaign(new byte[]{}, 83), StringDecoder.setCampaign(new byte[]{}, 215));
                close(request);
            }

            @Override
            public void onRewardVerify() {
                // One flag serves every ad, so a reward from any ad counts for whichever ad closes
                // next.
                rewarded = true;
            }

            @Override
            public void onAdReady() {
                Logger2.logTrace(StringDecoder2.setCampaign(new byte[]{}, 228), StringDecoder.setCampaign(new byte[]{}, 59) + request.getKey());
                // onReady is called before onLoaded for each ready ad.
                request.onReady();
                request.onLoaded();
            }
        });
        // Stored before loadAd starts; a second load with the same ad id replaces the earlier ad
        // in the map.
        ads.put(request.getAdId(), ad);
        ad.loadAd();
    }

    public boolean isRewardValid() {
        return false;
    }

    public void removeAd(AdRequest request) {
        ads.remove(request.getAdId());
    }

    /**
     * close reports the reward or a no-reward result, then dismisses, then removes the ad;
     * rewarded is left set here and is cleared only by the next show.
     */
    public void close(AdRequest request) {
        if (rewarded) {
            request.onRewardSuccess();
        } else {
            request.report(StringDecoder.setCampaign(new byte[]{}, 124), StringDecoder.setCampaign(new byte[]{}, 117), "", "");
        }
        request.dismiss();
        ads.remove(request.getAdId());
    }

    public void show(final AdRequest request, AdContainer ad) {

        // Cleared before playing so a reward from an earlier ad does not count for this one.
        rewarded = false;
        Logger2.logDebug(StringDecoder.setCampaign(new byte[]{}, 111), StringDecoder2.setCampaign(new byte[]{}, 31) + request.getKey());
        UnifiedVivoRewardVideoAd v = ads.get(request.getAdId());
        if (v != null) {
            // A new media listener is set on each show, replacing any earlier one on the same ad.
            v.setMediaListener(new MediaListener() {


                @Override
                public void onVideoStart() {
                    Logger2.logTrace(StringDecoder.setCampaign(new byte[]{}, 205), StringDecoder.setCampaign(new byte[]{}, 62));

                }

                @Override
                public void onVideoPlay() {
                    Logger2.logTrace(StringDecoder.setCampaign(new byte[]{}, 82), StringDecoder.setCampaign(new byte[]{}, 243));

                }

                @Override
                public void onVideoPause() {
                    Logger2.logTrace(StringDecoder.setCampaign(new byte[]{}, 19), StringDecoder.setCampaign(new byte[]{}, 250));

                }

                @Override
                public void onVideoError(VivoAdError error) {
                    Logger2.logTrace(StringDecoder.setCampaign(new byte[]{}, 235), StringDecoder.setCampaign(new byte[]{}, 134) + error.toString());
                    // A playback error reports and dismisses the request without removing the ad
                    // from ads.
                    request.report(StringDecoder2.setCampaign(new byte[]{}, 244), "", error.getCode() + StringDecoder.setCampaign(new byte[]{}, 203), error.getMsg());
                    request.dismiss();
                }

                @Override
                public void onVideoCompletion() {
                    Logger2.logTrace(StringDecoder2.setCampaign(new byte[]{}, 132), StringDecoder2.setCampaign(new byte[]{}, 179));
                    Logger2.logTrace(StringDecoder2.setCampaign(new byte[]{}, 45), StringDecoder2.setCampaign(new byte[]{}, 141) + request.getKey());
                }

                @Override
                public void onVideoCached() {

                }
            });
            v.showAd(ad.getActivity());
        } else {
            // No ad was loaded for this id, so the request gets a report and a dismiss without
            // anything shown.
            request.report(StringDecoder.setCampaign(new byte[]{}, 175), StringDecoder.setCampaign(new byte[]{}, 59), "", "");
            request.dismiss();
        }
    }

}
