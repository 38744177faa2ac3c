/*
 * Loads and shows video ads for one placement. init stores the context, placement and cache
 * prefix. load resets the per-load flags, sets the CallbackHolder state to 1, schedules a
 * ready-timeout message, and lets loadCampaigns either hand over cached campaigns or start an
 * adapter load guarded by a LoadTimeoutTask. AdapterCallback and CallbackHolder turn outcomes into
 * messages 9, 16, 17 and 18; mainHandler reports these and forwards them to the
 * InterVideoOutListener on the main thread. show claims isShowing under stateLock and checks
 * context and caps; doShow then hands a VideoShowListener to the adapter, which relays playback
 * events and can schedule retry loads. Two static maps are shared by all controllers.
 */
package com.mbridge.msdk.reward.campaign;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.db.DatabaseHelper;
import com.mbridge.msdk.foundation.db.ExcludeRecordDao;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.AdRequestInfo;
import com.mbridge.msdk.foundation.entity.ExcludeRecord;
import com.mbridge.msdk.foundation.entity.UnitStats;
import com.mbridge.msdk.foundation.same.report.ReportDispatcher;
import com.mbridge.msdk.foundation.same.cache.RequestCache;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.foundation.tools.SwitchConfig;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.SharedPrefUtils;
import com.mbridge.msdk.foundation.tools.StringUtils;
import com.mbridge.msdk.foundation.tools.CacheUtil;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.reward.report.RewardReporter;
import com.mbridge.msdk.videocommon.listener.InterVideoOutListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import ads.core.crypto.util.text.StringDecoder2;
import ads.core.crypto.util.text.StringDecoder3;

public class RewardController {

    /**
     * Filled from SdkEnvironment in init and null before that. show fails at once while it is
     * null, and the reporting, database and shared-preference calls all read it.
     */
    private Context appContext;
    /**
     * Created by setOutListener with the caller's listener, or by load with a null listener when
     * none was set. It is volatile because it is read from handler messages, adapter callbacks and
     * public calls alike. Most notify paths return early or do nothing while it is null.
     */
    private volatile CallbackHolder callbackHolder;

    /**
     * Static, so every controller in the process shares it. Keys are arbitrary strings written by
     * putCachedInt; getCachedInt returns 0 for any key that was never stored.
     */
    private static ConcurrentHashMap<String, Integer> intCache = new ConcurrentHashMap<>();
    /**
     * Static map from a campaign request id to a bid token. putBidToken keeps the first token
     * stored for an id and never overwrites it; clearBidToken removes the entry for the current
     * request id, and applyBidToken reads it.
     */
    private static ConcurrentHashMap<String, String> bidTokenCache = new ConcurrentHashMap<>();
    /**
     * Static map from placement to the VideoShowListener of the latest doShow. Each show for the
     * same placement replaces the earlier entry.
     */
    public static ConcurrentHashMap<String, VideoShowListener> pendingRequests = new ConcurrentHashMap<>();

    /**
     * Local request id copied from mbIds when show starts. It is passed to every onShowFail,
     * onAdShow and onAdClose of that show, so a load that changes mbIds afterwards does not change
     * what these callbacks report.
     */
    private String showRequestId = "";
    /**
     * Request id used in load-failure reports. load fills it from extras when the key is present,
     * and message 16/18 falls back to the mbIds local request id and stores that here when it is
     * empty.
     */
    private String reportExtra = "";
    /**
     * Written by startAdapterLoad and loadCampaigns from the extras map. Message 17 passes it as
     * the first argument of onLoadSuccess.
     */
    private String lastLoadSource = "";
    private int retryCount = 0;
    /**
     * Defaults to 2 and is changed only by setPageSize. It is forwarded to the adapter before
     * every load and passed again to adapter.show.
     */
    private int pageSize = 2;
    /**
     * Copied from load's reloadFailed argument. Messages 8, 9, 16, 17 and 18 only reach
     * outListener while it is true, so retry loads started with load(false, ...) complete without
     * calling the app.
     */
    private boolean isLoadRequest;
    private boolean isInterstitialMode = false;
    private boolean isHybrid = false;
    private boolean isPendingLoad = false;
    private boolean isPendingShow = false;
    private boolean isCacheEnabled = false;
    /**
     * States for which VideoShowListener.onStateChanged has already scheduled a retry load. Each
     * state triggers at most one retry until onAdClose clears the list.
     */
    private ArrayList<Integer> reportedErrorCodes = new ArrayList<>(7);
    /**
     * Set true by onAdShow and false on click, show failure and close. getRequestId passes it to
     * the adapter, and applyBidToken and clearBidToken only touch bidTokenCache while it is true.
     */
    private boolean hasBidToken = false;
    /**
     * Guards the test-and-set of isShowing in show, so two concurrent show calls cannot both pass
     * the check.
     */
    private final Object stateLock = new Object();
    /**
     * True from the moment show claims it until doShow hands off or any failure path clears it. A
     * show arriving in that window fails immediately with onShowFail.
     */
    public boolean isShowing = false;
    /**
     * Last non-empty campaign list handed over by the cache or the adapter. setReadyCampaigns
     * ignores null and empty lists, so an older list stays until a new non-empty one arrives. Load
     * success and failure reports read it.
     */
    private List<CampaignEx> readyCampaigns = new ArrayList<>();
    /**
     * Filled lazily by init or isCapped with the shared DatabaseHelper, and used to build the
     * FrequencyDao for the daily cap.
     */
    private DatabaseHelper database = null;

    private String extraData;
    private String requestKey;
    private String ruleId;
    private String resolvedAppId;
    private String placement;
    public static String adUnitId;
    /**
     * First argument of init. It prefixes every shared-preference key for show counts and
     * frequency counters, and it is sent as the placement id inside callback bundles.
     */
    private volatile String cachePrefix;
    /**
     * Cleared when load starts while the holder state is 3, and set otherwise. When it is false,
     * loadCampaigns stops right after handing over cached campaigns: it neither updates the
     * adapter's list nor starts an adapter load.
     */
    private volatile boolean shouldUseAdapterCache = true;

    /**
     * orientation, templateType and closeDelay come from setShowParams. They reach the adapter
     * only in interstitial mode, through startAdapterLoad or createAdapter.
     */
    private int orientation;
    private int templateType;
    private int closeDelay;
    /**
     * Read from shared preferences in doShow and compared with the frequency limit. A null
     * preference value leaves the previous count in place.
     */
    private int showCount;

    /**
     * Queue taken from the unit setting on every load. Each startLoadWithRetry removes one value
     * and uses it as the adapter timeout in seconds; when the queue is null or empty the timeout
     * is 25.
     */
    private Queue<Integer> retryIntervals;
    private com.mbridge.msdk.reward.adapter.RewardAdapter adapter;
    /**
     * Campaigns taken from the ready cache by prepareCachedCampaigns. The list object is reused:
     * it is cleared and refilled on later loads. Its first element is attached to most failure
     * reports.
     */
    private CopyOnWriteArrayList<CampaignEx> campaignList;
    /**
     * Set by every prepareCachedCampaigns call. Message 8 reads its first campaign's CMPT entry
     * URL, and showCampaigns' load listener persists it to the campaign database.
     */
    private List<CampaignEx> backupCampaigns;
    private volatile InterVideoOutListener outListener;
    private MBridgeIds mbIds;
    /**
     * Global settings object from UnitCacheManager, read in init and reloaded by
     * allFrequencyLimitsReached when null. It supplies the frequency limits and the extra data
     * sent with load reports.
     */
    private com.mbridge.msdk.videocommon.cache.CacheConfig campaignConfig;
    /**
     * Per-placement settings that supply the ready timeout, retry intervals, daily cap, frequency
     * items and retry policy. isCapped and load fall back to a default setting when none is
     * stored.
     */
    private com.mbridge.msdk.videocommon.cache.VideoUnitConfig unitSetting;

    private volatile boolean isTimeoutReached = false;
    /**
     * One-shot guard for message 17: notifyCampaignReady and notifyCampaignLoaded post it only
     * while this flag is false, then set it. load clears it.
     */
    private volatile boolean hasVideoLoaded = false;
    /**
     * Set true by CallbackHolder once it has posted message 9, which makes that delivery happen
     * once per load. load clears it, saveCampaignsToDb skips writing while it is true, and the
     * failure notifies post message 16 only while it is false.
     */
    private volatile boolean isDestroyed = false;
    /**
     * Set by notifyShowFail, or by notifyCampaignFail when the error message contains a specific
     * marker. Message 16 is posted only when both this flag and hasFailed are true.
     */
    private volatile boolean hasShown = false;
    /**
     * Set by notifyFailure and by the CallbackHolder failure paths, and cleared by load. It is
     * half of the condition for posting message 16.
     */
    private volatile boolean hasFailed = false;

    /**
     * True once cached campaigns have been handed to the app. While it is true, notifyShowFail
     * marks a failure only when the message contains a specific marker, so an adapter failure
     * after a cache hit does not on its own report the load as failed.
     */
    private volatile boolean isCampaignReady = false;

    /**
     * Per-show flags, reset together at the start of showCampaigns. isReportSent keeps that
     * batch's load listener from reporting more than one failure.
     */
    public volatile boolean isEndcardShown = false;
    public volatile boolean isVideoCompleted = false;
    public volatile boolean isRewardGiven = false;
    public volatile boolean isReportSent = false;

    public volatile boolean isPlayable = false;

