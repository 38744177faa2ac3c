/*
 * Manages floating icon ads from the vivo ad SDK, keeping one ad object per request ad id in a
 * SparseArray. loadIconAD builds and loads an ad, and its listener reports ready, failure, show,
 * click and close back to the AdRequest. openIconAd then shows the loaded ad at margins read from
 * the request. Only one icon may be ready at a time: canLoadIconAD turns false once an ad is
 * ready, and a load asked for meanwhile is parked in the tADParam field. closeIconAd destroys the
 * current ad and then starts the parked load.
 */
package ad.nativeexpress.bind;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import game.core.common.ui.util.Logger2;
import ads.base.agent.AdContainer;
import app.hook.AdSdkContext;
import ads.base.agent.AdRequest;
import app.util.text.encoding.strings.StringDecoder;
import app.util.text.encoding.strings.StringDecoder2;

public class IconAdManager {
    private static final String TAG = null;
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    /**
     * Ads keyed by AdRequest ad id. An entry is added when loading starts and removed on load
     * failure, close, timeout clear or onDestroy.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    /**
     * False from onAdReady until the ad is closed or cleared. While it is false, loadIconAD parks
     * its request instead of loading.
     */
    private boolean canLoadIconAD = true;
    /**
     * Set just before showAd, so that onAdFailed can tell a show failure from a load failure.
     */
    private boolean openADed;
    /**
     * Holds a single parked request, so a second load made while blocked replaces the first.
     */
    private AdRequest tADParam;

    /**
     * Destroys and drops the ad for this id and reopens the load gate, but sends no callback to
     * the request and does not start the parked load. An unknown id does nothing.
     */
    public void clearTimeOutAd(AdRequest tADParam) {

        UnifiedVivoFloatIconAd vivoFloatIconAd = iconAdArray.get(tADParam.getAdId());
        if (vivoFloatIconAd != null) {
            vivoFloatIconAd.destroy();
            iconAdArray.remove(tADParam.getAdId());
            canLoadIconAD = true;
        }
    }

    public void closeIconAd(AdRequest tADParam) {
        UnifiedVivoFloatIconAd vivoFloatIconAd = iconAdArray.get(tADParam.getAdId());
        // With no ad held for this id, an error is reported, and neither the close notice nor the
        // parked load happens.
        if (vivoFloatIconAd == null) {
            tADParam.reportError(StringDecoder2.setCampaign(new byte[]{}, 120), StringDecoder2.setCampaign(new byte[]{}, 143), "", "");
            return;
        }
        tADParam.notifyClosed();
        vivoFloatIconAd.destroy();
        iconAdArray.remove(tADParam.getAdId());
        canLoadIconAD = true;
        // The parked request is cleared before loadIconAD runs, so a later close does not load it
        // a second time.
        AdRequest pending = this.tADParam;
        if (pending != null) {
            this.tADParam = null;
            loadIconAD(pending);
        }
    }

    public void loadIconAD(final AdRequest tADParam) {
        if (!canLoadIconAD) {
            // one icon at a time: this one loads when the shown one closes
            this.tADParam = tADParam;
            return;
        }
        AdParams adParams = new AdParams.Builder(tADParam.getPositionId()).build();

        // The ad is built with the activity from AdSdkContext, not with the container later passed
        // to openIconAd.
        final UnifiedVivoFloatIconAd vivoFloatIconAd = new UnifiedVivoFloatIconAd(
                AdSdkContext.getInstance().getActivity(),
                adParams,
                new UnifiedVivoFloatIconAdListener() {
                    @Override
                    public void onAdReady() {
                        Logger2.logTrace(StringDecoder.setCampaign(new byte[]{}, 118), StringDecoder.setCampaign(new byte[]{}, 173) + tADParam.getAdId());
                        // Closes the gate, so further loads park until this ad is closed or
                        // cleared.
                        canLoadIconAD = false;
                        //广告加载完成
                        tADParam.markReady();
                        tADParam.notifyLoadSuccess();
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        Logger2.logTrace(StringDecoder.setCampaign(new byte[]{}, 22), StringDecoder2.setCampaign(new byte[]{}, 193) + vivoAdError.getCode() + StringDecoder.setCampaign(new byte[]{}, 248) + vivoAdError.getMsg());
                        // If openIconAd has already run (openADed true), the failure is a show
                        // failure, so the ad is closed like a normal close. Otherwise it is a load
                        // failure.
                        if (openADed) {
                            openADed = false;
                            tADParam.notifyShowFailed(vivoAdError.getCode() + "", vivoAdError.getMsg());
                            closeIconAd(tADParam); // closed and destroyed, and the parked request loads
                        } else {
                            // A load failure drops the entry without touching the gate or the
                            // parked request.
                            iconAdArray.remove(tADParam.getAdId());
                            tADParam.notifyLoadFailed(vivoAdError.getCode() + "", vivoAdError.getMsg());
                        }
                    }

                    @Override
                    public void onAdShow() {
                        Logger2.logTrace(StringDecoder.setCampaign(new byte[]{}, 217), StringDecoder2.setCampaign(new byte[]{}, 216));
                        tADParam.notifyShown();
                        tADParam.notifyShowComplete();
                    }

                    @Override
                    public void onAdClick() {
                        Logger2.logTrace(StringDecoder.setCampaign(new byte[]{}, 247), StringDecoder2.setCampaign(new byte[]{}, 216));
                        tADParam.handleClick();
                    }

                    @Override
                    public void onAdClose() {
                        Logger2.logTrace(StringDecoder.setCampaign(new byte[]{}, 59), StringDecoder2.setCampaign(new byte[]{}, 180));
                        // Resets the show flag first, so a late failure callback is not taken as a
                        // show failure.
                        openADed = false;
                        closeIconAd(tADParam);
                    }
                });

        // The ad is registered before loadAd, so callbacks that look it up or remove it by ad id
        // find the entry.
        iconAdArray.put(tADParam.getAdId(), vivoFloatIconAd);
        vivoFloatIconAd.loadAd();
    }

