/*
 * Loads one banner ad and reports a single outcome through BannerHelper and the error callback.
 * load builds and sends the campaign request, and its anonymous callback hands the returned
 * CampaignUnit to handleUnit. handleUnit filters the ads, starts a 60-second TimeoutTask, and
 * starts the image loads. It then fetches the banner URL or saves the banner HTML to the cache.
 * Each of those later reports back through notifyResult, and checkComplete declares success once
 * the page part is done and no image is pending. The finished flag, read and set under the
 * instance's monitor, lets only the first of success, failure or timeout report.
 */
package com.mbridge.msdk.mbbanner.common.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.entity.AdRequestInfo;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.SdkConstants;
import com.mbridge.msdk.foundation.same.cache2.BitmapLoader;
import com.mbridge.msdk.foundation.same.cache2.LoadCallback;
import com.mbridge.msdk.foundation.same.layout.CacheManager;
import com.mbridge.msdk.foundation.same.layout.DirType;
import com.mbridge.msdk.foundation.same.net.request.BaseRequest;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.same.report.ReportDispatcher;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.foundation.tools.StringUtils;
import com.mbridge.msdk.foundation.tools.UrlUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.mbbanner.common.callback.BannerDownloadCallback;
import com.mbridge.msdk.mbbanner.common.callback.BannerErrorCallback;
import com.mbridge.msdk.mbbanner.common.callback.BannerLoadCallback;
import com.mbridge.msdk.mbbanner.common.request.BannerRequestParams;
import com.mbridge.msdk.mbbanner.common.listener.BannerCampaignRequest;
import com.mbridge.msdk.mbbanner.common.params.BannerPlacement;
import com.mbridge.msdk.mbbanner.common.params.BannerRequestFactory;
import com.mbridge.msdk.mbbanner.common.params.BannerUnit;
import com.mbridge.msdk.mbbanner.common.util.BannerHelper;
import com.mbridge.msdk.videocommon.download.ResourceDownloader;
import com.safedk.android.internal.partials.MintegralFilesBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import ads.strings.protect.runtime.decoder.StringDecoder;
import ads.strings.protect.runtime.decoder.TextDecoder;