    /**
     * Bound to the main looper, so every listener callback that goes through a message runs on the
     * main thread. Delayed retry (1001001) and ready-timeout (1001002) messages are queued here,
     * and load and the notify methods remove them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            // Codes handled: 1001001 starts a retry load, 1001002 handles the ready timeout, 8
            // applies campaignList to the adapter, 9 reports video load success, 16 and 18 report
            // load failure, and 17 reports campaign load success. Any other code is ignored.
            int msgWhat = msg.what;
            switch (msgWhat) {
                // Posted by VideoShowListener.onStateChanged after its retry delay. It starts a
                // fresh load with isLoadRequest false, so the result is not forwarded to the app.
                case 1001001:
                    Map<String, String> failReason = new HashMap<>();
                    try {
                        String deviceInfo = DensityUtils.getDeviceInfo();
                        String md5 = SameMD5.getMD5(deviceInfo);
                        // Stores the MD5 of the device info under a key in the extras passed to
                        // load, and reports a unit event carrying the same hash. If either step
                        // throws, load still runs, with an empty map.
                        failReason.put(StringDecoder3.dbHelper(new byte[]{}, 167), md5);

                        RewardReporter.reportUnitEvent(StringDecoder3.dbHelper(new byte[]{}, 215), placement, md5,
                                StringDecoder2.timer(new byte[]{}, 216),
                                94, false);
                    } catch (Exception ignored) {

                    }
                    load(false, failReason);
                    break;

                // Sent by load with a delay of readyTimeout seconds; for example, a timeout of 30
                // fires 30000 ms later. Every delivery through notifyShow, notifyVideoEnd or
                // notifyShowFail removes it, so it only runs when nothing was delivered in time.
                case 1001002:
                    // Only used in log text and reports. It is 0 when there is no unit setting.
                    int timeoutSeconds = unitSetting != null ? unitSetting.getReadyTimeout() : 0;
                    if (adapter != null) {

                        // When the adapter is already ready, the first campaign is reported, the
                        // list becomes readyCampaigns, and notifyVideoEnd posts a partial success
                        // as message 9.
                        if (adapter.isReady()) {
                            // Without a holder nothing can be delivered, so the message ends here
                            // without reporting.
                            if (callbackHolder == null)
                                return;
                            Logger2.info(StringDecoder2.timer(new byte[]{}, 175), StringDecoder2.timer(new byte[]{}, 61));

                            try {
                                List<CampaignEx> campaigns = adapter.getCampaigns();
                                if (campaigns != null && campaigns.size() > 0) {
                                    RewardReporter.reportCampaignEvent(campaigns.get(0), SdkEnvironment.getInstance().getAppContext(), new StringBuilder(StringDecoder2.timer(new byte[]{}, 215)).append(timeoutSeconds).append(StringDecoder2.timer(new byte[]{}, 56)).toString(), placement, isHybrid, "", "", timeoutSeconds);
                                    applyCampaignList(RewardController.this, campaigns);
                                }
                            } catch (Throwable t) {
                                Logger2.error(StringDecoder3.dbHelper(new byte[]{}, 147), t.getMessage());
                            }
                            CallbackHolder.notifyVideoEnd(callbackHolder, cachePrefix, placement);
                        } else {

                            // The adapter is not ready. If hasLoadedCampaigns(false) is true,
                            // readiness is checked again; when it is now ready,
                            // markReadyOnTimeout(false) is called and the same report-and-deliver
                            // steps follow.
                            if (adapter.hasLoadedCampaigns(false)) {
                                if (adapter.isReady()) {
                                    if (callbackHolder == null)
                                        return;
                                    Logger2.info(StringDecoder2.timer(new byte[]{}, 149), StringDecoder2.timer(new byte[]{}, 242));
                                    adapter.markReadyOnTimeout(false);

                                    try {
                                        List<CampaignEx> campaigns = adapter.getCampaigns();
                                        if (campaigns != null && campaigns.size() > 0) {
                                            RewardReporter.reportCampaignEvent(campaigns.get(0), SdkEnvironment.getInstance().getAppContext(), new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 22)).append(timeoutSeconds).append(StringDecoder2.timer(new byte[]{}, 87)).toString(), placement, isHybrid, "", "", timeoutSeconds);
                                            applyCampaignList(RewardController.this, campaigns);
                                        }
                                    } catch (Throwable t) {
                                        Logger2.error(StringDecoder3.dbHelper(new byte[]{}, 210), t.getMessage());
                                    }
                                    CallbackHolder.notifyVideoEnd(callbackHolder, cachePrefix, placement);
                                } else {

                                    // Not ready yet: setUseBackup(false) is applied, then
                                    // hasLoadedCampaigns(true) is checked. With none loaded, only
                                    // a log line is written. With some loaded but not ready,
                                    // setUseBackup(true) is applied and nothing is delivered.
                                    // Otherwise markReadyOnTimeout(true) is called and the
                                    // campaigns are delivered as a partial success.
                                    adapter.setUseBackup(false);
                                    if (!adapter.hasLoadedCampaigns(true)) {
                                        if (callbackHolder == null)
                                            return;
                                        Logger2.info(StringDecoder2.timer(new byte[]{}, 139), new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 134)).append(timeoutSeconds).append(StringDecoder2.timer(new byte[]{}, 225)).toString());
                                        return;
                                    }
                                    if (!adapter.isReady()) {
                                        if (callbackHolder != null) {
                                            Logger2.info(StringDecoder3.dbHelper(new byte[]{}, 65), new StringBuilder(StringDecoder2.timer(new byte[]{}, 167)).append(timeoutSeconds).append(StringDecoder3.dbHelper(new byte[]{}, 55)).toString());
                                        }
                                        adapter.setUseBackup(true);
                                        return;
                                    }
                                    if (callbackHolder == null)
                                        return;
                                    Logger2.info(StringDecoder2.timer(new byte[]{}, 217), StringDecoder3.dbHelper(new byte[]{}, 48));
                                    adapter.markReadyOnTimeout(true);

                                    try {
                                        CopyOnWriteArrayList<CampaignEx> campaigns = adapter.getCampaigns();
                                        if (campaigns != null && campaigns.size() > 0) {
                                            RewardReporter.reportCampaignEvent(campaigns.get(0), SdkEnvironment.getInstance().getAppContext(), new StringBuilder(StringDecoder2.timer(new byte[]{}, 63)).append(timeoutSeconds).append(StringDecoder2.timer(new byte[]{}, 127)).toString(), placement, isHybrid, "", "", timeoutSeconds);
                                            applyCampaignList(RewardController.this, campaigns);
                                        }
                                    } catch (Throwable t) {
                                        Logger2.error(StringDecoder3.dbHelper(new byte[]{}, 199), t.getMessage());
                                    }
                                    CallbackHolder.notifyVideoEnd(callbackHolder, cachePrefix, placement);
                                }
                            } else {
                                // Same checks as the branch above, using hasLoadedCampaigns(true),
                                // but without calling setUseBackup(false) first.
                                if (!adapter.hasLoadedCampaigns(true)) {
                                    if (callbackHolder == null)
                                        return;
                                    Logger2.info(StringDecoder2.timer(new byte[]{}, 252), new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 198)).append(timeoutSeconds).append(StringDecoder2.timer(new byte[]{}, 209)).toString());
                                    return;
                                }
                                if (!adapter.isReady()) {
                                    if (callbackHolder != null) {
                                        Logger2.info(StringDecoder3.dbHelper(new byte[]{}, 164), new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 43)).append(timeoutSeconds).append(StringDecoder3.dbHelper(new byte[]{}, 38)).toString());
                                    }
                                    adapter.setUseBackup(true);
                                    return;
                                }
                                if (callbackHolder == null)
                                    return;
                                Logger2.info(StringDecoder3.dbHelper(new byte[]{}, 106), StringDecoder3.dbHelper(new byte[]{}, 191));
                                adapter.markReadyOnTimeout(true);

                                try {
                                    List<CampaignEx> campaigns = adapter.getCampaigns();
                                    if (campaigns != null && campaigns.size() > 0) {
                                        RewardReporter.reportCampaignEvent(campaigns.get(0), SdkEnvironment.getInstance().getAppContext(), new StringBuilder(StringDecoder2.timer(new byte[]{}, 21)).append(timeoutSeconds).append(StringDecoder3.dbHelper(new byte[]{}, 164)).toString(), placement, isHybrid, "", "", timeoutSeconds);
                                        applyCampaignList(RewardController.this, campaigns);
                                    }
                                } catch (Throwable t) {
                                    Logger2.error(StringDecoder3.dbHelper(new byte[]{}, 172), t.getMessage());
                                }
                                CallbackHolder.notifyVideoEnd(callbackHolder, cachePrefix, placement);
                            }
                        }
                    } else {
                        // No adapter exists yet, so the timeout is only logged and the holder
                        // state is left as it is.
                        if (callbackHolder != null)
                            Logger2.info(StringDecoder2.timer(new byte[]{}, 6), StringDecoder3.dbHelper(new byte[]{}, 130));
                    }
                    break;

                // Applies campaignList to the adapter. The CMPT flag comes from the first backup
                // campaign and nscpt from the first loaded campaign. On success, a load request is
                // told through notifyShow (message 9); on failure, the placement's registry
                // entries are dropped and notifyShowFail runs.
                case 8:
                    if (campaignList != null && campaignList.size() > 0) {
                        // False when backupCampaigns is null or empty.
                        boolean hasCMPT = backupCampaigns != null && backupCampaigns.size() > 0 ? !TextUtils.isEmpty(backupCampaigns.get(0).getCMPTEntryUrl()) : false;
                        int nscpt = campaignList.get(0).getNscpt();
                        if (adapter != null && adapter.applyCampaigns(campaignList, hasCMPT, nscpt)) {
                            if (callbackHolder != null && isLoadRequest) {
                                CallbackHolder.notifyShow(callbackHolder, cachePrefix, placement);
                            }
                            return;
                        } else {
                            if (callbackHolder != null && isLoadRequest) {
                                com.mbridge.msdk.videocommon.CampaignRegistry.remove(placement);
                                com.mbridge.msdk.videocommon.CampaignRegistry.cleanUp();
                                String str = StringDecoder2.timer(new byte[]{}, 232);
                                CallbackHolder.notifyShowFail(callbackHolder, str);
                            }
                        }
                    }
                    break;
                // Posted by deliverVideoLoaded and deliverPartialVideoLoaded. In hybrid mode the
                // bid token is copied into mbIds first, so the app sees it in onVideoLoadSuccess.
                case 9:
                    if (outListener != null && isLoadRequest) {
                        Object obj = msg.obj;

                        if (obj instanceof String) {
                            obj.toString();
                        }

                        Bundle data = msg.getData();

                        if (data != null) {
                            if (data.containsKey(MBridgeConstans.PLACEMENT_ID)) {
                                TextUtils.isEmpty(data.getString(MBridgeConstans.PLACEMENT_ID));
                            }
                        }
                        try {
                            if (isHybrid) {
                                applyBidToken(RewardController.this);
                            }

                            // The switch defaults to true, so the ReportDispatcher path is used
                            // unless configuration turns it off; otherwise RewardReporter reports
                            // success with readyCampaigns.
                            boolean isNewModel = SwitchConfig.getInstance().getBoolean(StringDecoder2.timer(new byte[]{}, 89), true);

                            if (isNewModel == true) {
                                // mbIds is null until init runs. In that case the
                                // NullPointerException is caught below and onVideoLoadSuccess is
                                // skipped.
                                ReportDispatcher.getInstance().reportLoadResult(StringDecoder3.dbHelper(new byte[]{}, 84), mbIds.getLocalRequestId(), readyCampaigns, placement, "");
                            } else {

                                RewardReporter.reportLoadSuccess(appContext, readyCampaigns, placement, 0L);
                            }

                            outListener.onVideoLoadSuccess(mbIds);
                        } catch (Exception e) {
                            if (MBridgeConstans.DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                // Message 16 comes from notifyShowFail and notifyCampaignFail, and message 18 from
                // sendLoadFailure. Both end in onVideoLoadFail with the message text, or with an
                // empty string when msg.obj is not a String.
                case 16:
                case 18:

                    if (outListener != null && isLoadRequest) {
                        Object obj = msg.obj;
                        String errorMsg = "";
                        if (obj instanceof String) {
                            errorMsg = obj.toString();
                        }

                        // The placement's registry entries are removed before the failure is
                        // reported and forwarded.
                        com.mbridge.msdk.videocommon.CampaignRegistry.remove(placement);
                        com.mbridge.msdk.videocommon.CampaignRegistry.cleanUp();

                        try {
                            if (isHybrid) {
                                applyBidToken(RewardController.this);
                            }

                            // Falls back to the local request id and keeps it in the field, so
                            // later failure reports reuse the same id.
                            if (TextUtils.isEmpty(reportExtra)) {
                                reportExtra = mbIds.getLocalRequestId();
                            }

                            boolean isNewModel = SwitchConfig.getInstance().getBoolean(StringDecoder3.dbHelper(new byte[]{}, 55), true);

                            if (isNewModel == true) {
                                // Starts from reportExtra. A non-empty request id that
                                // sendLoadFailure placed in the bundle replaces it.
                                String realRequestId = reportExtra;

                                Bundle data = msg.getData();
                                if (data != null) {
                                    if (data.containsKey(StringDecoder2.timer(new byte[]{}, 162))) {
                                        String value = data.getString(StringDecoder2.timer(new byte[]{}, 101));
                                        if (!TextUtils.isEmpty(value)) {
                                            realRequestId = value;
                                        }
                                    }
                                }

                                // For message 18 no campaigns are attached to the report; for
                                // message 16 the report carries readyCampaigns.
                                if (msgWhat == 18) {
                                    ReportDispatcher.getInstance().reportLoadResult(StringDecoder2.timer(new byte[]{}, 255), realRequestId, null, placement, errorMsg);
                                } else {
                                    ReportDispatcher.getInstance().reportLoadResult(StringDecoder3.dbHelper(new byte[]{}, 171), realRequestId, readyCampaigns, placement, errorMsg);
                                }
                            } else {
                                // Legacy reporting path, used when the switch is off: an
                                // AdRequestInfo with code 0 and the error text, attached to the
                                // first ready campaign together with its request ids, or to no
                                // campaign with empty ids.
                                try {
                                    AdRequestInfo requestInfo = new AdRequestInfo(0, errorMsg);
                                    CampaignEx campaign = (readyCampaigns != null && readyCampaigns.size() > 0) ? readyCampaigns.get(0) : null;

                                    if (campaign != null) {
                                        RewardReporter.reportLoadFailure(campaign, appContext, requestInfo, placement, isHybrid, campaign.getRequestId(), campaign.getRequestIdNotice());
                                    } else {
                                        RewardReporter.reportLoadFailure(null, appContext, requestInfo, placement, isHybrid, "", "");
                                    }
                                } catch (Exception e) {
                                    Logger2.error(StringDecoder3.dbHelper(new byte[]{}, 207), e.getMessage());
                                }
                            }

                            outListener.onVideoLoadFail(mbIds, errorMsg);
                        } catch (Exception e) {
                            if (MBridgeConstans.DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                // Posted by notifyCampaignReady, with the bundle flag true, and by
                // notifyCampaignLoaded, with the flag false. The flag is copied into
                // mbIds.setCache before onLoadSuccess so the app can tell which of the two
                // delivered the result.
                case 17:

                    if (outListener != null && isLoadRequest) {
                        Object obj = msg.obj;

                        if (obj instanceof String) {
                            obj.toString();
                        }

                        Bundle data = msg.getData();

                        if (data != null) {
                            if (data.containsKey(MBridgeConstans.PLACEMENT_ID)) {
                                TextUtils.isEmpty(
                                        data.getString(MBridgeConstans.PLACEMENT_ID));
                            }
                        }

                        // Stays false when the bundle or the key is missing.
                        boolean isOnlyCacheValue = false;

                        if (data != null) {
                            if (data.containsKey(StringDecoder2.timer(new byte[]{}, 187))) {
                                isOnlyCacheValue = data.getBoolean(StringDecoder2.timer(new byte[]{}, 56), false);
                            }
                        }

                        try {

                            if (isHybrid) {
                                applyBidToken(RewardController.this);
                            }

                            if (mbIds != null) {
                                mbIds.setCache(isOnlyCacheValue);
                            }
                            outListener.onLoadSuccess(lastLoadSource, mbIds);
                        } catch (Exception e) {
                            if (MBridgeConstans.DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The static accessors and setters below give the nested classes and other callers access to
     * private fields. Each setter returns the value it stored.
     */
    public static boolean isCampaignReady(RewardController controller) {
        return controller.isCampaignReady;
    }

    public static boolean hasFailed(RewardController controller) {
        return controller.hasFailed;
    }

    public static DatabaseHelper getDatabase(RewardController controller) {
        return controller.database;
    }

    public static int getShowCount(RewardController controller) {
        return controller.showCount;
    }