    /**
     * Destroys every held ad and empties the map. The gate and the parked request are left as they
     * are.
     */
    public void onDestroy() {
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd iconAd = iconAdArray.valueAt(i);
            if (iconAd != null) {
                iconAd.destroy();
            }

        }
        iconAdArray.clear();
    }

    public void openIconAd(final AdRequest tADParam, AdContainer activityGetter) {
        UnifiedVivoFloatIconAd vivoFloatIconAd = iconAdArray.get(tADParam.getAdId());
        // The container and its activity are checked before the ad, and each failure reports its
        // own error and stops.
        if (activityGetter == null) {
            tADParam.reportError(StringDecoder2.setCampaign(new byte[]{}, 79), StringDecoder2.setCampaign(new byte[]{}, 118), "", "");
            return;
        }

        if (activityGetter.getActivity() == null) {
            tADParam.reportError(StringDecoder2.setCampaign(new byte[]{}, 9), StringDecoder2.setCampaign(new byte[]{}, 73), "", "");
            return;
        }
        if (vivoFloatIconAd == null) {
            tADParam.reportError(StringDecoder.setCampaign(new byte[]{}, 223), StringDecoder.setCampaign(new byte[]{}, 130), "", "");
            return;
        }
        String widthString = tADParam.getParam(StringDecoder2.setCampaign(new byte[]{}, 47));
        // An empty width or height keeps WRAP_CONTENT. Non-numeric text makes Integer.parseInt
        // throw NumberFormatException.
        int widthP = FrameLayout.LayoutParams.WRAP_CONTENT;
        if (widthString.length() > 0) {
            widthP = Integer.parseInt(widthString);
        }
        String heightString = tADParam.getParam(StringDecoder.setCampaign(new byte[]{}, 7));
        int heightP = FrameLayout.LayoutParams.WRAP_CONTENT;
        if (heightString.length() > 0) {
            heightP = Integer.parseInt(heightString);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthP, heightP);
        String xString = tADParam.getParam(StringDecoder2.setCampaign(new byte[]{}, 37));
        // Only the margins reach showAd. For example, x "30" with y empty gives margins 30 and -2.
        int marginX = -2;
        if (xString.length() > 0) {
            marginX = Integer.parseInt(xString);
        }
        String yString = tADParam.getParam(StringDecoder2.setCampaign(new byte[]{}, 12));
        int marginY = -2;
        if (yString.length() > 0) {
            marginY = Integer.parseInt(yString);
        }
        layoutParams.setMargins(marginX, marginY, -1, -1);

        Logger2.logTrace(StringDecoder2.setCampaign(new byte[]{}, 14), StringDecoder2.setCampaign(new byte[]{}, 189) + tADParam.getType() + StringDecoder.setCampaign(new byte[]{}, 94) + marginX + StringDecoder2.setCampaign(new byte[]{}, 15) + marginY + StringDecoder2.setCampaign(new byte[]{}, 119) + widthP + StringDecoder.setCampaign(new byte[]{}, 155) + heightP);
        openADed = true;
        vivoFloatIconAd.showAd(activityGetter.getActivity(), marginX, marginY);
    }
}