public class BannerListener {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 248);

    /**
     * Always the application context, so holding it for the length of an asynchronous load does
     * not keep an Activity alive.
     */
    private Context context;
    private BannerUnit bannerUnit;
    private BannerLoadCallback loadCallback;
    private BannerHelper helper;
    private BannerErrorCallback errorCallback;
    /**
     * Request count sent with this request, taken from the unit in load; handleUnit advances it by
     * the number of usable ads.
     */
    private int requestCount = 0;
    /**
     * Set by whichever of success, resource failure or timeout runs first; the others see it and
     * return without reporting.
     */
    private volatile boolean finished = false;
    /**
     * Created once per instance, and a cancelled java.util.Timer cannot schedule again, so an
     * instance serves one load.
     */
    private Timer timer = new Timer();

    /**
     * Image URLs still awaited; filled by loadImages and emptied by successful image callbacks in
     * notifyResult.
     */
    private volatile List<String> pendingImages = new ArrayList<>();
    private volatile boolean bannerUrlDone = false;
    private volatile boolean htmlDone = false;
    /**
     * Set only on the success path in checkComplete, next to finished, so a repeated completion
     * check does nothing.
     */
    private volatile boolean completed = false;

    public BannerListener(Context context, BannerUnit unit, BannerLoadCallback callback, BannerHelper helper) {
        this.context = context.getApplicationContext();
        this.bannerUnit = unit;
        this.loadCallback = callback;
        this.helper = helper;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Reports the outcome of one ad's image load back to the listener as a type 1 result keyed by
     * the image URL.
     */
    public static final class ImageLoadCallback implements LoadCallback {
        private BannerListener listener;
        private String placementId;
        private CampaignEx campaign;

        public ImageLoadCallback(BannerListener listener, String placementId, CampaignEx campaign) {
            this.listener = listener;
            this.placementId = placementId;
            this.campaign = campaign;
        }

        @Override
        public final void onFailedLoad(String failMsg, String url) {
            if (MBridgeConstans.DEBUG) {
                Logger2.debug(TAG, TextDecoder.decode(new byte[]{}, 193));
            }
            BannerListener listener = this.listener;
            if (listener != null) {
                listener.notifyResult(placementId, 1, url, false, campaign);
            }
        }

        @Override
        public final void onSuccessLoad(Bitmap bitmap, String url) {
            if (MBridgeConstans.DEBUG) {
                Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 107));
            }
            BannerListener listener = this.listener;
            if (listener != null) {
                listener.notifyResult(placementId, 1, url, true, campaign);
            }
        }
    }

    // Result types: 1 = image, 2 = saved HTML, 3 = banner URL
    public final void notifyResult(String placementId, int type, String value, boolean success, CampaignEx campaign) {
        // Failure of any resource type ends the load once: the timer is cancelled so the timeout
        // cannot report a second time.
        if (!success) {
            synchronized (this) {
                if (finished) return;
                timer.cancel();
                finished = true;
                helper.onResourceFailed(loadCallback, placementId, campaign);
                errorCallback.onComplete(placementId);
            }
            return;
        }

        // Example: two images pending and the HTML already saved; the first image leaves one URL,
        // and the second empties the list and lets checkComplete report success.
        if (type == 1) {
            synchronized (this) {
                pendingImages.remove(value);
                if (pendingImages.size() == 0) {
                    checkComplete(placementId);
                }
            }
        } else if (type == 2) {
            // The page flags are set without the lock, but checkComplete is synchronized and
            // rereads them, so a late flag is still seen.
            htmlDone = true;
            checkComplete(placementId);
        } else if (type == 3) {
            bannerUrlDone = true;
            checkComplete(placementId);
        }
    }

    /**
     * Static accessors used by TimeoutTask and the anonymous request callback; setFinished returns
     * the value it stored.
     */
    public static boolean isFinished(BannerListener listener) {
        return listener.finished;
    }

    public static boolean setFinished(BannerListener listener, boolean value) {
        listener.finished = value;
        return value;
    }

    /**
     * Returns the unit's stored count while it is within the maximum, else 0: with a maximum of
     * 10, a stored 5 gives 5 and 12 gives 0; an exception also gives 0.
     */
    private int getRequestCount(String unitId) {
        try {
            int requestCount = bannerUnit.getRequestCount();
            if (requestCount <= bannerUnit.getMaxRequestCount()) {
                return requestCount;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static BannerLoadCallback getLoadCallback(BannerListener listener) {
        return listener.loadCallback;
    }

    public static BannerHelper getHelper(BannerListener listener) {
        return listener.helper;
    }

    public static BannerErrorCallback getErrorCallback(BannerListener listener) {
        return listener.errorCallback;
    }

    public static Context getContext(BannerListener listener) {
        return listener.context;
    }

    // Fails the load if it has not finished in time
    private static class TimeoutTask extends TimerTask {
        private BannerListener listener;
        private String placementId;
        private CampaignEx campaign;

        public TimeoutTask(BannerListener listener, String placementId, CampaignEx campaign) {
            this.listener = listener;
            this.placementId = placementId;
            this.campaign = campaign;
        }

        @Override
        public void run() {
            // Holds the same monitor as notifyResult's failure path and checkComplete, so the
            // timeout cannot report after either has finished the load.
            synchronized (listener) {
                if (BannerListener.isFinished(listener)) {
                    return;
                }

                BannerListener.setFinished(listener, true);
                BannerListener.getHelper(listener).onResourceFailed(BannerListener.getLoadCallback(listener), placementId, campaign);
                BannerListener.getErrorCallback(listener).onComplete(placementId);
            }
        }
    }

    /**
     * Writes the HTML into the HTML cache directory and returns the absolute path, or "" when
     * writing fails or the HTML is empty.
     */
    private String saveHtml(String placementId, String html, CampaignEx campaign) {
        String path = "";
        if (!TextUtils.isEmpty(html)) {
            FileOutputStream fos = null;
            try {
                String cacheDir = CacheManager.getDirPath(DirType.HTML);
                String uriPart = UrlUtils.normalize(html);
                String md5 = SameMD5.getMD5(uriPart);
                // The name is the MD5 of the normalized HTML, so the same markup maps to the same
                // file; the current time is the fallback when no hash comes back.
                String fileName = TextUtils.isEmpty(md5) ? String.valueOf(System.currentTimeMillis()) : md5;
                fileName = fileName + StringDecoder.decode(new byte[]{}, 175);
                File file = new File(cacheDir, fileName);
                Uri uri = Uri.parse(html);
                uri.getPath();
                fos = MintegralFilesBridge.fileOutputStreamCtor(file);
                byte[] bytes = html.getBytes();
                fos.write(bytes);
                fos.flush();
                path = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // When writing failed, path is still "", the File for it does not exist, and the load
            // is reported as failed.
            File file = new File(path);
            if (file.exists() && file.isFile() && file.canRead()) {
                notifyResult(placementId, 2, html, true, campaign);
            } else {
                notifyResult(placementId, 2, html, false, campaign);
            }
        }
        return path;
    }

    /**
     * Keeps ads that are non-null, have an offer type other than 99, and carry a banner URL,
     * banner HTML or image URL; an exception stops the scan and returns the ads kept so far.
     */
    private List<CampaignEx> filterAds(String placementId, CampaignUnit unit) {
        List<CampaignEx> validAds = new ArrayList<>();
        if (unit != null && unit.getAds() != null && unit.getAds().size() > 0) {
            try {
                ArrayList<CampaignEx> bannerIds = unit.getAds();
                for (int i = 0; i < bannerIds.size(); i++) {
                    CampaignEx bannerId = bannerIds.get(i);
                    if (bannerId != null && bannerId.getOfferType() != 99 && (!TextUtils.isEmpty(bannerId.getBannerUrl()) || !TextUtils.isEmpty(bannerId.getBannerHtml()) || !TextUtils.isEmpty(bannerId.getImageUrl()))) {
                        // For these campaigns the install state is recorded as type 1 when
                        // installed and 2 when not, and such ads are never dropped for being
                        // installed.
                        if (DensityUtils.isRtinsCampaign(bannerId)) {
                            boolean installed = DensityUtils.isInstalled(context, bannerId.getPackageName());
                            bannerId.setRtinsType(installed ? 1 : 2);
                        }
                        // Example: an installed app whose ad has wtick 0 is reported as filtered
                        // and dropped; the same ad with wtick 1 is kept.
                        boolean shouldFilter = bannerId.getWtick() != 1
                            && DensityUtils.isInstalled(context, bannerId.getPackageName())
                            && !DensityUtils.isRtinsCampaign(bannerId);
                        if (shouldFilter) {
                            DensityUtils.reportFiltered(placementId, bannerId, SdkConstants.FILTER_REASON_INSTALLED);
                        } else {
                            validAds.add(bannerId);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return validAds;
    }

    private synchronized void checkComplete(String placementId) {
        if (completed || finished) return;
        // Either page flag is enough. Both are set together only when the first ad has neither a
        // banner URL nor HTML.
        if (!bannerUrlDone && !htmlDone) return;
        if (pendingImages.size() != 0) return;
        finished = true;
        completed = true;
        timer.cancel();
        helper.onLoadSuccess(loadCallback, placementId);
        errorCallback.onComplete(placementId);
    }

    /**
     * Receives the unit for the unitId that load requested. A null unit fails with code 3 and an
     * empty filtered list fails with code 11, and neither path sets finished.
     */
    public static void handleUnit(BannerListener listener, String placementId, CampaignUnit unit) {
        if (unit == null) {
            listener.timer.cancel();
            AdRequestInfo error = new AdRequestInfo(3, StringDecoder.decode(new byte[]{}, 231));
            listener.helper.onLoadFailed(listener.loadCallback, error, placementId, null);
            listener.errorCallback.onComplete(placementId);
            return;
        }

        List<CampaignEx> parseAds = listener.filterAds(placementId, unit);
        // Runs ReportTask on a new thread with the unit so the load path does not wait for it.
        new Thread(new ReportTask(listener, unit)).start();

        if (parseAds == null || parseAds.size() == 0) {
            listener.timer.cancel();
            AdRequestInfo error = new AdRequestInfo(11, StringDecoder.decode(new byte[]{}, 90));
            // No usable ad remains, so the first unfiltered ad, if any, goes with the failure.
            CampaignEx campaign = (unit.getAds() != null && unit.getAds().size() != 0)
                ? (CampaignEx) unit.getAds().get(0) : null;
            listener.helper.onLoadFailed(listener.loadCallback, error, placementId, campaign);
            listener.errorCallback.onComplete(placementId);
            return;
        }

        CampaignEx firstAd = parseAds.get(0);
        TimeoutTask timeoutTask = new TimeoutTask(listener, placementId, firstAd);
        // The timeout is armed only now, after the early failure paths, and every later outcome
        // cancels it.
        listener.timer.schedule(timeoutTask, 60 * 1000);

        String sessionId = unit.getSessionId();
        listener.bannerUnit.setSessionId(sessionId);

        // Example: with a request count of 3 and 4 usable ads the next count is 7; if the maximum
        // is 6 it resets to 0.
        int sessionNextCount = listener.requestCount;
        try {
            if (parseAds != null && parseAds.size() > 0) {
                sessionNextCount += parseAds.size();
            }
            if (sessionNextCount > listener.bannerUnit.getMaxRequestCount()) {
                sessionNextCount = 0;
            }
            if (StringUtils.isValid(placementId)) {
                listener.bannerUnit.setRequestCount(sessionNextCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // the images are pending before the saved HTML can declare the banner loaded
        listener.loadImages(placementId, parseAds);
        // Only the first usable ad decides whether the page comes from a download or from saved
        // HTML; the other ads are then given the same page source.
        String bannerUrl = firstAd.getBannerUrl().trim();
        if (!TextUtils.isEmpty(bannerUrl)) {
            if (!TextUtils.isEmpty(bannerUrl)) {
                BannerDownloadCallback callback = new BannerDownloadCallback(listener, placementId, firstAd);
                ResourceDownloader.getInstance().download(bannerUrl, callback);
            }
            if (parseAds != null && parseAds.size() > 0) {
                for (int i = 0; i < parseAds.size(); i++) {
                    parseAds.get(i).setBannerUrl(firstAd.getBannerUrl());
                    parseAds.get(i).setHasMBTplMark(true);
                }
            }
        } else {
            // saveHtml reports its result through notifyResult before returning, so the ads get
            // the saved path after that result is already reported.
            String bannerHtml = firstAd.getBannerHtml().trim();
            if (!TextUtils.isEmpty(bannerHtml)) {
                String saved = listener.saveHtml(placementId, bannerHtml, firstAd);
                if (parseAds != null && parseAds.size() > 0) {
                    for (int i = 0; i < parseAds.size(); i++) {
                        parseAds.get(i).setBannerHtml(saved);
                        parseAds.get(i).setHasMBTplMark(bannerHtml.contains(TextDecoder.decode(new byte[]{}, 169)));
                    }
                }
            } else {
                // An ad with only an image needs no page, so both flags are set and success waits
                // only on the images, or comes at once when there are none.
                listener.htmlDone = true;
                listener.bannerUrlDone = true;
                listener.checkComplete(placementId);
            }
        }
    }

    /**
     * Each URL is added before its loader is started. Because this method and the image path of
     * notifyResult share the lock, a callback cannot empty the list before all URLs are added.
     */
    private synchronized void loadImages(String placementId, List<CampaignEx> parseAds) {
        if (parseAds != null && parseAds.size() > 0) {
            for (CampaignEx ad : parseAds) {
                if (!TextUtils.isEmpty(ad.getImageUrl())) {
                    pendingImages.add(ad.getImageUrl());
                    ImageLoadCallback callback = new ImageLoadCallback(this, placementId, ad);
                    BitmapLoader.getInstance(context).loadBitmap(ad.getImageUrl(), callback);
                }
            }
        }
    }

    /**
     * Must be called before any result arrives: errorCallback is stored here, and every outcome
     * path calls it.
     */
    public final void load(String placementId, String unitId, BannerPlacement placement, BannerErrorCallback errorCallback) {
        try {
            this.errorCallback = errorCallback;

            BannerCampaignRequest campaignRequest = new BannerCampaignRequest() {
                @Override
                public final void onRequestFailed(int errorCode, String errorMsg) {
                    try {
                        String localRequestId = placement.getSubtitle();
                        Map<String, String> eventMap = new HashMap<>();
                        eventMap.put(TextDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 107));
                        ReportDispatcher.getInstance().reportEvent(StringDecoder.decode(new byte[]{}, 149), localRequestId, eventMap);
                    } catch (Exception e) {
                    }

                    timer.cancel();
                    AdRequestInfo error = new AdRequestInfo(3, errorMsg);
                    BannerListener.getHelper(BannerListener.this).onLoadFailed(BannerListener.getLoadCallback(BannerListener.this), error, unitId, null);
                    BannerListener.getErrorCallback(BannerListener.this).onComplete(unitId);
                }

                @Override
                public final void onUnitReceived(CampaignUnit unit) {
                    // Reporting errors are ignored so that they cannot block handling of the unit.
                    try {
                        Map<String, String> eventMap = new HashMap<>();
                        eventMap.put(StringDecoder.decode(new byte[]{}, 162), TextDecoder.decode(new byte[]{}, 127));
                        unit.setLocalRequestId(placement.getSubtitle());
                        ReportDispatcher.getInstance().reportCampaigns(StringDecoder.decode(new byte[]{}, 96), unit.getAds(), eventMap);
                    } catch (Exception e) {
                    }

                    try {

                        BannerListener.getHelper(BannerListener.this).onCampaignReceived(BannerListener.getLoadCallback(BannerListener.this), unit, unitId);
                        // Any exception from the helper or handleUnit fails the load with code 3,
                        // passing the first returned ad when there is one.
                        BannerListener.handleUnit(BannerListener.this, unitId, unit);
                    } catch (Exception e2) {
                        AdRequestInfo error = new AdRequestInfo(3, e2.getMessage());
                        CampaignEx campaign = (unit == null || unit.getAds() == null || unit.getAds().size() == 0)
                            ? null : (CampaignEx) unit.getAds().get(0);
                        BannerListener.getHelper(BannerListener.this).onLoadFailed(BannerListener.getLoadCallback(BannerListener.this), error, unitId, campaign);
                        BannerListener.getErrorCallback(BannerListener.this).onComplete(unitId);
                    }
                }
            };

            campaignRequest.setUnitId(unitId);
            campaignRequest.setPlacementId(placementId);
            // All three identifiers are set before the request is sent, because the callback and
            // the server request rely on them.
            campaignRequest.setAdType(296);

            BaseRequest baseRequest = new BannerRequestParams(context);
            // Computed before buildRequest, which sends it, and reused by handleUnit as the base
            // for the next count.
            requestCount = getRequestCount(unitId);

            RequestParams requestParams = BannerRequestFactory.buildRequest(
                false, context, unitId, bannerUnit.getSessionId(), requestCount, placement);

            // The cached id is added as a request parameter only when one exists for this unit.
            String filedId = DensityUtils.getCachedId(unitId);
            if (!TextUtils.isEmpty(filedId)) {
                requestParams.addParam(StringDecoder.decode(new byte[]{}, 208), filedId);
            }

            // A non-empty placement title is passed to the request as its bidding state and turns
            // on bidding in the helper.
            String tmpAdm = placement.getTitle();
            boolean isCarousle = false;
            if (!TextUtils.isEmpty(tmpAdm)) {
                campaignRequest.setHbState(tmpAdm);
                isCarousle = true;
            }

            helper.setBidding(isCarousle);

            try {
                Map<String, String> eventMap = new HashMap<>();
                // Reported as 1 when the placement is clickable and 2 when it is not.
                int clickable = placement.isClickable() ? 1 : 2;
                eventMap.put(TextDecoder.decode(new byte[]{}, 150), clickable + "");
                ReportDispatcher.getInstance().reportEvent(StringDecoder.decode(new byte[]{}, 82), placement.getSubtitle(), eventMap);
            } catch (Exception e) {
            }

            // The final step, taken only after every parameter and the callback are ready.
            baseRequest.choiceV3OrV5BySetting(1, requestParams, campaignRequest, tmpAdm);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or sending the request fails the load with code 1.
            AdRequestInfo error = new AdRequestInfo(1, e.getMessage());
            helper.onLoadFailed(loadCallback, error, unitId, null);
            this.errorCallback.onComplete(unitId);
        }
    }

}