    /**
     * Returns 0 for an invalid key, a missing key, a null value, or any exception.
     */
    public static int getCachedInt(String key) {
        try {
            if (StringUtils.isValid(key) && intCache != null && intCache.containsKey(key)) {
                Integer value = intCache.get(key);
                if (value != null)
                    return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static DatabaseHelper setDatabase(RewardController controller, DatabaseHelper helper) {
        return (controller.database = helper);
    }

    public static String setReportExtra(RewardController controller, String value) {
        return (controller.reportExtra = value);
    }

    public static CopyOnWriteArrayList getCampaignList(RewardController controller) {
        return controller.campaignList;
    }

    /**
     * Groups campaigns by request id into token-rule-1 groups and other groups, keeping first-seen
     * order, and tracks maxVcn, the largest vcn (at least 1). If the total number of groups is at
     * least maxVcn and a token-rule-1 group exists, the first such group is returned. Example:
     * A(rule 1, r1, vcn 2), B(rule 0, r2), C(rule 1, r1) gives groups {r1:[A,C]} and {r2:[B]}; 2 ≥
     * 2, so [A,C] is returned. With vcn 3 instead, 2 < 3 and the result is empty.
     */
    private CopyOnWriteArrayList<CampaignEx> filterCampaigns(String mbridgeId, List<CampaignEx> campaigns) {
        CopyOnWriteArrayList<CampaignEx> resultList = new CopyOnWriteArrayList<>();
        Map<String, List<CampaignEx>> bidMap = new LinkedHashMap<>();
        Map<String, List<CampaignEx>> noBidMap = new LinkedHashMap<>();
        int maxVcn = 1;
        try {
            if (campaigns != null && campaigns.size() > 0) {
                for (CampaignEx campaign : campaigns) {
                    if (campaign != null) {
                        if (campaign.getVcn() > maxVcn) {
                            maxVcn = campaign.getVcn();
                        }
                        if (campaign.getTokenRule() == 1) {
                            String requestId = campaign.getRequestId();
                            // Null campaigns and campaigns without a request id are skipped, so
                            // they count toward no group.
                            if (TextUtils.isEmpty(requestId)) {
                                continue;
                            } else if (!bidMap.containsKey(requestId)) {
                                List<CampaignEx> list = new ArrayList<>();
                                list.add(campaign);
                                bidMap.put(requestId, list);
                            } else {
                                bidMap.get(requestId).add(campaign);
                            }
                        } else {
                            String requestId = campaign.getRequestId();
                            if (TextUtils.isEmpty(requestId)) {
                                continue;
                            } else if (!noBidMap.containsKey(requestId)) {
                                List<CampaignEx> list = new ArrayList<>();
                                list.add(campaign);
                                noBidMap.put(requestId, list);
                            } else {
                                noBidMap.get(requestId).add(campaign);
                            }
                        }
                    }
                }
                // use the first token-rule group once enough request groups are present
                if (noBidMap.size() + bidMap.size() >= maxVcn && bidMap.size() > 0 && bidMap.entrySet() != null &&
                        bidMap.entrySet().iterator() != null && bidMap.entrySet().iterator().next() != null &&
                        bidMap.entrySet().iterator().next().getValue() != null) {
                    List<CampaignEx> finalList = bidMap.entrySet().iterator().next().getValue();
                    if (finalList != null) {
                        resultList.addAll(finalList);
                        // Records maxVcn for this placement and mbridge id in RequestCache.
                        // isHybridReady later reads a recent value for the placement and tries
                        // matching units first.
                        RequestCache.addRecentValue(placement, mbridgeId, maxVcn);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception leaves resultList as it was when the exception occurred, usually
            // empty, because the list is only filled after grouping.
            e.printStackTrace();
        }
        return resultList;
    }

    /**
     * Reuses the adapter unless it is null or belongs to another unit, and configures it. It then
     * pairs a LoadTimeoutTask with an AdapterCallback, starts the adapter load, and posts the task
     * after i2 seconds; for example, i2 = 25 gives a 25000 ms timeout. Any exception is reported
     * with the first campaign, if there is one, and becomes notifyFailure.
     */
    private void startAdapterLoad(int i, int i2, boolean z, String str, Map<String, String> map) {
        try {
            // A null placement throws here, and the exception becomes notifyFailure through the
            // catch below.
            if (adapter == null || !placement.equals(adapter.getUnitId())) {
                adapter = new com.mbridge.msdk.reward.adapter.RewardAdapter(appContext, cachePrefix, placement);
                adapter.setInterstitialMode(isInterstitialMode);
                adapter.setHybrid(isHybrid);
            }
            if (isInterstitialMode) {
                adapter.setShowParams(orientation, templateType, closeDelay);
            }
            adapter.setPageSize(pageSize);
            adapter.setUnitSetting(unitSetting);

            // The callback holds the task so that any adapter result cancels the timeout. cancel()
            // sets a flag checked by run(), which also covers a result that arrives inside
            // startLoad, before postDelayed is called.
            LoadTimeoutTask task = new LoadTimeoutTask(adapter, i, z);
            AdapterCallback callback = new AdapterCallback(adapter, z);
            callback.setTimeoutTask(task);
            adapter.setAdapterCallback(callback);

            // extras must not be null; a null map throws here and ends in notifyFailure. The same
            // map provides the local request id and lastLoadSource.
            mbIds.setLocalRequestId(map.get(StringDecoder3.dbHelper(new byte[]{}, 123)));
            lastLoadSource = map.get(StringDecoder2.timer(new byte[]{}, 60));
            adapter.startLoad(i, i2, z, str, isCacheEnabled, map);
            mainHandler.postDelayed(task, i2 * 1000);
        } catch (Exception e) {
            if (campaignList != null && campaignList.size() > 0) {
                AdRequestInfo requestInfo = new AdRequestInfo(0, e.getMessage());
                RewardReporter.reportLoadFailure(campaignList.get(0), appContext, requestInfo, placement, isHybrid, "", "");
            }
            notifyFailure(e.getMessage());
        }
    }

    /**
     * Writes the campaigns to the campaign database under requestId. Nothing is written for a null
     * or empty list, or while the controller's isDestroyed flag is set; errors are only logged.
     */
    public static void saveCampaignsToDb(RewardController rewardController, String requestId,
            List campaigns) {
        try {
            if (campaigns != null && campaigns.size() > 0 && !rewardController.isDestroyed) {
                com.mbridge.msdk.foundation.db.CampaignDatabase db = com.mbridge.msdk.foundation.db.CampaignDatabase.getInstance(
                        DatabaseHelper.getInstance(SdkEnvironment.getInstance().getAppContext()));
                db.insertCampaigns(campaigns, requestId);
            }
        } catch (Throwable t) {
            Logger2.error(StringDecoder2.timer(new byte[]{}, 25), t.getMessage());
        }
    }

    /**
     * Delegates to setReadyCampaigns, so null or empty lists leave readyCampaigns unchanged.
     */
    public static void applyCampaignList(RewardController controller, List campaigns) {
        controller.setReadyCampaigns(campaigns);
    }

    /**
     * Ignores keys that StringUtils.isValid rejects; errors are printed and otherwise ignored.
     */
    public static void putCachedInt(String key, int value) {
        try {
            if (intCache != null && StringUtils.isValid(key)) {
                intCache.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores an empty request id or token. Because an existing entry is never replaced, the first
     * token stored for an id wins.
     */
    public static void putBidToken(String requestId, String token) {
        if (TextUtils.isEmpty(requestId)) {
            return;
        }

        if (TextUtils.isEmpty(token)) {
            return;
        }

        if (bidTokenCache != null && !bidTokenCache.containsKey(requestId)) {
            bidTokenCache.put(requestId, token);
        }
    }

    /**
     * Keeps the previous list when the argument is null or empty. Otherwise it stores the list
     * object itself, so when campaignList is passed in, a later campaignList.clear() also empties
     * readyCampaigns.
     */
    private void setReadyCampaigns(List<CampaignEx> campaigns) {
        if (campaigns != null && campaigns.size() > 0) {
            readyCampaigns = campaigns;
        }
    }

    /**
     * Picks the adapter timeout and starts one adapter load. Polling removes the value from the
     * queue that load took from the unit setting: with [10, 20] the timeout is 10 s and [20]
     * remains, and an empty or null queue gives 25 s.
     */
    private void startLoadWithRetry(Queue<Integer> queue, boolean isLoadSuccess, String unitId, Map<String, String> extras) {
        try {
            int timeout;
            if (queue != null && queue.size() > 0) {
                timeout = queue.poll().intValue();
            } else {
                timeout = 25;
            }
            // A null extras map throws here and is handled by the outer catch, which reports a
            // failure and calls notifyFailure.
            String mbridgeId = extras.get(StringDecoder3.dbHelper(new byte[]{}, 121));
            mbIds.setLocalRequestId(mbridgeId);
            try {
                // startAdapterLoad handles its own exceptions, so this inner catch only sees what
                // escapes it.
                startAdapterLoad(1, timeout, isLoadSuccess, unitId, extras);
            } catch (Exception e) {
                if (campaignList != null && campaignList.size() > 0) {
                    AdRequestInfo requestInfo = new AdRequestInfo(0,
                            new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 251))
                                    .append(e.getMessage()).toString());
                    RewardReporter.reportLoadFailure(campaignList.get(0), appContext, requestInfo, placement, isHybrid, "", "");
                }
                StringBuilder failMsg = new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 194))
                        .append(e.getMessage());
                notifyFailure(failMsg.toString());
            }
        } catch (Exception e) {
            if (campaignList != null && campaignList.size() > 0) {
                AdRequestInfo requestInfo = new AdRequestInfo(0,
                        StringDecoder3.dbHelper(new byte[]{}, 136));
                RewardReporter.reportLoadFailure(campaignList.get(0), appContext, requestInfo, placement, isHybrid, "", "");
            }
            String failMsg = StringDecoder2.timer(new byte[]{}, 160);
            notifyFailure(failMsg);
            if (MBridgeConstans.DEBUG)
                e.printStackTrace();
        }
    }

    /**
     * Clears the per-show flags and asks AdapterManager to load the campaigns' assets. The ad type
     * argument is 287 in interstitial mode and 94 otherwise. CampaignListListener handles
     * per-campaign results and the inline LoadListener handles the final result. When the first
     * campaign has a CMPT entry URL, preloadCache also runs with a RewardLoadCallback.
     */
    private void showCampaigns(CopyOnWriteArrayList<CampaignEx> campaigns, com.mbridge.msdk.reward.adapter.RewardAdapter rewardAdapter) {
        CampaignEx firstCampaign = campaigns.get(0);
        boolean hasCMPT = !TextUtils.isEmpty(firstCampaign.getCMPTEntryUrl());
        final int nscpt = firstCampaign.getNscpt();
        isEndcardShown = false;
        isVideoCompleted = false;
        isRewardGiven = false;
        isReportSent = false;
        isPlayable = false;
        com.mbridge.msdk.reward.adapter.AdapterManager.getInstance().loadCampaigns(appContext, hasCMPT, nscpt,
                isHybrid, isInterstitialMode ? 287 : 94, cachePrefix, placement,
                firstCampaign.getRequestId(),
                campaigns, new CampaignListListener(this, hasCMPT, firstCampaign, rewardAdapter, nscpt),
                new com.mbridge.msdk.reward.adapter.AdapterManager.LoadListener() {
                    @Override
                    public final void onPartialLoad(String requestId, String mbridgeId, String extraData, String message) {
                    }

                    @Override
                    public final void onLoadFinished(String requestId, String mbridgeId, String extraData, String message, AdRequestInfo requestInfo) {
                        saveCampaignsToDb(RewardController.this, mbridgeId, RewardController.getBackupCampaigns(RewardController.this));
                        if (!hasCMPT && callbackHolder != null) {
                            // isReportSent is cleared in showCampaigns, so each batch reports at
                            // most one failure from here.
                            if (isReportSent)
                                return;
                            isReportSent = true;
                            if (campaignList != null && campaignList.size() > 0) {
                                requestInfo.setReason(StringDecoder2.timer(new byte[]{}, 112));
                                RewardReporter.reportLoadFailure(campaignList.get(0), appContext, requestInfo, placement, isHybrid, extraData, firstCampaign.getRequestIdNotice());
                            }
                            CallbackHolder.notifyCampaignFail(callbackHolder, requestInfo.getMessage());
                        } else {
                            if (nscpt == 1 && !isReportSent && callbackHolder != null) {
                                isReportSent = true;
                                if (campaignList != null && campaignList.size() > 0) {
                                    requestInfo.setReason(StringDecoder2.timer(new byte[]{}, 65));
                                    RewardReporter.reportLoadFailure(campaignList.get(0), appContext, requestInfo, placement, isHybrid, extraData, firstCampaign.getRequestIdNotice());
                                }

                                CallbackHolder.notifyCampaignFail(callbackHolder, requestInfo.getMessage());
                            }
                        }
                    }
                });
        // The CMPT path additionally preloads the first campaign's cache; RewardLoadCallback
        // receives the full list, the adapter and nscpt.
        if (hasCMPT) {
            com.mbridge.msdk.reward.adapter.AdapterManager.getInstance().preloadCache(appContext, firstCampaign, cachePrefix, placement, firstCampaign.getRequestId(), new RewardLoadCallback(this, firstCampaign, campaigns, rewardAdapter, hasCMPT, nscpt));
        }
    }

    /**
     * Marks the campaigns ready and posts message 17 through notifyCampaignReady. It then maps the
     * first campaign's request id to mbridgeId in bidTokenCache. If the adapter accepts the list,
     * it becomes readyCampaigns and a partial success (message 9) follows; otherwise showCampaigns
     * loads the assets. Reports are sent last, and their errors are only logged.
     */
    private void handleLoadedCampaigns(CopyOnWriteArrayList<CampaignEx> campaigns, String mbridgeId, String requestId) {
        if (campaigns != null && campaigns.size() > 0) {
            Map<String, String> campaignReadyReason = new HashMap<>();
            isCampaignReady = true;
            // callbackHolder is non-null here because loadCampaigns returns at its start when it
            // is null.
            callbackHolder.setFullscreen(isHybrid);
            CallbackHolder.notifyCampaignReady(callbackHolder, cachePrefix, placement);
            CampaignEx campaign = campaigns.get(0);
            // applyBidToken later reads this entry using the adapter's request id, so the mbridge
            // id becomes the token in mbIds.
            putBidToken(campaign.getRequestId(), mbridgeId);

            if (adapter != null && adapter.applyCampaigns(campaigns, !TextUtils.isEmpty(campaign.getCMPTEntryUrl()), campaign.getNscpt())) {
                setReadyCampaigns(campaigns);
                CallbackHolder.notifyVideoEnd(callbackHolder, cachePrefix, placement);
            } else {
                showCampaigns(campaigns, adapter);
            }

            try {
                ReportDispatcher.getInstance().reportAdType(requestId, placement, new StringBuilder().append(campaigns.get(0).getAdType()).toString());
                campaignReadyReason.put(StringDecoder3.dbHelper(new byte[]{}, 127),
                        StringDecoder2.timer(new byte[]{}, 72));
                ReportDispatcher.getInstance().reportStep(requestId,
                        StringDecoder3.dbHelper(new byte[]{}, 226),
                        campaignReadyReason);
                ReportDispatcher.getInstance().reportStep(requestId, StringDecoder3.dbHelper(new byte[]{}, 20),
                        campaignReadyReason);
                // Lists with more than one campaign go to reportCampaigns; a single campaign goes
                // to reportCampaign.
                if (campaigns.size() > 1) {
                    ReportDispatcher.getInstance().reportCampaigns(campaigns);
                } else {
                    ReportDispatcher.getInstance().reportCampaign(campaigns.get(0));
                }
            } catch (Exception e) {
                Logger2.error(StringDecoder2.timer(new byte[]{}, 146), e.getMessage());
            }
        }
    }

    public static boolean setHasBidToken(RewardController controller, boolean hasToken) {
        controller.hasBidToken = hasToken;
        return hasToken;
    }

    /**
     * For each unit whose token equals type, points the adapter at that unit id and its stats, and
     * returns true at the first ready one. The adapter stays pointed at the last unit tried. The
     * caller must have created the adapter, and type must not be null.
     */
    private boolean hasMatchingUnit(List<UnitStats> unitList, String type) {
        if (unitList == null)
            return false;

        for (UnitStats unit : unitList) {
            if (unit == null || !type.equals(unit.getToken()))
                continue;

            adapter.setUnitId(unit.getUnitId());
            adapter.unitStats = unit.getStats();

            if (adapter.isReady())
                return true;
        }
        return false;
    }

    public static List getBackupCampaigns(RewardController controller) {
        return controller.backupCampaigns;
    }

    /**
     * Keeps the campaigns whose bid token equals the given id; loadCampaigns passes its mbridge
     * id. Returns an empty list for a null or empty list or an empty id.
     */
    private CopyOnWriteArrayList<CampaignEx> filterByBidToken(String requestId, List<CampaignEx> campaigns) {
        CopyOnWriteArrayList<CampaignEx> filtered = new CopyOnWriteArrayList<>();
        if (campaigns != null && campaigns.size() > 0 && !TextUtils.isEmpty(requestId)) {
            for (CampaignEx campaign : campaigns) {
                if (campaign != null && requestId.equals(campaign.getBidToken())) {
                    filtered.add(campaign);
                }
            }
        }
        return filtered;
    }

    /**
     * Lets LoadTimeoutTask reach the private notifyFailure.
     */
    public static void reportLoadError(RewardController controller, String errorMsg) {
        controller.notifyFailure(errorMsg);
    }

    /**
     * Does nothing without a holder. Setting hasFailed before notifyShowFail, which sets hasShown,
     * means message 16 is posted as long as the holder state is 1 or 3 and the isDestroyed flag is
     * clear.
     */
    private void notifyFailure(String errorMsg) {
        if (callbackHolder != null) {
            hasFailed = true;
            CallbackHolder.notifyShowFail(callbackHolder, errorMsg);
        }
    }

    /**
     * Reports the load start, then looks for campaigns in the caches. Hybrid mode reads
     * CampaignCache by placement; other modes use prepareCachedCampaigns. A daily cap evicts
     * cached campaigns, and only a load request then gets a failure through notifyCloseWithExtra.
     * Every branch that does not return ends in startLoadWithRetry, so an adapter load also starts
     * after some cache hand-overs.
     */
    private void loadCampaigns(boolean reloadFailed, String mbridgeId, Map<String, String> extras) {
        if (callbackHolder == null) {
            return;
        }
        String sessionId = "";
        try {
            Map<String, String> map = new HashMap<>();
            // The report map carries the session id and extra data when present, plus the campaign
            // id from the global settings.
            if (unitSetting != null && !TextUtils.isEmpty(unitSetting.getSessionId())) {
                map.put(StringDecoder3.dbHelper(new byte[]{}, 7),
                        unitSetting.getSessionId());
            }
            if (campaignConfig != null && !TextUtils.isEmpty(campaignConfig.getExtraData())) {
                map.put(StringDecoder2.timer(new byte[]{}, 150),
                        campaignConfig.getExtraData());
            }
            map.put(StringDecoder3.dbHelper(new byte[]{}, 111),
                    com.mbridge.msdk.videocommon.cache.UnitCacheManager.getInstance().getSettings().getCampaignId());
            if (extras != null) {
                String loadSource;
                // One of two tags, chosen by reloadFailed, is written into extras so the adapter
                // load sees whether this load was requested.
                if (reloadFailed) {
                    loadSource = StringDecoder2.timer(new byte[]{80, 65, 61, 61, 10}, 14);
                } else {
                    loadSource = StringDecoder2.timer(new byte[]{74, 65, 61, 61, 10}, 21);
                }
                extras.put(StringDecoder2.timer(new byte[]{}, 68), loadSource);
                // The same extras value serves as the reporting session id and as lastLoadSource
                // for onLoadSuccess.
                sessionId = extras.get(StringDecoder3.dbHelper(new byte[]{}, 251));
                lastLoadSource = sessionId;
            } else {
                sessionId = "";
            }
            // A reporting failure must not stop the load, so it is ignored.
            try {
                ReportDispatcher.getInstance().reportLoadStart(sessionId, map);
            } catch (Exception e) {

            }
        } catch (Exception e) {
            // Any error while building the report leaves an empty session id and the load
            // continues.
            sessionId = "";
        }

        Map<String, String> eventMap = new HashMap<>();
        String info = null;
        if (isHybrid == true) {
            List campaigns = com.mbridge.msdk.videocommon.campaign.CampaignCache.getInstance().getCampaigns(placement, 1, isHybrid, "");
            if (campaigns != null && campaigns.size() > 0) {
                // Capped by the daily limit: this unit's cached campaigns are removed. A load
                // request gets a code 19 failure report and notifyCloseWithExtra, which sets state
                // 2 and posts message 18.
                if (isCapped()) {
                    com.mbridge.msdk.videocommon.campaign.CampaignCache.getInstance().removeUnitCampaigns(placement, mbridgeId);
                    // A load that is not a request stops silently, with no callback.
                    if (!reloadFailed || callbackHolder == null) {
                        return;
                    }
                    AdRequestInfo requestInfo = new AdRequestInfo(19,
                            StringDecoder3.dbHelper(new byte[]{}, 64));
                    try {
                        if (extras != null && extras.containsKey(StringDecoder2.timer(new byte[]{}, 188))) {
                            info = extras.get(StringDecoder3.dbHelper(new byte[]{}, 57));
                        }
                        RewardReporter.reportLoadFailure(null, appContext, requestInfo,
                                placement, isHybrid, "", "");
                    } catch (Exception e) {
                        if (MBridgeConstans.DEBUG)
                            e.printStackTrace();
                    }
                    CallbackHolder.notifyCloseWithExtra(callbackHolder,
                            StringDecoder3.dbHelper(new byte[]{}, 63), info);
                    return;
                }
                // Campaigns whose bid token matches the mbridge id are handed over first and end
                // the load without an adapter request.
                CopyOnWriteArrayList<CampaignEx> filteredByToken = filterByBidToken(mbridgeId, campaigns);
                if (filteredByToken != null && filteredByToken.size() > 0) {
                    handleLoadedCampaigns(filteredByToken, mbridgeId, sessionId);
                    return;
                }
                // Without a token match, filterCampaigns picks a token-rule-1 group. The chosen
                // campaigns are handed over, recorded in CampaignRecordDao and given to the
                // adapter, and the adapter load below still runs.
                CopyOnWriteArrayList<CampaignEx> finalCampaigns = filterCampaigns(mbridgeId, campaigns);
                if (finalCampaigns != null && finalCampaigns.size() > 0) {
                    handleLoadedCampaigns(finalCampaigns, mbridgeId, sessionId);
                    com.mbridge.msdk.foundation.db.CampaignRecordDao.getInstance(SdkEnvironment.getInstance().getAppContext()).insertCampaigns(mbridgeId, finalCampaigns);
                    if (adapter != null) {
                        adapter.setCampaigns(finalCampaigns);
                    }
                }
                // Cleared before the adapter load, so a later notifyShowFail counts a failure
                // normally.
                isCampaignReady = false;
                callbackHolder.setFullscreen(isHybrid);
            } else {
                // Hybrid with nothing cached: the cap check works as above; otherwise two steps
                // are reported and the adapter load starts.
                if (isCapped()) {
                    com.mbridge.msdk.videocommon.campaign.CampaignCache.getInstance().removeUnitCampaigns(placement, mbridgeId);
                    if (!reloadFailed || callbackHolder == null) {
                        return;
                    }
                    AdRequestInfo requestInfo = new AdRequestInfo(19,
                            StringDecoder3.dbHelper(new byte[]{}, 151));
                    try {
                        if (extras != null && extras.containsKey(StringDecoder2.timer(new byte[]{}, 9))) {
                            info = extras.get(StringDecoder3.dbHelper(new byte[]{}, 84));
                        }
                        RewardReporter.reportLoadFailure(null, appContext, requestInfo,
                                placement, isHybrid, "", "");
                    } catch (Exception e) {
                        if (MBridgeConstans.DEBUG)
                            e.printStackTrace();
                    }
                    CallbackHolder.notifyCloseWithExtra(callbackHolder,
                            StringDecoder2.timer(new byte[]{}, 140), info);
                    return;
                }
                isCampaignReady = false;
                callbackHolder.setFullscreen(isHybrid);
                eventMap.put(StringDecoder3.dbHelper(new byte[]{}, 26),
                        StringDecoder2.timer(new byte[]{}, 177));
                ReportDispatcher.getInstance().reportStep(sessionId,
                        StringDecoder2.timer(new byte[]{}, 217), eventMap);

                ReportDispatcher.getInstance().reportStep(sessionId,
                        StringDecoder2.timer(new byte[]{}, 33), eventMap);
            }
        } else {
            // Non-hybrid: the ready cache fills campaignList, and the result decides the branch.
            isCampaignReady = prepareCachedCampaigns(placement, sessionId);
            if (isCampaignReady) {
                if (!isCapped()) {
                    CopyOnWriteArrayList<CampaignEx> campaigns = this.campaignList;
                    if (campaigns == null || campaigns.size() <= 0) {
                        return;
                    }
                    try {
                        ReportDispatcher.getInstance().reportAdType(sessionId, placement, "" + campaigns.get(0).getAdType());
                        eventMap.put(StringDecoder3.dbHelper(new byte[]{}, 181),
                                StringDecoder2.timer(new byte[]{}, 255));
                        ReportDispatcher.getInstance().reportStep(sessionId,
                                StringDecoder3.dbHelper(new byte[]{}, 132), eventMap);
                        ReportDispatcher.getInstance().reportStep(sessionId,
                                StringDecoder3.dbHelper(new byte[]{}, 164), eventMap);
                        if (campaigns.size() > 1) {
                            ReportDispatcher.getInstance().reportCampaigns(campaigns);
                        } else {
                            ReportDispatcher.getInstance().reportCampaign(campaigns.get(0));
                        }
                    } catch (Exception e) {

                    }
                    // Same hand-over as handleLoadedCampaigns but without a bid token: message 17,
                    // then either the adapter accepts the list and message 9 follows, or
                    // showCampaigns loads the assets.
                    CallbackHolder.notifyCampaignReady(callbackHolder, cachePrefix, placement);
                    CampaignEx campaign = campaigns.get(0);
                    callbackHolder.setFullscreen(isHybrid);
                    if (adapter != null && adapter.applyCampaigns(campaigns, !TextUtils.isEmpty(campaign.getCMPTEntryUrl()), campaign.getNscpt())) {
                        setReadyCampaigns(campaigns);
                        CallbackHolder.notifyVideoEnd(callbackHolder, cachePrefix, placement);
                    } else {
                        showCampaigns(campaigns, adapter);
                    }
                    // A load started in state 3 stops here: no adapter list update and no adapter
                    // load.
                    if (!shouldUseAdapterCache) {
                        return;
                    }
                    if (adapter != null) {
                        adapter.setCampaigns(this.campaignList);
                    }
                } else {
                    // Capped while cached campaigns exist: each one is removed from CampaignCache
                    // for this placement, so a later load cannot hand them over again.
                    Logger2.info(StringDecoder2.timer(new byte[]{}, 131),
                            StringDecoder2.timer(new byte[]{}, 208));
                    if (campaignList != null && campaignList.size() > 0) {
                        for (CampaignEx campaign : this.campaignList) {
                            com.mbridge.msdk.videocommon.campaign.CampaignCache.getInstance().removeCampaign(campaign, placement);
                        }
                    }
                    if (adapter != null) {
                        adapter.setCampaigns(this.campaignList);
                    }
                    // Only a load request gets the code 19 failure and notifyCloseWithExtra; other
                    // loads continue to the adapter load.
                    if (reloadFailed) {
                        if (callbackHolder != null) {
                            AdRequestInfo requestInfo = new AdRequestInfo(19,
                                    StringDecoder2.timer(new byte[]{}, 3));
                            try {
                                if (extras != null
                                        && extras.containsKey(StringDecoder2.timer(new byte[]{}, 171))) {
                                    info = extras.get(StringDecoder3.dbHelper(new byte[]{}, 15));
                                }
                                RewardReporter.reportLoadFailure(null, appContext, requestInfo, placement, isHybrid, "", "");
                            } catch (Exception e) {
                                if (MBridgeConstans.DEBUG)
                                    e.printStackTrace();
                            }
                            CallbackHolder.notifyCloseWithExtra(callbackHolder,
                                    StringDecoder3.dbHelper(new byte[]{}, 58), info);
                        }
                        return;
                    }
                    isCampaignReady = false;
                    callbackHolder.setFullscreen(isHybrid);
                    eventMap.put(StringDecoder2.timer(new byte[]{}, 244),
                            StringDecoder2.timer(new byte[]{}, 15));
                    ReportDispatcher.getInstance().reportStep(sessionId,
                            StringDecoder3.dbHelper(new byte[]{}, 26), eventMap);
                    ReportDispatcher.getInstance().reportStep(sessionId,
                            StringDecoder2.timer(new byte[]{}, 48), eventMap);
                }
            } else {
                // Nothing cached and not capped: two steps are reported and the adapter load
                // starts.
                if (!isCapped()) {
                    isCampaignReady = false;
                    if (adapter != null) {
                        adapter.setCampaigns(this.campaignList);
                    }
                    callbackHolder.setFullscreen(isHybrid);
                    eventMap.put(StringDecoder2.timer(new byte[]{}, 254),
                            StringDecoder2.timer(new byte[]{}, 8));
                    ReportDispatcher.getInstance().reportStep(sessionId,
                            StringDecoder3.dbHelper(new byte[]{}, 144), eventMap);
                    ReportDispatcher.getInstance().reportStep(sessionId,
                            StringDecoder3.dbHelper(new byte[]{}, 133), eventMap);
                } else {
                    // Nothing cached but capped: a load request fails with code 19 and stops; any
                    // other load still starts an adapter load.
                    if (reloadFailed) {
                        if (callbackHolder != null) {
                            AdRequestInfo requestInfo = new AdRequestInfo(19,
                                    StringDecoder3.dbHelper(new byte[]{}, 253));
                            try {
                                if (extras != null
                                        && extras.containsKey(StringDecoder3.dbHelper(new byte[]{}, 232))) {
                                    info = extras.get(StringDecoder2.timer(new byte[]{}, 59));
                                }
                                RewardReporter.reportLoadFailure(null, appContext, requestInfo, placement, isHybrid, "", "");
                            } catch (Exception e) {
                                if (MBridgeConstans.DEBUG)
                                    e.printStackTrace();
                            }
                            CallbackHolder.notifyCloseWithExtra(callbackHolder,
                                    StringDecoder2.timer(new byte[]{}, 198), info);
                        }
                        return;
                    }
                    isCampaignReady = false;
                    if (adapter != null) {
                        adapter.setCampaigns(this.campaignList);
                    }
                    callbackHolder.setFullscreen(isHybrid);
                    eventMap.put(StringDecoder3.dbHelper(new byte[]{}, 233),
                            StringDecoder2.timer(new byte[]{}, 158));
                    ReportDispatcher.getInstance().reportStep(sessionId,
                            StringDecoder2.timer(new byte[]{}, 165), eventMap);
                    ReportDispatcher.getInstance().reportStep(sessionId,
                            StringDecoder3.dbHelper(new byte[]{}, 101), eventMap);
                }
            }
        }
        // Single exit into the adapter load, reached by every branch that did not return above.
        startLoadWithRetry(retryIntervals, reloadFailed, mbridgeId, extras);
    }

    public static boolean setHasVideoLoaded(RewardController controller, boolean loaded) {
        controller.hasVideoLoaded = loaded;
        return loaded;
    }

    public static com.mbridge.msdk.reward.adapter.RewardAdapter getAdapter(RewardController controller) {
        return controller.adapter;
    }

    /**
     * load calls this right after registerCachedCampaigns has read the same rows, so the
     * placement's stored campaigns are consumed once.
     */
    private void deleteCachedCampaigns() {
        com.mbridge.msdk.foundation.db.CampaignDatabase.getInstance(DatabaseHelper.getInstance(appContext)).deleteCampaigns(placement);
    }

    /**
     * Reads the frequency limit (0 when absent) and the stored show count. A ready adapter, or a
     * ready hybrid unit, is shown only while the count is below a positive limit; the cache-ready
     * path shows without that check. Otherwise a non-zero count is reset and the method runs
     * again, and a final failure calls onShowFail and may start a retry load.
     */
    private void doShow(String rewardId) {
        try {
            com.mbridge.msdk.videocommon.cache.CacheConfig config = this.campaignConfig;
            Map<String, Integer> limits;
            int limit;
            // A limit of 0 disables the check, because the block below also requires limit > 0.
            if (config != null && (limits = config.getFrequencyLimits()) != null
                    && limits.containsKey(StringDecoder3.dbHelper(new byte[]{}, 199))) {
                limit = limits.get(StringDecoder2.timer(new byte[]{}, 91)).intValue();
            } else {
                limit = 0;
            }
            if (SharedPrefUtils.get(appContext, cachePrefix + StringDecoder3.dbHelper(new byte[]{}, 39), 0) != null) {
                showCount = (Integer) SharedPrefUtils.get(appContext,
                        cachePrefix + StringDecoder2.timer(new byte[]{}, 245), 0);
            }
            if (adapter == null) {
                createAdapter();
            }
            if (adapter != null) {
                Logger2.error(StringDecoder3.dbHelper(new byte[]{}, 202),
                        StringDecoder2.timer(new byte[]{}, 250));
                if (isHybrid ? isHybridReady() : adapter.isReady()) {
                    // Example: with limit 3 and a stored count of 3, the show fails with "show
                    // limit reached"; with limit 0 it is never blocked.
                    if (showCount >= limit && limit > 0) {
                        isShowing = false;
                        if (outListener != null) {
                            outListener.onShowFail(this.showRequestId, mbIds, "show limit reached");
                        }
                        return;
                    }
                    Logger2.debug(StringDecoder2.timer(new byte[]{}, 101),
                            StringDecoder2.timer(new byte[]{}, 54));
                    // The listener gets show type 1 and mainHandler, which it uses for retry
                    // messages. It is registered in pendingRequests for the placement, replacing
                    // any earlier one.
                    VideoShowListener listener = new VideoShowListener(this, 1, mainHandler);
                    pendingRequests.put(placement, listener);
                    adapter.show(listener, rewardId, requestKey, pageSize, ruleId);
                    // Cleared right after the hand-off; the listener's callbacks clear it again.
                    isShowing = false;
                    return;
                }
                // Cache readiness is tried second; in hybrid mode isHybridCacheReady also drops
                // unit stats that are not cache-ready.
                if (isHybrid ? isHybridCacheReady() : adapter.isCacheReady()) {
                    Logger2.debug(StringDecoder2.timer(new byte[]{}, 153),
                            StringDecoder2.timer(new byte[]{}, 15));
                    VideoShowListener listener = new VideoShowListener(this, 1, mainHandler);
                    pendingRequests.put(placement, listener);
                    adapter.show(listener, rewardId, requestKey, pageSize, ruleId);
                    isShowing = false;
                    return;
                }
            }
            // reset the stored show counter once and try again
            if (showCount != 0) {
                // The recursive call re-reads showCount from shared preferences before trying
                // again.
                SharedPrefUtils.put(appContext, cachePrefix + StringDecoder3.dbHelper(new byte[]{}, 145), 0);
                doShow(rewardId);
                return;
            }
            isShowing = false;
            if (outListener != null) {
                try {
                    outListener.onShowFail(this.showRequestId, mbIds,
                            StringDecoder3.dbHelper(new byte[]{}, 14));
                } catch (Exception e) {
                    if (MBridgeConstans.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            // A retry load runs only for non-hybrid, non-interstitial placements whose unit
            // setting enables retries for code 4, and only while no load is running (holder state
            // not 1 or 3). load(false) means its result does not reach the app.
            if (!isInterstitialMode && !isHybrid) {
                com.mbridge.msdk.videocommon.cache.VideoUnitConfig setting = this.unitSetting;
                if (setting != null && setting.isRetryEnabled(4) && this.callbackHolder != null && CallbackHolder.getState(this.callbackHolder) != 1 && CallbackHolder.getState(this.callbackHolder) != 3) {
                    Map<String, String> extras = new HashMap<>();
                    try {
                        String md5 = SameMD5.getMD5(DensityUtils.getDeviceInfo());
                        extras.put(StringDecoder3.dbHelper(new byte[]{}, 150), md5);
                        RewardReporter.reportUnitEvent(StringDecoder3.dbHelper(new byte[]{}, 133), placement, md5,
                                StringDecoder2.timer(new byte[]{}, 17), 94,
                                false);
                    } catch (Exception e) {
                    }
                    load(false, extras);
                }
            }
        } catch (Exception e) {
            isShowing = false;
            if (MBridgeConstans.DEBUG) {
                Logger2.error(StringDecoder3.dbHelper(new byte[]{}, 192),
                        e.getLocalizedMessage());
            }
            if (outListener != null) {
                try {
                    outListener.onShowFail(this.showRequestId, mbIds,
                            StringDecoder2.timer(new byte[]{}, 147));
                } catch (Exception e2) {
                    if (MBridgeConstans.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            if (!isInterstitialMode && !isHybrid) {
                com.mbridge.msdk.videocommon.cache.VideoUnitConfig setting = this.unitSetting;
                if (setting != null && setting.isRetryEnabled(4) && this.callbackHolder != null && CallbackHolder.getState(this.callbackHolder) != 1 && CallbackHolder.getState(this.callbackHolder) != 3) {
                    Map<String, String> extras = new HashMap<>();
                    try {
                        String md5 = SameMD5.getMD5(DensityUtils.getDeviceInfo());
                        extras.put(StringDecoder3.dbHelper(new byte[]{}, 51), md5);
                        RewardReporter.reportUnitEvent(StringDecoder3.dbHelper(new byte[]{}, 250), placement, md5,
                                StringDecoder2.timer(new byte[]{}, 180), 94,
                                false);
                    } catch (Exception e2) {
                    }
                    load(false, extras);
                }
            }
        }
    }

    public static boolean setDestroyed(RewardController controller, boolean destroyed) {
        controller.isDestroyed = destroyed;
        return destroyed;
    }

    /**
     * Makes sure an adapter exists for unitId, then reads the ready and backup campaigns for the
     * unit. When ready campaigns exist, they are bound to requestId, copied into campaignList with
     * that local request id, set as readyCampaigns, and the method returns true. Otherwise
     * campaignList is cleared and it returns false.
     */
    private boolean prepareCachedCampaigns(String unitId, String requestId) {
        try {
            if (adapter == null || !unitId.equals(adapter.getUnitId())) {
                adapter = new com.mbridge.msdk.reward.adapter.RewardAdapter(appContext, cachePrefix, unitId);
                adapter.setInterstitialMode(isInterstitialMode);
                adapter.setHybrid(isHybrid);
            }
            adapter.setPageSize(pageSize);
            adapter.setUnitSetting(unitSetting);
        } catch (Exception e) {
        }
        // Backup campaigns are read on every call, whether or not ready ones exist.
        List<CampaignEx> campaigns = com.mbridge.msdk.videocommon.campaign.CampaignCache.getInstance().getReadyCampaigns(unitId, 1, isHybrid);
        backupCampaigns = com.mbridge.msdk.videocommon.campaign.CampaignCache.getInstance().getBackupCampaigns(unitId, 1, isHybrid);
        if (campaigns != null && campaigns.size() > 0) {
            com.mbridge.msdk.videocommon.campaign.CampaignCache.getInstance().bindRequestId(unitId, campaigns, requestId);
            if (campaignList == null) {
                campaignList = new CopyOnWriteArrayList<>();
            } else {
                campaignList.clear();
            }
            for (CampaignEx campaign : campaigns) {
                campaign.setLocalRequestId(requestId);
                campaignList.add(campaign);
            }
            setReadyCampaigns(campaignList);
            return true;
        }
        if (campaignList != null) {
            campaignList.clear();
        }
        return false;
    }

    public static CallbackHolder getCallbackHolder(RewardController controller) {
        return controller.callbackHolder;
    }

    /**
     * Reads the stored campaigns for the placement. Campaigns with a CMPT entry URL register a key
     * made of placement, request id and that URL, plus a second key with the template URL when one
     * exists. All others are registered by ad type. Errors are ignored.
     */
    private void registerCachedCampaigns() {
        try {
            List<CampaignEx> campaigns = com.mbridge.msdk.foundation.db.CampaignDatabase.getInstance(DatabaseHelper.getInstance(appContext)).getCampaigns(placement);
            if (campaigns != null && campaigns.size() > 0) {
                for (CampaignEx campaign : campaigns) {
                    if (!TextUtils.isEmpty(campaign.getCMPTEntryUrl())) {
                        com.mbridge.msdk.videocommon.CampaignRegistry.registerKey(placement
                                + StringDecoder2.timer(new byte[]{}, 144)
                                + campaign.getRequestId()
                                + StringDecoder2.timer(new byte[]{}, 87)
                                + campaign.getCMPTEntryUrl());
                        if (campaign.getRewardTemplateMode() != null && !TextUtils.isEmpty(campaign.getRewardTemplateMode().getTemplateUrl())) {
                            com.mbridge.msdk.videocommon.CampaignRegistry.registerKey(placement
                                    + StringDecoder2.timer(new byte[]{}, 210)
                                    + campaign.getId()
                                    + StringDecoder2.timer(new byte[]{}, 161)
                                    + campaign.getRequestId()
                                    + StringDecoder3.dbHelper(new byte[]{}, 197)
                                    + campaign.getRewardTemplateMode().getTemplateUrl());
                        }
                        continue;
                    }
                    com.mbridge.msdk.videocommon.CampaignRegistry.registerCampaign(campaign.getAdType(), campaign);
                }
            }
        } catch (Exception e) {
        }
    }

    public static boolean setHasShown(RewardController controller, boolean shown) {
        controller.hasShown = shown;
        return shown;
    }

    /**
     * Sets every frequency item's stored counter, keyed by cache prefix and item id, back to 0.
     * load calls it once allFrequencyLimitsReached returns true.
     */
    private void resetFrequencyCounters() {
        try {
            List<com.mbridge.msdk.videocommon.model.FrequencyItem> items = unitSetting.getFrequencyItems();
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    com.mbridge.msdk.videocommon.model.FrequencyItem item = items.get(i);
                    SharedPrefUtils.put(appContext,
                            cachePrefix + StringDecoder2.timer(new byte[]{}, 158)
                            + item.getId(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isLoadRequest(RewardController controller) {
        return controller.isLoadRequest;
    }

    public static boolean setHasFailed(RewardController controller, boolean failed) {
        controller.hasFailed = failed;
        return failed;
    }

    public static String getCachePrefix(RewardController controller) {
        return controller.cachePrefix;
    }

    /**
     * Returns false as soon as one item's stored count is below its limit. An item without a limit
     * counts as 0, so 0 < 0 is false and it counts as reached. Example: item a with limit 2 and
     * count 2, plus item b with no limit, gives true. No items, or any exception, also gives true.
     */
    private boolean allFrequencyLimitsReached() {
        try {
            List<com.mbridge.msdk.videocommon.model.FrequencyItem> items = unitSetting.getFrequencyItems();
            if (campaignConfig == null) {
                campaignConfig = com.mbridge.msdk.videocommon.cache.UnitCacheManager.getInstance().getSettings();
            }
            Map limits = campaignConfig.getFrequencyLimits();
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    com.mbridge.msdk.videocommon.model.FrequencyItem item = items.get(i);
                    int limit = limits.containsKey("" + item.getId()) ? ((Integer) limits.get("" + item.getId())).intValue() : 0;
                    Object stored = SharedPrefUtils.get(appContext, cachePrefix + StringDecoder3.dbHelper(new byte[]{}, 13) + item.getId(),
                            0);
                    if ((stored != null ? ((Integer) stored).intValue() : 0) < limit) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(StringDecoder2.timer(new byte[]{}, 203),
                    e.getMessage());
        }
        return true;
    }

    public static String getPlacement(RewardController controller) {
        return controller.placement;
    }

    /**
     * Tries the units whose token matches the placement's recent RequestCache value first, then
     * every unit in order, and returns true at the first ready adapter. The adapter stays pointed
     * at the last unit tried, which is the one doShow then shows.
     */
    private boolean isHybridReady() {
        if (adapter == null) {
            createAdapter();
        }
        List<UnitStats> unitList = com.mbridge.msdk.videocommon.campaign.CampaignCache.getInstance().getUnitStats(placement);
        boolean ready = false;
        if (unitList != null && unitList.size() > 0) {
            String token = RequestCache.getRecentValue(placement);
            if (!TextUtils.isEmpty(token)) {
                ready = hasMatchingUnit(unitList, token);
            }
            if (!ready) {
                for (UnitStats unit : unitList) {
                    if (unit != null) {
                        adapter.setUnitId(unit.getUnitId());
                        adapter.unitStats = unit.getStats();
                        if (adapter.isReady()) {
                            return true;
                        }
                    }
                }
                return ready;
            }
        }
        return ready;
    }

    public static InterVideoOutListener getOutListener(RewardController controller) {
        return controller.outListener;
    }

    /**
     * Returns true at the first cache-ready unit. Each unit checked before it that is not
     * cache-ready is removed from CampaignCache while scanning.
     */
    private boolean isHybridCacheReady() {
        if (adapter == null) {
            createAdapter();
        }
        List<UnitStats> unitList = com.mbridge.msdk.videocommon.campaign.CampaignCache.getInstance().getUnitStats(placement);
        if (unitList != null && unitList.size() > 0) {
            for (UnitStats unit : unitList) {
                if (unit != null) {
                    adapter.setUnitId(unit.getUnitId());
                    adapter.unitStats = unit.getStats();
                    if (adapter.isCacheReady()) {
                        return true;
                    }
                    com.mbridge.msdk.videocommon.campaign.CampaignCache.getInstance().removeUnitStats(placement, unit.getUnitId());
                }
            }
        }
        return false;
    }

    /**
     * Unlike startAdapterLoad and prepareCachedCampaigns, this does not set the page size.
     */
    private void createAdapter() {
        adapter = new com.mbridge.msdk.reward.adapter.RewardAdapter(appContext, cachePrefix, placement);
        adapter.setInterstitialMode(isInterstitialMode);
        adapter.setHybrid(isHybrid);
        if (isInterstitialMode) {
            adapter.setShowParams(orientation, templateType, closeDelay);
        }
        adapter.setUnitSetting(unitSetting);
    }

    public static boolean isHybrid(RewardController controller) {
        return controller.isHybrid;
    }

    /**
     * Stores the current time, the unit id and the campaign id as an exclude record. Nothing is
     * stored for an empty unit id, a null campaign or a missing app context.
     */
    public static void insertExcludeId(String unitId, CampaignEx campaign) {
        if (!TextUtils.isEmpty(unitId) && campaign != null && SdkEnvironment.getInstance().getAppContext() != null) {
            ExcludeRecordDao dao = ExcludeRecordDao.getInstance(DatabaseHelper.getInstance(SdkEnvironment.getInstance().getAppContext()));
            ExcludeRecord record = new ExcludeRecord();
            record.setTime(System.currentTimeMillis());
            record.setUnitId(unitId);
            record.setCampaignId(campaign.getId());
            dao.insert(record);
        }
    }

    /**
     * With hasBidToken set and a non-empty request id, copies the token cached for that id, or an
     * empty string if none is cached, into mbIds. With the flag clear, an empty token is set. An
     * empty request id leaves mbIds unchanged, and so does a null mbIds.
     */
    public static void applyBidToken(RewardController controller) {
        if (controller.mbIds != null) {
            String token;
            if (controller.hasBidToken) {
                String requestId = controller.getRequestId();
                if (TextUtils.isEmpty(requestId)) {
                    return;
                }
                if (bidTokenCache != null && bidTokenCache.containsKey(requestId) && !TextUtils.isEmpty(bidTokenCache.get(requestId))) {
                    token = bidTokenCache.get(requestId);
                } else {
                    token = "";
                }
            } else {
                token = "";
            }
            controller.mbIds.setBidToken(token);
        }
    }

    /**
     * Lazily creates the database and a default unit setting, then asks FrequencyDao whether the
     * placement has reached the unit's daily cap. Any Throwable is logged and treated as not
     * capped.
     */
    private boolean isCapped() {
        try {
            if (database == null) {
                database = DatabaseHelper.getInstance(SdkEnvironment.getInstance().getAppContext());
            }
            com.mbridge.msdk.foundation.db.FrequencyDao frequencyDao = com.mbridge.msdk.foundation.db.FrequencyDao.getInstance(database);
            if (unitSetting == null) {
                unitSetting = com.mbridge.msdk.videocommon.cache.UnitCacheManager.getInstance().getUnitSettingOrDefault(SdkEnvironment.getInstance().getAppId(), placement, isInterstitialMode);
            }
            int dailyCap = unitSetting.getDailyCap();
            if (frequencyDao != null && frequencyDao.isCapped(placement, dailyCap)) {
                return true;
            }
        } catch (Throwable t) {
            Logger2.error(StringDecoder2.timer(new byte[]{}, 250),
                    StringDecoder2.timer(new byte[]{}, 12));
        }
        return false;
    }

    public static MBridgeIds getMbIds(RewardController controller) {
        return controller.mbIds;
    }

    public static List getReadyCampaigns(RewardController controller) {
        return controller.readyCampaigns;
    }

    public static Context getAppContext(RewardController controller) {
        return controller.appContext;
    }

    public static String getReportExtra(RewardController controller) {
        return controller.reportExtra;
    }

    public static String getLastLoadSource(RewardController controller) {
        return controller.lastLoadSource;
    }

    public static com.mbridge.msdk.videocommon.cache.VideoUnitConfig getUnitSetting(RewardController controller) {
        return controller.unitSetting;
    }

    public static ArrayList getReportedErrorCodes(RewardController controller) {
        return controller.reportedErrorCodes;
    }

    public static String getShowRequestId(RewardController controller) {
        return controller.showRequestId;
    }

    public static String getExtraData(RewardController controller) {
        return controller.extraData;
    }

    public static boolean isInterstitialMode(RewardController controller) {
        return controller.isInterstitialMode;
    }

    public static Handler getMainHandler(RewardController controller) {
        return controller.mainHandler;
    }

    public static boolean isCacheEnabled(RewardController controller) {
        return controller.isCacheEnabled;
    }

    public static int getPageSize(RewardController controller) {
        return controller.pageSize;
    }

    public static boolean hasVideoLoaded(RewardController controller) {
        return controller.hasVideoLoaded;
    }

    public static boolean isDestroyed(RewardController controller) {
        return controller.isDestroyed;
    }

    public static boolean hasShown(RewardController controller) {
        return controller.hasShown;
    }

    /**
     * Delegates to the adapter with hasBidToken; returns an empty string when there is no adapter.
     */
    public final String getRequestId() {
        com.mbridge.msdk.reward.adapter.RewardAdapter rewardAdapter = this.adapter;
        if (rewardAdapter != null) {
            return rewardAdapter.getRequestId(hasBidToken);
        }
        return "";
    }

    public final void setPageSize(int size) {
        pageSize = size;
    }

    /**
     * For the time template a negative closeDelay becomes 5, and for the percent template 80; for
     * other templates the field is left unchanged. The values are also written as JSON to the
     * key-value store under a key built from the placement, so init must have set the placement.
     */
    public final void setShowParams(int orientation, int templateType, int closeDelay) {
        this.orientation = orientation;
        this.templateType = templateType;
        if (templateType == com.mbridge.msdk.foundation.same.AdShowConstants.TEMPLATE_TYPE_TIME) {
            this.closeDelay = closeDelay < 0 ? 5 : closeDelay;
        }
        if (templateType == com.mbridge.msdk.foundation.same.AdShowConstants.TEMPLATE_TYPE_PERCENT) {
            this.closeDelay = closeDelay < 0 ? 80 : closeDelay;
        }
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder3.dbHelper(new byte[]{}, 75), 1);
            // Orientation and template type are stored as 0/1 flags: 0 for the default orientation
            // and for the percent template, 1 otherwise.
            int orientationFlag = orientation == com.mbridge.msdk.foundation.same.AdShowConstants.DEFAULT_ORIENTATION ? 0 : 1;
            object.put(StringDecoder2.timer(new byte[]{}, 249), orientationFlag);
            int typeFlag = templateType == com.mbridge.msdk.foundation.same.AdShowConstants.TEMPLATE_TYPE_PERCENT ? 0 : 1;
            object.put(StringDecoder3.dbHelper(new byte[]{}, 238), typeFlag);
            object.put(StringDecoder2.timer(new byte[]{}, 178), closeDelay);
            ConfigManager.getInstance();
            String unitId = this.placement;
            String value = object.toString();
            com.mbridge.msdk.foundation.storage.kv.KeyValueStore.getInstance()
                    .put(new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 130)).append(unitId).toString(), value);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.timer(new byte[]{}, 135),
                    StringDecoder2.timer(new byte[]{}, 23));
        }
    }

    /**
     * Each call creates a new holder in state 0, so the state of a load already running is not
     * carried over. The holder keeps the listener through a WeakReference, while this field holds
     * it strongly.
     */
    public final void setOutListener(InterVideoOutListener listener) {
        this.outListener = listener;
        callbackHolder = new CallbackHolder(listener, mainHandler, placement);
    }

    /**
     * Stores the show arguments and the current request id, then claims isShowing. It fails in
     * turn when a load is running, when there is no context, when an interstitial finds
     * DensityUtils.isAvailable false, or when the placement is capped. Each failure calls
     * onShowFail, may start a retry load, and clears isShowing. Then the daily counter is checked
     * and doShow runs.
     */
    public final void show(String extraData, String requestKey, String ruleId) {
        try {
            this.extraData = extraData;
            this.requestKey = requestKey;
            this.ruleId = ruleId;
            MBridgeIds ids = this.mbIds;
            if (ids != null) {
                this.showRequestId = ids.getLocalRequestId();
            }
            synchronized (stateLock) {
                if (isShowing) {
                    if (outListener != null) {
                        try {
                            outListener.onShowFail(this.showRequestId, this.mbIds,
                                    StringDecoder3.dbHelper(new byte[]{}, 144));
                        } catch (Exception e) {
                            if (MBridgeConstans.DEBUG) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return;
                }
                isShowing = true;
            }
            // Only state 1 blocks a show; state 3, where a partial result was already delivered,
            // lets it continue.
            if (this.callbackHolder != null && CallbackHolder.getStateCounter(this.callbackHolder).get() == 1) {
                if (outListener != null) {
                    try {
                        outListener.onShowFail(this.showRequestId, this.mbIds,
                                StringDecoder2.timer(new byte[]{}, 235));
                    } catch (Exception e) {
                        if (MBridgeConstans.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!isInterstitialMode && !isHybrid) {
                    com.mbridge.msdk.videocommon.cache.VideoUnitConfig setting = this.unitSetting;
                    if (setting != null && setting.isRetryEnabled(4) && this.callbackHolder != null && CallbackHolder.getState(this.callbackHolder) != 1 && CallbackHolder.getState(this.callbackHolder) != 3) {
                        Map<String, String> extras = new HashMap<>();
                        try {
                            String md5 = SameMD5.getMD5(DensityUtils.getDeviceInfo());
                            extras.put(StringDecoder3.dbHelper(new byte[]{}, 10), md5);
                            RewardReporter.reportUnitEvent(StringDecoder3.dbHelper(new byte[]{}, 43), placement, md5,
                                    StringDecoder2.timer(new byte[]{},
                                    210), 94, false);
                        } catch (Exception e) {
                        }
                        load(false, extras);
                    }
                }
                isShowing = false;
                return;
            }
            Context context = this.appContext;
            if (context == null) {
                if (outListener != null) {
                    try {
                        outListener.onShowFail(this.showRequestId, this.mbIds,
                                StringDecoder2.timer(new byte[]{}, 142));
                    } catch (Exception e) {
                        if (MBridgeConstans.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!isInterstitialMode && !isHybrid) {
                    com.mbridge.msdk.videocommon.cache.VideoUnitConfig setting = this.unitSetting;
                    if (setting != null && setting.isRetryEnabled(4) && this.callbackHolder != null && CallbackHolder.getState(this.callbackHolder) != 1 && CallbackHolder.getState(this.callbackHolder) != 3) {
                        Map<String, String> extras = new HashMap<>();
                        try {
                            String md5 = SameMD5.getMD5(DensityUtils.getDeviceInfo());
                            extras.put(StringDecoder2.timer(new byte[]{}, 154), md5);
                            RewardReporter.reportUnitEvent(StringDecoder3.dbHelper(new byte[]{}, 151), placement, md5,
                                    StringDecoder2.timer(new byte[]{}, 198),
                                    94, false);
                        } catch (Exception e) {
                        }
                        load(false, extras);
                    }
                }
                isShowing = false;
                return;
            }
            if (isInterstitialMode && !DensityUtils.isAvailable(context)) {
                if (outListener != null) {
                    try {
                        outListener.onShowFail(this.showRequestId, this.mbIds,
                                StringDecoder2.timer(new byte[]{}, 92));
                    } catch (Exception e) {
                        if (MBridgeConstans.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!isInterstitialMode && !isHybrid) {
                    com.mbridge.msdk.videocommon.cache.VideoUnitConfig setting = this.unitSetting;
                    if (setting != null && setting.isRetryEnabled(4) && this.callbackHolder != null && CallbackHolder.getState(this.callbackHolder) != 1 && CallbackHolder.getState(this.callbackHolder) != 3) {
                        Map<String, String> extras = new HashMap<>();
                        try {
                            String md5 = SameMD5.getMD5(DensityUtils.getDeviceInfo());
                            extras.put(StringDecoder2.timer(new byte[]{}, 155), md5);
                            RewardReporter.reportUnitEvent(StringDecoder3.dbHelper(new byte[]{}, 230), placement, md5,
                                    StringDecoder2.timer(new byte[]{},
                                    60), 94, false);
                        } catch (Exception e) {
                        }
                        load(false, extras);
                    }
                }
                isShowing = false;
                return;
            }
            if (isCapped()) {
                if (outListener != null) {
                    try {
                        outListener.onShowFail(this.showRequestId, this.mbIds,
                                StringDecoder3.dbHelper(new byte[]{}, 2));
                    } catch (Exception e) {
                        if (MBridgeConstans.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!isInterstitialMode && !isHybrid) {
                    com.mbridge.msdk.videocommon.cache.VideoUnitConfig setting = this.unitSetting;
                    if (setting != null && setting.isRetryEnabled(4) && this.callbackHolder != null && CallbackHolder.getState(this.callbackHolder) != 1 && CallbackHolder.getState(this.callbackHolder) != 3) {
                        Map<String, String> extras = new HashMap<>();
                        try {
                            String md5 = SameMD5.getMD5(DensityUtils.getDeviceInfo());
                            extras.put(StringDecoder2.timer(new byte[]{}, 143), md5);
                            RewardReporter.reportUnitEvent(StringDecoder3.dbHelper(new byte[]{}, 199), placement, md5,
                                    StringDecoder2.timer(new byte[]{}, 72),
                                    94, false);
                        } catch (Exception e) {
                        }
                        load(false, extras);
                    }
                }
                isShowing = false;
                return;
            }
            // A missing request key is replaced by a newly generated id before the show.
            if (TextUtils.isEmpty(this.requestKey)) {
                this.requestKey = com.mbridge.msdk.foundation.tools.IdGenerator.newId();
            }
            // reset the daily show counter when the stored date changes
            try {
                // Compares today's formatted date with the stored date. When both are non-empty
                // and differ, the stored date is updated and the show counter under the cache
                // prefix is reset to 0. Nothing is written when the stored date is empty.
                String today = new SimpleDateFormat(StringDecoder2.timer(new byte[]{}, 22)).format(new Date());
                String storedDate = (String) SharedPrefUtils.get(this.appContext,
                        StringDecoder2.timer(new byte[]{}, 63),
                        StringDecoder3.dbHelper(new byte[]{}, 99));
                if (!TextUtils.isEmpty(storedDate) && !TextUtils.isEmpty(today) && !storedDate.equals(today)) {
                    SharedPrefUtils.put(this.appContext,
                            StringDecoder3.dbHelper(new byte[]{}, 190), today);
                    SharedPrefUtils.put(this.appContext, cachePrefix + StringDecoder3.dbHelper(new byte[]{}, 146), 0);
                }
            } catch (Exception e) {
            }
            // extraData doubles as the reward id passed to adapter.show.
            doShow(extraData);
        } catch (Exception e) {
            isShowing = false;
            if (MBridgeConstans.DEBUG) {
                Logger2.error(StringDecoder3.dbHelper(new byte[]{}, 150), e.getLocalizedMessage());
            }
            if (outListener != null) {
                try {
                    outListener.onShowFail(this.showRequestId, this.mbIds,
                            StringDecoder2.timer(new byte[]{}, 172));
                } catch (Exception e2) {
                    if (MBridgeConstans.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            if (!isInterstitialMode && !isHybrid) {
                com.mbridge.msdk.videocommon.cache.VideoUnitConfig setting = this.unitSetting;
                if (setting != null && setting.isRetryEnabled(4) && this.callbackHolder != null && CallbackHolder.getState(this.callbackHolder) != 1 && CallbackHolder.getState(this.callbackHolder) != 3) {
                    Map<String, String> extras = new HashMap<>();
                    try {
                        String md5 = SameMD5.getMD5(DensityUtils.getDeviceInfo());
                        extras.put(StringDecoder3.dbHelper(new byte[]{}, 232), md5);
                        RewardReporter.reportUnitEvent(StringDecoder2.timer(new byte[]{}, 175), placement, md5,
                                StringDecoder2.timer(new byte[]{}, 122), 94,
                                false);
                    } catch (Exception e2) {
                    }
                    load(false, extras);
                }
            }
        }
    }

    /**
     * Writes each non-empty argument, trimmed, under its own key suffixed with the placement.
     * Empty arguments leave the value stored earlier.
     */
    public final void setExtraInfo(String first, String second, String third, String fourth) {
        if (!TextUtils.isEmpty(first)) {
            SharedPrefUtils.put(appContext,
                    new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 19)).append(placement).toString(), first.trim());
        }
        if (!TextUtils.isEmpty(second)) {
            SharedPrefUtils.put(appContext,
                    new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 201))
                    .append(placement).toString(), second.trim());
        }
        if (!TextUtils.isEmpty(fourth)) {
            SharedPrefUtils.put(appContext,
                    new StringBuilder(StringDecoder2.timer(new byte[]{}, 13)).append(placement)
                    .toString(), fourth.trim());
        }
        if (!TextUtils.isEmpty(third)) {
            SharedPrefUtils.put(appContext,
                    new StringBuilder(StringDecoder2.timer(new byte[]{},
                    141)).append(placement).toString(), third.trim());
        }
    }

    public final void setInterstitialMode(boolean interstitial) {
        isInterstitialMode = interstitial;
    }

    /**
     * Ensures a holder exists, then refuses to overlap a running load (state 1). Otherwise it sets
     * up the new load: holder state, flags, cached-campaign registration, unit lists and unit
     * setting. It then checks the hybrid and SDK preconditions, schedules the ready timeout, loads
     * the retry intervals, resets frequency counters once all are reached, and calls
     * loadCampaigns.
     */
    public final void load(boolean reloadFailed, String mbridgeId, Map<String, String> extras) {
        if (this.callbackHolder == null) {
            this.callbackHolder = new CallbackHolder(null, this.mainHandler, placement);
        }
        // a load is already running
        if (this.callbackHolder != null && CallbackHolder.getState(this.callbackHolder) == 1) {
            // A load is running. A second requested load fails with code 16 through message 18
            // while the running load continues. If the running load was not a request, a new
            // request load just turns it into a request so its result reaches the app.
            if (isLoadRequest) {
                if (reloadFailed) {
                    AdRequestInfo requestInfo = new AdRequestInfo(16,
                            StringDecoder3.dbHelper(new byte[]{}, 129));
                    if (extras != null) {
                        try {
                            if (extras.containsKey(StringDecoder3.dbHelper(new byte[]{}, 54))) {
                                RewardReporter.reportLoadFailure(null, appContext, requestInfo, placement, isHybrid, "", "");
                            }
                        } catch (Exception e) {
                        }
                    }
                    String info = extras != null
                            && extras.containsKey(StringDecoder3.dbHelper(new byte[]{}, 133))
                            ? extras.get(StringDecoder3.dbHelper(new byte[]{}, 42)) : null;
                    CallbackHolder.notifyLoadFailure(this.callbackHolder, requestInfo.getMessage(), info);
                }
            } else if (reloadFailed) {
                isLoadRequest = reloadFailed;
            }
            return;
        }
        if (extras != null && extras.containsKey(StringDecoder2.timer(new byte[]{}, 249))) {
            reportExtra = extras.get(StringDecoder3.dbHelper(new byte[]{}, 12));
        }
        // A load started in state 3 keeps that state and disables the adapter-cache hand-over;
        // from any other state the holder moves to 1.
        if (this.callbackHolder != null && CallbackHolder.getState(this.callbackHolder) == 3) {
            shouldUseAdapterCache = false;
        } else {
            shouldUseAdapterCache = true;
            if (this.callbackHolder != null) {
                CallbackHolder.setState(this.callbackHolder, 1);
            }
        }
        isLoadRequest = reloadFailed;
        // Drops a pending retry message so a scheduled retry does not start a second load on top
        // of this one.
        this.mainHandler.removeMessages(1001001);
        // Clears the one-shot guards so this load can deliver messages 9, 16 and 17 again.
        isDestroyed = false;
        hasVideoLoaded = false;
        hasShown = false;
        hasFailed = false;
        registerCachedCampaigns();
        deleteCachedCampaigns();
        com.mbridge.msdk.reward.adapter.AdapterManager.getInstance();
        try {
            // Only loads without an mbridge id register the placement in the interstitial or
            // reward unit list.
            if (TextUtils.isEmpty(mbridgeId)) {
                if (isInterstitialMode) {
                    com.mbridge.msdk.unitlist.UnitListManager.getInstance().addInterstitialList(cachePrefix, placement);
                } else {
                    com.mbridge.msdk.unitlist.UnitListManager.getInstance().addRewardList(cachePrefix, placement);
                }
            }
            // Hybrid loads need an mbridge id. Without one, the load is reported as failed and
            // closed with notifyCloseWithExtra (state 2, message 18).
            if (isHybrid && TextUtils.isEmpty(mbridgeId)) {
                if (this.callbackHolder != null) {
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        int adType = isInterstitialMode ? 287 : 94;
                        params.put(StringDecoder3.dbHelper(new byte[]{}, 113),
                                String.valueOf(adType));
                        AdRequestInfo requestInfo = new AdRequestInfo(0,
                                StringDecoder2.timer(new byte[]{}, 133), params);
                        RewardReporter.reportLoadFailure(null, appContext, requestInfo, placement, isHybrid, "", "");
                    } catch (Throwable t) {
                        Logger2.error(StringDecoder3.dbHelper(new byte[]{}, 232),
                                t.getMessage());
                    }
                    String info = extras != null && extras.containsKey(StringDecoder2.timer(new byte[]{}, 238))
                            ? extras.get(StringDecoder3.dbHelper(new byte[]{}, 56)) : null;
                    CallbackHolder.notifyCloseWithExtra(this.callbackHolder,
                            StringDecoder2.timer(new byte[]{}, 237), info);
                }
                return;
            }
            // Without a current SDK instance, the load is closed the same way.
            if (com.mbridge.msdk.system.SdkInstance.current == null) {
                if (this.callbackHolder != null) {
                    if (campaignList != null && campaignList.size() > 0) {
                        AdRequestInfo requestInfo = new AdRequestInfo(0,
                                StringDecoder3.dbHelper(new byte[]{}, 109));
                        RewardReporter.reportLoadFailure(this.campaignList.get(0), appContext, requestInfo, placement, isHybrid, "", "");
                    }
                    String info = extras != null && extras.containsKey(StringDecoder2.timer(new byte[]{}, 112))
                            ? extras.get(StringDecoder2.timer(new byte[]{}, 12)) : null;
                    CallbackHolder.notifyCloseWithExtra(this.callbackHolder,
                            StringDecoder2.timer(new byte[]{}, 117), info);
                }
                return;
            }
            // With no stored unit setting, a fetch is started whose listeners do nothing, and this
            // load continues with the default setting.
            if ((unitSetting = com.mbridge.msdk.videocommon.cache.UnitCacheManager.getInstance().getUnitSetting(SdkEnvironment.getInstance().getAppId(), placement))
                    == null) {
                resolvedAppId = SdkEnvironment.getInstance().getAppId();
                com.mbridge.msdk.videocommon.cache.UnitCacheManager.getInstance()
                        .loadUnitSetting(resolvedAppId, SdkEnvironment.getInstance().getAppKey(), placement,
                        new com.mbridge.msdk.videocommon.callback.SettingLoadListener() {
                    @Override
                    public final void onSuccess(String message) {
                    }

                    @Override
                    public final void onFailure(String message) {
                    }
                });
                unitSetting = com.mbridge.msdk.videocommon.cache.UnitCacheManager.getInstance().getUnitSettingOrDefault(SdkEnvironment.getInstance().getAppId(), placement, isInterstitialMode);
            }
            if (!TextUtils.isEmpty(cachePrefix)) {
                unitSetting.setPlacementId(cachePrefix);
            }
            // Example: a ready timeout of 30 schedules message 1001002 after 30000 ms.
            int readyTimeout = unitSetting.getReadyTimeout();
            Handler handler = this.mainHandler;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1001002, readyTimeout * 1000);
            }
            retryIntervals = unitSetting.getRetryIntervals();
            try {
                if (allFrequencyLimitsReached()) {
                    resetFrequencyCounters();
                }
            } catch (Exception e) {
                if (MBridgeConstans.DEBUG) {
                    e.printStackTrace();
                }
            }
            // Exceptions from loadCampaigns are reported with the first campaign, if any, and
            // turned into notifyShowFail.
            try {
                loadCampaigns(reloadFailed, mbridgeId, extras);
            } catch (Exception e) {
                try {
                    if (this.campaignList != null && this.campaignList.size() > 0) {
                        RewardReporter.reportCampaignEvent(this.campaignList.get(0), appContext,
                                new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 106)).append(e.getMessage()).toString(),
                                placement, isHybrid, "", "", 0L);
                    }
                } catch (Exception e2) {
                }
                if (this.callbackHolder != null) {
                    CallbackHolder.notifyShowFail(this.callbackHolder,
                            StringDecoder3.dbHelper(new byte[]{}, 59));
                }
            }
        } catch (Exception e) {
            if (this.callbackHolder != null) {
                AdRequestInfo requestInfo = new AdRequestInfo(0,
                        new StringBuilder(StringDecoder2.timer(new byte[]{}, 24))
                        .append(e.getMessage()).toString());
                if (campaignList != null && campaignList.size() > 0) {
                    RewardReporter.reportLoadFailure(this.campaignList.get(0), appContext, requestInfo, placement, isHybrid, "", "");
                }
                CallbackHolder.notifyShowFail(this.callbackHolder, requestInfo.getMessage());
            }
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public final void load(boolean reloadFailed, Map<String, String> extras) {
        load(reloadFailed, "", extras);
    }

    /**
     * Removes the cached token for the current request id, but only while hasBidToken is set.
     */
    public final void clearBidToken() {
        if (hasBidToken) {
            if (bidTokenCache != null && bidTokenCache.containsKey(getRequestId())) {
                bidTokenCache.remove(getRequestId());
            }
        }
    }

    /**
     * Stores the context, placement, prefix, a new MBridgeIds and the global settings; load and
     * show depend on these fields. A thread-pool task then prepares the unit, creates the cache
     * directories and empties the temp and resource ones, and restores the unit setting. When a
     * switch (default false) is off, it also creates the video download cache from cached
     * campaigns.
     */
    public final void init(String cachePrefix, String placement) {
        try {
            appContext = SdkEnvironment.getInstance().getAppContext();
            this.placement = placement;
            this.cachePrefix = cachePrefix;
            mbIds = new MBridgeIds(this.cachePrefix, this.placement);
            campaignConfig = com.mbridge.msdk.videocommon.cache.UnitCacheManager.getInstance().getSettings();
            Runnable task = new Runnable() {
                @Override
                public final void run() {
                    if (appContext != null && !TextUtils.isEmpty(RewardController.this.placement)) {
                        try {
                            RewardReporter.prepareUnit(appContext, RewardController.this.placement);
                            CacheUtil.createDirectories();
                            CacheUtil.cleanDirectory(com.mbridge.msdk.foundation.same.directory.DirectoryManager.getPath(com.mbridge.msdk.foundation.same.directory.DirectoryType.TEMP));
                            CacheUtil.cleanDirectory(com.mbridge.msdk.foundation.same.directory.DirectoryManager.getPath(com.mbridge.msdk.foundation.same.directory.DirectoryType.RESOURCE));
                            com.mbridge.msdk.videocommon.cache.UnitCacheManager.getInstance().restoreUnitSetting(RewardController.this.placement);
                            // The download cache is only built while the switch is off and cached
                            // campaigns exist for the placement.
                            if (!SwitchConfig.getInstance()
                                    .getBoolean(StringDecoder2.timer(new byte[]{}, 177), false) && !TextUtils.isEmpty(RewardController.this.placement)) {
                                CopyOnWriteArrayList<CampaignEx> campaigns = com.mbridge.msdk.videocommon.campaign.CampaignCache.getInstance()
                                        .getCachedCampaigns(RewardController.this.placement, 1);
                                if (campaigns != null && campaigns.size() > 0) {
                                    com.mbridge.msdk.videocommon.download.VideoDownloadManager.getInstance()
                                            .createUnitCache(appContext, RewardController.this.placement, campaigns, 94, null);
                                }
                            }
                        } catch (Exception e) {
                            if (MBridgeConstans.DEBUG) {
                                Logger2.debug(StringDecoder3.dbHelper(new byte[]{}, 36),
                                        StringDecoder3.dbHelper(new byte[]{}, 194), e);
                            }
                        }
                    }
                }
            };
            com.mbridge.msdk.foundation.same.thread.ThreadPoolProvider.getInstance().execute(task);
            if (database == null) {
                database = DatabaseHelper.getInstance(SdkEnvironment.getInstance().getAppContext());
            }
        } catch (Throwable t) {
            Logger2.debug(StringDecoder3.dbHelper(new byte[]{}, 120), t.getMessage(), t);
        }
    }

    public final void setHybrid(boolean hybrid) {
        isHybrid = hybrid;
    }

    public final void setCacheEnabled(boolean enabled) {
        isCacheEnabled = enabled;
    }

    /**
     * Returns false while capped. Hybrid mode asks isHybridReady; other modes accept either
     * adapter readiness or cache readiness. Any Throwable also gives false.
     */
    public final boolean isReady(boolean checkOnly) {
        try {
            if (!isCapped()) {
                if (isHybrid) {
                    try {
                        return isHybridReady();
                    } catch (Exception e) {
                    }
                } else {
                    if (this.adapter == null) {
                        createAdapter();
                    }
                    com.mbridge.msdk.reward.adapter.RewardAdapter rewardAdapter = this.adapter;
                    if (rewardAdapter != null) {
                        boolean ready = rewardAdapter.isReady();
                        if (!ready) {
                            ready = this.adapter.isCacheReady();
                        }
                        return ready;
                    }
                }
            }
        } catch (Throwable t) {
            if (MBridgeConstans.DEBUG) {
                t.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Posted by startAdapterLoad with the load timeout. Unless cancelled, run marks the adapter as
     * timed out, reports a code 2 failure and calls notifyFailure. The constructor clears the
     * adapter's timed-out flag so each load starts fresh.
     */
    public final class LoadTimeoutTask implements Runnable {
        private final com.mbridge.msdk.reward.adapter.RewardAdapter adapter;
        private final int loadType;
        private final boolean isReload;
        private boolean cancelled;

        public LoadTimeoutTask(com.mbridge.msdk.reward.adapter.RewardAdapter adapter, int loadType, boolean isReload) {
            this.adapter = adapter;
            this.loadType = loadType;
            this.isReload = isReload;
            cancelled = false;
            if (adapter != null) {
                adapter.setLoadTimedOut(false);
            }
        }

        public final void cancel() {
            cancelled = true;
        }

        @Override
        public final void run() {
            if (cancelled) {
                return;
            }
            com.mbridge.msdk.reward.adapter.RewardAdapter rewardAdapter = adapter;
            if (rewardAdapter != null) {
                rewardAdapter.setLoadTimedOut(true);
            }
            Logger2.error(StringDecoder2.timer(new byte[]{}, 118),
                    new StringBuilder(StringDecoder3.dbHelper(new byte[]{}, 183)).append(loadType)
                    .append(StringDecoder2.timer(new byte[]{}, 171)).append(isReload)
                    .toString());
            try {
                AdRequestInfo requestInfo = new AdRequestInfo(2,
                        StringDecoder3.dbHelper(new byte[]{}, 253));
                RewardReporter.reportLoadFailure(null, appContext, requestInfo, placement, isHybrid, "", "");
            } catch (Exception e) {
            }
            reportLoadError(RewardController.this,
                    StringDecoder2.timer(new byte[]{}, 150));
        }
    }

    /**
     * Receives the result of one adapter load. Every callback first cancels and unposts the paired
     * LoadTimeoutTask, so the timeout cannot report a failure after a result.
     */
    public final class AdapterCallback implements com.mbridge.msdk.reward.adapter.AdapterCallbackListener {
        private LoadTimeoutTask timeoutTask;
        private com.mbridge.msdk.reward.adapter.RewardAdapterBase adapter;
        private boolean isReload;

        public AdapterCallback(com.mbridge.msdk.reward.adapter.RewardAdapterBase adapter, boolean isReload) {
            this.adapter = adapter;
            this.isReload = isReload;
        }

        public final void setTimeoutTask(LoadTimeoutTask task) {
            timeoutTask = task;
        }

        /**
         * Campaign metadata loaded: notifyCampaignLoaded posts message 17 with the cache flag
         * false.
         */
        @Override
        public final void onCampaignLoadSuccess(String message) {
            LoadTimeoutTask task = timeoutTask;
            if (task != null) {
                task.cancel();
                mainHandler.removeCallbacks(timeoutTask);
            }
            if (callbackHolder != null) {
                CallbackHolder.notifyCampaignLoaded(callbackHolder, cachePrefix, placement);
            }
        }

        @Override
        public final void onVideoLoadSuccess(List<CampaignEx> campaigns) {
            LoadTimeoutTask task = timeoutTask;
            if (task != null) {
                task.cancel();
                mainHandler.removeCallbacks(timeoutTask);
            }
            applyCampaignList(RewardController.this, campaigns);
            if (callbackHolder != null) {
                CallbackHolder.notifyShow(callbackHolder, cachePrefix, placement);
            }
        }

        @Override
        public final void onLoadFail(List<CampaignEx> campaigns, String errorMsg) {
            LoadTimeoutTask task = timeoutTask;
            if (task != null) {
                task.cancel();
                mainHandler.removeCallbacks(timeoutTask);
            }
            com.mbridge.msdk.reward.adapter.RewardAdapterBase baseAdapter = adapter;
            if (baseAdapter != null) {
                baseAdapter.setAdapterCallback(null);
                adapter = null;
            }
            applyCampaignList(RewardController.this, campaigns);
            if (callbackHolder != null) {
                CallbackHolder.notifyShowFail(callbackHolder, errorMsg);
            }
        }
    }

    /**
     * Filters outcomes by the atomic state and by a still-reachable listener, and posts the
     * matching message to the controller's handler. The state starts at 0.
     */
    public final class CallbackHolder {
        private boolean isFullscreen;
        /**
         * Once the listener has been garbage-collected, the state-checked notify methods drop
         * their messages; sendLoadFailure does not check it.
         */
        private WeakReference<InterVideoOutListener> listenerRef;
        // 1 and 3 mean a load is still running, 2 means its result was delivered
        private volatile AtomicInteger state;
        private Handler handler;
        private String placementId;

        private CallbackHolder(InterVideoOutListener listener, Handler handler, String placementId) {
            listenerRef = new WeakReference<>(listener);
            state = new AtomicInteger(0);
            this.handler = handler;
            this.placementId = placementId;
        }

        public static int getState(CallbackHolder holder) {
            return holder.state.get();
        }

        public static void setState(CallbackHolder holder, int value) {
            holder.state.set(value);
        }

        /**
         * Cancels the ready timeout. With a live listener and state 1 or 3, it sets hasShown, and
         * sets hasFailed when no campaigns were ready or the message contains a marker. With
         * isDestroyed set, the state becomes 2 silently; otherwise, if both flags are set, it
         * becomes 2 and message 16 is posted. Example: campaigns ready, no marker and hasFailed
         * false means nothing is posted.
         */
        public static void notifyShowFail(CallbackHolder holder, String errorMsg) {
            Handler handler = holder.handler;
            if (handler != null) {
                handler.removeMessages(1001002);
            }
            WeakReference<InterVideoOutListener> ref = holder.listenerRef;
            if (ref != null && (InterVideoOutListener) ref.get() != null && (holder.state.get() == 1 || holder.state.get() == 3)
                    && holder.handler != null) {
                RewardController.setHasShown(holder.getController(), true);
                if (!RewardController.isCampaignReady(holder.getController()) || errorMsg.contains(StringDecoder3.dbHelper(new byte[]{}, 89))) {
                    RewardController.setHasFailed(holder.getController(), true);
                }
                if (RewardController.isDestroyed(holder.getController())) {
                    holder.state.set(2);
                }
                if (RewardController.hasShown(holder.getController()) && RewardController.hasFailed(holder.getController()) && !RewardController.isDestroyed(holder.getController())) {
                    holder.state.set(2);
                    Message message = Message.obtain();
                    message.obj = errorMsg;
                    message.what = 16;
                    holder.handler.sendMessage(message);
                }
            }
        }

        /**
         * Full success path: cancels the ready timeout and, in state 1 or 3, sets state 2 and
         * posts message 9 once per load.
         */
        public static void notifyShow(CallbackHolder holder, String placementId, String unitId) {
            holder.deliverVideoLoaded(placementId, unitId);
        }

        private void deliverVideoLoaded(String placementId, String unitId) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.removeMessages(1001002);
            }
            WeakReference<InterVideoOutListener> ref = listenerRef;
            if (ref != null && (InterVideoOutListener) ref.get() != null && (state.get() == 1 || state.get() == 3) && this.handler != null) {
                state.set(2);
                // isDestroyed here is the controller's flag, used as the one-shot guard that load
                // clears.
                if (!isDestroyed) {
                    isDestroyed = true;
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putString(MBridgeConstans.PLACEMENT_ID, placementId);
                    bundle.putString(StringDecoder2.timer(new byte[]{}, 96), unitId);
                    message.setData(bundle);
                    message.obj = unitId;
                    message.what = 9;
                    this.handler.sendMessage(message);
                }
            }
        }

        public static AtomicInteger getStateCounter(CallbackHolder holder) {
            return holder.state;
        }

        /**
         * Sets hasFailed, and sets hasShown only when the message contains a marker, so message 16
         * is posted only for marked failures or after a show failure has already occurred. Unlike
         * notifyShowFail, it does not cancel the ready timeout.
         */
        public static void notifyCampaignFail(CallbackHolder holder, String errorMsg) {
            WeakReference<InterVideoOutListener> ref = holder.listenerRef;
            if (ref != null && (InterVideoOutListener) ref.get() != null && (holder.state.get() == 1 || holder.state.get() == 3)
                    && holder.handler != null) {
                RewardController.setHasFailed(holder.getController(), true);
                if (errorMsg.contains(StringDecoder3.dbHelper(new byte[]{}, 63))) {
                    RewardController.setHasShown(holder.getController(), true);
                }
                if (RewardController.hasFailed(holder.getController()) && RewardController.hasShown(holder.getController()) && !RewardController.isDestroyed(holder.getController())) {
                    holder.state.set(2);
                    Message message = Message.obtain();
                    message.obj = errorMsg;
                    message.what = 16;
                    holder.handler.sendMessage(message);
                }
            }
        }

        public static void notifyVideoEnd(CallbackHolder holder, String placementId, String unitId) {
            holder.deliverPartialVideoLoaded(placementId, unitId);
        }

        /**
         * Partial success: moves state 1 to 3 so a load is still considered running, and posts
         * message 9 once. If hasShown is already set, the state becomes 2.
         */
        private void deliverPartialVideoLoaded(String placementId, String unitId) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.removeMessages(1001002);
            }
            WeakReference<InterVideoOutListener> ref = listenerRef;
            if (ref != null && (InterVideoOutListener) ref.get() != null && (state.get() == 1 || state.get() == 3) && this.handler != null) {
                if (state.get() == 1) {
                    state.set(3);
                }
                if (!isDestroyed) {
                    isDestroyed = true;
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putString(MBridgeConstans.PLACEMENT_ID, placementId);
                    bundle.putString(StringDecoder2.timer(new byte[]{}, 155), unitId);
                    message.setData(bundle);
                    message.obj = unitId;
                    message.what = 9;
                    this.handler.sendMessage(message);
                    if (hasShown) {
                        state.set(2);
                    }
                }
            }
        }

        public static void notifyLoadFailure(CallbackHolder holder, String errorMsg, String requestId) {
            holder.sendLoadFailure(errorMsg, requestId);
        }

        /**
         * No state or listener check. Message 18 carries the error text, plus a request id in the
         * bundle when one is given, which message 16/18 then prefers over reportExtra.
         */
        private void sendLoadFailure(String errorMsg, String requestId) {
            if (handler != null) {
                Message message = Message.obtain();
                message.obj = errorMsg;
                message.what = 18;
                if (!TextUtils.isEmpty(requestId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder2.timer(new byte[]{}, 39), requestId);
                    message.setData(bundle);
                }
                handler.sendMessage(message);
            }
        }

        /**
         * Forces state 2 so later notifications for this load are ignored, then posts message 18.
         */
        public static void notifyCloseWithExtra(CallbackHolder holder, String errorMsg, String requestId) {
            holder.state.set(2);
            holder.sendLoadFailure(errorMsg, requestId);
        }

        /**
         * Posts message 17 with the cache flag true, once per load through hasVideoLoaded, without
         * checking the state. When a switch (default false) is on, it also delivers a partial
         * success.
         */
        public static void notifyCampaignReady(CallbackHolder holder, String placementId, String unitId) {
            WeakReference<InterVideoOutListener> ref = holder.listenerRef;
            if (ref != null && (InterVideoOutListener) ref.get() != null && holder.handler != null && !RewardController.hasVideoLoaded(holder.getController())) {
                RewardController.setHasVideoLoaded(holder.getController(), true);
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString(MBridgeConstans.PLACEMENT_ID, placementId);
                bundle.putString(StringDecoder2.timer(new byte[]{}, 14), unitId);
                bundle.putBoolean(StringDecoder2.timer(new byte[]{}, 176), true);
                message.setData(bundle);
                message.obj = unitId;
                message.what = 17;
                holder.handler.sendMessage(message);
                if (SwitchConfig.getInstance()
                        .getBoolean(StringDecoder2.timer(new byte[]{}, 204), false)) {
                    holder.deliverPartialVideoLoaded(placementId, unitId);
                }
            }
        }

        /**
         * Like notifyCampaignReady, but it requires state 1 or 3 and sets the cache flag false.
         * When a switch (default false) is on, it delivers a full success.
         */
        public static void notifyCampaignLoaded(CallbackHolder holder, String placementId, String unitId) {
            WeakReference<InterVideoOutListener> ref = holder.listenerRef;
            if (ref != null && (InterVideoOutListener) ref.get() != null && (holder.state.get() == 1 || holder.state.get() == 3)
                    && holder.handler != null && !RewardController.hasVideoLoaded(holder.getController())) {
                RewardController.setHasVideoLoaded(holder.getController(), true);
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString(MBridgeConstans.PLACEMENT_ID, placementId);
                bundle.putString(StringDecoder3.dbHelper(new byte[]{}, 178), unitId);
                bundle.putBoolean(StringDecoder2.timer(new byte[]{}, 39), false);
                message.setData(bundle);
                message.obj = unitId;
                message.what = 17;
                holder.handler.sendMessage(message);
                if (SwitchConfig.getInstance()
                        .getBoolean(StringDecoder3.dbHelper(new byte[]{}, 221), false)) {
                    holder.deliverVideoLoaded(placementId, unitId);
                }
            }
        }

        public final void setFullscreen(boolean fullscreen) {
            isFullscreen = fullscreen;
        }

        private RewardController getController() {
            return RewardController.this;
        }
    }

    /**
     * Created by doShow for one show. It forwards playback events to the controller's out listener
     * and keeps its own state: 2 after onAdShow, 4 after a show failure, 5 on completion, 6 on end
     * card, 7 on close. onStateChanged overwrites it with any adapter state and may schedule a
     * retry load.
     */
    public final class VideoShowListener implements com.mbridge.msdk.video.bt.module.listener.ShowListener {
        private int state = 0;
        private RewardController controller;
        private int showType;
        private Handler handler;

        private VideoShowListener(RewardController controller, int showType, Handler handler) {
            this.controller = controller;
            this.showType = showType;
            this.handler = handler;
        }

        public static RewardController getController(VideoShowListener listener) {
            return listener.controller;
        }

        @Override
        public final void onAdShow() {
            // Playback has started, so the next show may proceed.
            isShowing = false;
            try {
                RewardController current = this.controller;
                if (current != null) {
                    // Setting hasBidToken lets applyBidToken and getRequestId use the cached token
                    // during playback.
                    setHasBidToken(current, true);
                    if (getAdapter(this.controller) != null) {
                        getAdapter(this.controller).showToken = "";
                    }
                    // Show counting runs on the thread pool, away from the caller's thread.
                    ShowCountTask task = new ShowCountTask(this.controller, this.showType);
                    com.mbridge.msdk.foundation.same.thread.ThreadPoolProvider.getInstance().execute(task);
                    if (isHybrid) {
                        applyBidToken(RewardController.this);
                    }
                    if (getOutListener(this.controller) != null) {
                        getOutListener(this.controller).onAdShow(showRequestId, mbIds);
                        state = 2;
                    }
                }
            } catch (Throwable t) {
                if (MBridgeConstans.DEBUG) {
                    t.printStackTrace();
                }
            }
        }

        @Override
        public final void onStateChanged(int newState, String unitId, String message) {
            state = newState;
            RewardController current = this.controller;
            if (current != null && !isHybrid(current) && !isInterstitialMode(this.controller) && getUnitSetting(this.controller) != null && getUnitSetting(this.controller).isRetryEnabled(state)
                    && getCallbackHolder(this.controller) != null && CallbackHolder.getState(getCallbackHolder(this.controller)) != 1 && CallbackHolder.getState(getCallbackHolder(this.controller)) != 3) {
                if (reportedErrorCodes.contains(state)) {
                    return;
                }
                reportedErrorCodes.add(Integer.valueOf(state));
                int delay = getUnitSetting(this.controller).getRetryDelay() * 1000;
                if (state == 4) {
                    delay = 3000;
                }
                Handler showHandler = this.handler;
                if (showHandler != null) {
                    // Replacing any pending retry message keeps a single retry scheduled.
                    showHandler.removeMessages(1001001);
                    this.handler.sendEmptyMessageDelayed(1001001, delay);
                } else {
                    Map<String, String> extras = new HashMap<>();
                    try {
                        String md5 = SameMD5.getMD5(DensityUtils.getDeviceInfo());
                        extras.put(StringDecoder3.dbHelper(new byte[]{}, 136), md5);
                        RewardReporter.reportUnitEvent(StringDecoder2.timer(new byte[]{}, 76), placement, md5,
                                StringDecoder2.timer(new byte[]{}, 224), 94,
                                false);
                    } catch (Exception e) {
                    }
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            if (VideoShowListener.getController(VideoShowListener.this) != null) {
                                VideoShowListener.getController(VideoShowListener.this).load(false, extras);
                            }
                        }
                    }, delay);
                }
            }
        }

        @Override
        public final void onShowFail(String errorMsg) {
            try {
                RewardController outer = RewardController.this;
                outer.isShowing = false;
                if (controller != null) {
                    if (isHybrid(outer)) {
                        applyBidToken(RewardController.this);
                    }
                    setHasBidToken(controller, false);
                    if (getOutListener(controller) != null) {
                        try {
                            if (campaignList != null && campaignList.size() > 0) {
                                RewardReporter.reportCampaignEvent(campaignList.get(0),
                                        SdkEnvironment.getInstance().getAppContext(),
                                        new StringBuilder(StringDecoder2.timer(new byte[]{}, 146)).append(errorMsg).toString(), placement, isHybrid, "", "", 0L);
                            }
                        } catch (Exception e) {
                        }
                        try {
                            getOutListener(controller).onShowFail(showRequestId, mbIds, errorMsg);
                        } catch (Exception e) {
                            if (MBridgeConstans.DEBUG) {
                                e.printStackTrace();
                            }
                        }
                        state = 4;
                    }
                }
            } catch (Exception e) {
                // An unexpected exception resets the listener's state to 0.
                state = 0;
                if (MBridgeConstans.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final void onVideoComplete(String placementId, String unitId) {
            try {
                RewardController current = this.controller;
                if (current != null && getOutListener(current) != null) {
                    try {
                        getOutListener(this.controller).onVideoComplete(mbIds);
                    } catch (Exception e) {
                        if (MBridgeConstans.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                    state = 5;
                }
            } catch (Exception e) {
                if (MBridgeConstans.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final void onAdCloseWithIVReward(boolean isComplete, int rewardAlertStatus) {
            try {
                RewardController current = this.controller;
                if (current != null && getOutListener(current) != null) {
                    try {
                        RewardInfo info = new RewardInfo(isComplete, rewardAlertStatus);
                        getOutListener(this.controller).onAdCloseWithIVReward(mbIds, info);
                    } catch (Exception e) {
                        if (MBridgeConstans.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                if (MBridgeConstans.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final void onAdClose(boolean isComplete, com.mbridge.msdk.videocommon.model.Reward reward) {
            try {
                RewardController current = this.controller;
                if (current != null && getOutListener(current) != null) {
                    if (reward == null) {
                        reward = com.mbridge.msdk.videocommon.model.Reward.parse(getExtraData(this.controller));
                    }
                    if (isHybrid) {
                        applyBidToken(RewardController.this);
                        clearBidToken();
                        RequestCache.removeRecentValue(placement, getRequestId());
                    }
                    RewardInfo info = new RewardInfo(isComplete, reward.getName(), String.valueOf(reward.getAmount()));
                    getOutListener(this.controller).onAdClose(showRequestId, mbIds, info);
                    state = 7;
                    setHasBidToken(this.controller, false);
                    reportedErrorCodes.clear();
                    this.controller = null;
                }
            } catch (Exception e) {
                if (MBridgeConstans.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final void onVideoAdClicked(boolean isClicked, String placementId, String unitId) {
            try {
                RewardController current = this.controller;
                if (current != null && getOutListener(current) != null) {
                    if (isHybrid) {
                        applyBidToken(RewardController.this);
                    }
                    setHasBidToken(this.controller, false);
                    try {
                        getOutListener(this.controller).onVideoAdClicked(isClicked, mbIds);
                    } catch (Exception e) {
                        if (MBridgeConstans.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                if (MBridgeConstans.DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final void onEndcardShow(String placementId, String unitId) {
            try {
                RewardController current = this.controller;
                if (current != null && getOutListener(current) != null) {
                    try {
                        getOutListener(this.controller).onEndcardShow(mbIds);
                        com.mbridge.msdk.foundation.status.StatusManager.getInstance()
                                .updateStatus(unitId + StringDecoder2.timer(new byte[]{}, 227),
                                2);
                    } catch (Exception e) {
                        if (MBridgeConstans.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                    state = 6;
                }
            } catch (Exception e) {
                if (MBridgeConstans.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }
}
