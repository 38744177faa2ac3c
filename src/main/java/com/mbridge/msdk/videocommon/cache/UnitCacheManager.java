/*
 * Keeps per-unit video configs and app-wide cache settings, looking in an in-memory map first,
 * then in the persistent CacheStore, and asking SettingRequestManager for new data when an entry
 * is missing or older than the refresh interval taken from getSettings. Each lookup builds one key
 * from a prefix helper plus the two ids, and that key addresses both the map and the store.
 * saveConfig and saveSettings write the store and then update the in-memory copy. A non-empty
 * static downloadUrl on VideoUnitConfig starts a resource download whose outcome is reported,
 * while pendingUnits and the reported flag hold back repeat requests.
 */
package com.mbridge.msdk.videocommon.cache;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.report.ResourceReporter;
import com.mbridge.msdk.foundation.storage.cache.CacheStore;
import com.mbridge.msdk.videocommon.download.ResourceDownloadManager;
import com.mbridge.msdk.videocommon.model.CampaignConfig;
import com.mbridge.msdk.videocommon.model.ConfigEntry;
import com.mbridge.msdk.videocommon.request.SettingRequestListener;
import com.mbridge.msdk.videocommon.request.SettingRequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92;
import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u8975u8070u6b1au8070u7e92_2;

/**
 * Lazily created singleton; configCache and currentSettings are static, so every caller shares the
 * same cached data.
 */
public class UnitCacheManager {
    /**
     * volatile makes the double-checked locking in getInstance safe, so no thread sees a partly
     * built instance.
     */
    private static volatile UnitCacheManager instance;
    /**
     * A ConcurrentHashMap cannot hold null values, so entries are only put after a check has ruled
     * out a null config.
     */
    private static ConcurrentHashMap<String, VideoUnitConfig> configCache = new ConcurrentHashMap<>();
    /**
     * Set by saveSettings; while it is null, getSettings falls back to the store or to defaults.
     */
    public static CacheConfig currentSettings = null;
    /**
     * Unit ids whose setting request is in flight; copy-on-write lets contains, add and remove run
     * without a lock.
     */
    private CopyOnWriteArrayList<String> pendingUnits = new CopyOnWriteArrayList<>();
    /**
     * Set by reportOnce and cleared only through setReported, so app settings are requested once
     * per reset.
     */
    private volatile boolean reported = false;

    public static UnitCacheManager getInstance() {
        if (instance == null) {
            synchronized (UnitCacheManager.class) {
                if (instance == null) {
                    instance = new UnitCacheManager();
                }
            }
        }
        return instance;
    }

    private UnitCacheManager() {
    }

    /**
     * A cached entry is returned even when stale, and a refresh is started alongside it. On a map
     * miss the stored entry is used only if fresh; a missing or expired one starts a refresh and
     * yields null.
     */
    public final VideoUnitConfig getConfig(String placementReq, String unitId) {
        String cc = u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 97) + placementReq
                + u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 51) + unitId;
        if (configCache.containsKey(cc)) {
            VideoUnitConfig src = null;
            boolean expired;
            try {
                src = configCache.get(cc);
                expired = isExpired(src);
            } catch (Exception e) {
                // A failure during the check counts as fresh, so no refresh is sent and whatever
                // was read is returned.
                expired = false;
            }
            if (expired) {
                // the stale entry is still returned while a refresh is requested
                requestCacheUpdate(placementReq, SdkController.getInstance().getAppKey(), unitId, null);
            }
            return src;
        }
        VideoUnitConfig src = VideoUnitConfig.parse(CacheStore.getInstance().getValue(cc));
        if (isExpired(src)) {
            requestCacheUpdate(placementReq, SdkController.getInstance().getAppKey(), unitId, null);
            return null;
        }
        // Reached only when isExpired returned false, which rules out a null config.
        configCache.put(cc, src);
        return src;
    }

    /**
     * Unlike getConfig, there is no expiry check and no refresh, and a config read from the store
     * is not put into the map.
     */
    public final VideoUnitConfig peekConfig(String transformWhitelist, String transformCbSlot) {
        String cc = u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 149) + transformWhitelist
                + u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 248) + transformCbSlot;
        if (configCache.containsKey(cc)) {
            return configCache.get(cc);
        }
        VideoUnitConfig unitConfig = VideoUnitConfig.parse(CacheStore.getInstance().getValue(cc));
        return unitConfig;
    }

    public final void saveConfig(String orientationFilter, String placementReq, String content) {
        String cc = u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 38) + orientationFilter
                + u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 234) + placementReq;
        // The raw content goes to the store first, so it is still there after the in-memory map is
        // lost.
        CacheStore.getInstance().putValue(cc, content);
        VideoUnitConfig unitConfig = VideoUnitConfig.parse(content);
        configCache.put(cc, unitConfig);
        // Reads the static downloadUrl right after parsing; when non-empty, the resource is
        // downloaded and the result reported against placementReq.
        if (!TextUtils.isEmpty(VideoUnitConfig.downloadUrl)) {
            reportLoadResult(VideoUnitConfig.downloadUrl, placementReq);
        }
    }

    /**
     * Differs from getConfig on a map miss: a stale stored entry is returned without a refresh and
     * without caching, while a missing one starts a refresh and yields a fallback config instead
     * of null.
     */
    public final VideoUnitConfig getConfigOrDefault(String placementReq, String nid, boolean returnDefault) {
        String cc = u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 143) + placementReq
                + u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 172) + nid;
        if (configCache.containsKey(cc)) {
            VideoUnitConfig src = null;
            boolean expired;
            try {
                src = configCache.get(cc);
                expired = isExpired(src);
            } catch (Exception e) {
                expired = false;
            }
            if (expired) {
                requestCacheUpdate(placementReq, SdkController.getInstance().getAppKey(), nid, null);
            }
            return src;
        }
        VideoUnitConfig src = VideoUnitConfig.parse(CacheStore.getInstance().getValue(cc));
        if (isExpired(src)) {
            if (src == null) {
                requestCacheUpdate(placementReq, SdkController.getInstance().getAppKey(), nid, null);
                return createDefaultConfig(returnDefault);
            }
            return src;
        }
        configCache.put(cc, src);
        return src;
    }

    /**
     * Fills every field with fixed fallback values; returnDefault only decides cacheVersion, 5
     * when true and -1 otherwise. If a setter throws, the partly filled object is still returned.
     */
    private static VideoUnitConfig createDefaultConfig(boolean returnDefault) {
        VideoUnitConfig resp = new VideoUnitConfig();
        try {
            List<CampaignConfig> list = new ArrayList<>();
            list.add(new CampaignConfig(1, 60, null));
            resp.setCampaignList(list);
            resp.setCacheLimit(1);
            resp.setBufferSize(1);
            resp.setTimeoutSeconds(1);
            resp.setReqType(1);
            resp.setMaxRequests(1);
            resp.setBatchSize(1);
            resp.setShowLimit(3);
            resp.setPreloadPercent(80);
            resp.setMaxSize(100);
            resp.setSwitchFlag(0);
            resp.setLoadMode(2);
            resp.setAdLimit(-1);
            resp.setQualityPercent(70);
            resp.setRetryInterval(2);
            if (returnDefault) {
                resp.setCacheVersion(5);
            } else {
                resp.setCacheVersion(-1);
            }
            resp.setStartPosition(0);
            resp.setPlayCount(0);
            resp.setFillFlag(1);
            resp.setOrientation(1);
            resp.setMaxTasks(3);
            ArrayList<Integer> listener = new ArrayList<>();
            listener.add(Integer.valueOf(4));
            listener.add(Integer.valueOf(6));
            resp.setAllowedTypes(listener);
            resp.setSkipTime(1);
            resp.setTotalCount(1);
            resp.setCacheDuration(60);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    // a missing config or missing settings always count as expired
    private final boolean isExpired(VideoUnitConfig unitConfig) {
        CacheConfig config = getSettings();
        if (config == null || unitConfig == null) {
            return true;
        }
        long refreshTime = config.getUnitRefreshInterval();
        long currTime = System.currentTimeMillis();
        // The interval is added to the stored time and compared with milliseconds. With the
        // default unit interval of 5 and an updateTime of 1000000, the config counts as expired
        // from 1000005 on.
        if (unitConfig.getUpdateTime() + refreshTime <= currTime) {
            return true;
        }
        return false;
    }

    /**
     * Clearing the id lets a later requestCacheUpdate for the same unit send a new request.
     */
    public final void removePending(String placementReq) {
        try {
            if (!TextUtils.isEmpty(placementReq)) {
                this.pendingUnits.remove(placementReq);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The third argument is the unit id and serves as the key that prevents duplicate requests;
     * the callers in this class pass the app key as the second.
     */
    public final void requestCacheUpdate(String placementRequest, String nid, String placementReq, SettingRequestListener callback) {
        try {
            if (!TextUtils.isEmpty(placementReq) && !this.pendingUnits.contains(placementReq)) {
                if (!TextUtils.isEmpty(placementReq)) {
                    this.pendingUnits.add(placementReq);
                }
            } else {
                // An empty id or one already pending ends the call here, so no request is sent.
                return;
            }
        } catch (Exception e) {
        }
        // If the check above threw, the exception was swallowed and the request is still sent.
        new SettingRequestManager().requestUnitSetting(SdkController.getInstance().getContext(), placementRequest, nid, placementReq, callback);
    }

    public final void refreshConfig(String placementReq) {
        if (!TextUtils.isEmpty(placementReq)) {
            // Passes the app id as the first argument and the given value as the unit id, with
            // returnDefault false; the result is ignored.
            getInstance().getConfigOrDefault(SdkController.getInstance().getAppId(), placementReq, false);
            String transformWhitelist = VideoUnitConfig.downloadUrl;
            // A download starts only when a URL is set and ResourceDownloadManager has no local
            // path for it yet.
            if (!TextUtils.isEmpty(transformWhitelist) && TextUtils.isEmpty(ResourceDownloadManager.getInstance().getResourcePath(transformWhitelist))) {
                reportLoadResult(transformWhitelist, placementReq);
            }
        }
    }

    // reports status 1 on a finished download and 2 on a failure
    private void reportLoadResult(String unitId, String nid) {
        // An empty value skips the download and is reported as a failure at once, with a message
        // built from a prefix plus that value.
        if (TextUtils.isEmpty(unitId)) {
            ResourceReporter.report(SdkController.getInstance().getContext(), unitId, nid, 2, u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 227) + unitId);
            return;
        }
        // Both callbacks run after the download ends, so the report is sent later and not before
        // this method returns.
        ResourceDownloadManager.getInstance().download(unitId, new ResourceDownloadManager.DownloadListener() {
            @Override
            public final void onSuccess(String id, boolean success) {
                ResourceReporter.report(SdkController.getInstance().getContext(), unitId, nid, 1, "");
            }

            @Override
            public final void onFailed(String id, String failTip) {
                ResourceReporter.report(SdkController.getInstance().getContext(), unitId, nid, 2, failTip);
            }
        });
    }

    /**
     * True only if the JSON has an array under the looked-up key whose first object carries a
     * non-empty string field. An empty array gives a null first element, so optString throws; that
     * exception and malformed JSON are caught, and both cases give false.
     */
    public static boolean isValidResponse(String nid) {
        try {
            if (!TextUtils.isEmpty(nid)) {
                JSONArray request = new JSONObject(nid).optJSONArray(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 215));
                if (request != null) {
                    JSONObject campaign = request.optJSONObject(0);
                    String campaignId = campaign.optString(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 16));
                    if (!(request == null || request.length() <= 0 || TextUtils.isEmpty(campaignId))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void saveSettings(String callbackString, String value) {
        String transformMap = u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 127) + callbackString;
        CacheStore.getInstance().putValue(transformMap, value);
        // From now on getSettings returns this parsed object without touching the store.
        currentSettings = CacheConfig.fromJson(value);
    }

    public final CacheConfig getSettings() {
        if (currentSettings != null) {
            return currentSettings;
        }
        // The store key is a prefix plus the current app id, so settings saved under another id
        // are not seen.
        String jsonContent = CacheStore.getInstance().getValue(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 21) + SdkController.getInstance().getAppId());
        if (!TextUtils.isEmpty(jsonContent)) {
            CacheConfig config = CacheConfig.fromJson(jsonContent);
            // A value that fails to parse is treated as expired.
            boolean cacheExpired = true;
            if (config != null) {
                long cacheTime = config.getRefreshInterval();
                long currTime = System.currentTimeMillis();
                if (config.getUpdateTime() + cacheTime > currTime) {
                    cacheExpired = false;
                }
            }
            if (cacheExpired) {
                reportOnce(SdkController.getInstance().getAppId(), SdkController.getInstance().getAppKey());
                // Defaults are built anew on each call and never cached, while reportOnce makes
                // sure only one app-setting request is sent.
                return createDefaultSettings();
            }
            // This config is not kept in currentSettings, so each call reads and parses the store
            // again until saveSettings runs.
            return config;
        }
        reportOnce(SdkController.getInstance().getAppId(), SdkController.getInstance().getAppKey());
        return createDefaultSettings();
    }

    // requests the app settings at most once until the flag is reset
    private void reportOnce(String appId, String appKey) {
        if (!this.reported) {
            this.reported = true;
            new SettingRequestManager().requestAppSetting(SdkController.getInstance().getContext(), appId, appKey);
        }
    }

    /**
     * Passing false lets the next missing or expired settings lookup send another app-setting
     * request.
     */
    public final void setReported(boolean reported) {
        this.reported = reported;
    }

    /**
     * The timeout map gets three keys, each mapped to 1000, and the entry map gets one entry.
     * unitRefreshInterval 5 is the value isExpired adds to a unit's update time while these
     * defaults are in use.
     */
    public final CacheConfig createDefaultSettings() {
        CacheConfig config = new CacheConfig();
        Map<String, Integer> nidMap = new HashMap<>(5);
        Integer val = Integer.valueOf(1000);
        nidMap.put(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 176), val);
        nidMap.put(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 93), val);
        nidMap.put(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 86), val);
        Map<String, ConfigEntry> whitelistMap = new HashMap<>(3);
        whitelistMap.put(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 213), new ConfigEntry(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 25), 1));
        config.setTimeoutMap(nidMap);
        config.setEntryMap(whitelistMap);
        config.setCacheExpireTime(43200L);
        config.setRequestInterval(5400L);
        config.setRetryInterval(3600L);
        config.setRefreshInterval(3600L);
        config.setUnitRefreshInterval(5L);
        config.setMode(1);
        return config;
    }
}
