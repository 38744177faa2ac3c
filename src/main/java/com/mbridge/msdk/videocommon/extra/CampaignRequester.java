/*
 * Fetches remote settings over HTTP, once for the whole app through loadCampaign and once per ad
 * unit through requestUnitCampaign, and saves the replies through UnitCacheManager. Each request
 * carries an MD5 of the app id and key, and a parameter that tells the server whether a local copy
 * already exists. Each reply handler may merge the reply onto the JSON stored in KeyValueCache,
 * writes the current time into it and saves it. When a reply has no content, the stored copy is
 * kept and only its timestamp is refreshed. Outcomes go to CrashReporter through reportStatus, and
 * unit requests also answer a UnitCacheCallback.
 */
package com.mbridge.msdk.videocommon.extra;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.controller.SdkInitController;
import com.mbridge.msdk.foundation.same.net.HttpCallback;
import com.mbridge.msdk.foundation.same.net.cache.HostConfig;
import com.mbridge.msdk.foundation.same.net.request.JsonResponseHandler;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.same.report.CrashReporter;
import com.mbridge.msdk.foundation.same.task.ThreadPools;
import com.mbridge.msdk.foundation.storage.kv.KeyValueCache;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.videocommon.cache.CacheConfig;
import com.mbridge.msdk.videocommon.cache.UnitCacheManager;
import com.mbridge.msdk.videocommon.cache.VideoUnitConfig;

import org.json.JSONException;
import org.json.JSONObject;

import ads.protect.strings.codec.runtime.StringDecoder;
import ads.protect.strings.codec.runtime.StringDecoder2;

public class CampaignRequester {
    private static final String TAG = StringDecoder2.dbHelper(new byte[0], 233);

    public static String getTag() {
        return TAG;
    }

    /**
     * Sends a setting-result report with the given status, the current connection type, and
     * tcpSettingUrl or settingUrl depending on HostConfig.useTcp. This class passes 1 after a
     * handled response and 2 after a transport failure. Any error is only logged, so callers never
     * see it.
     */
    public static void reportStatus(CampaignRequester campaignRequester, int status, String message) {
        String url;
        try {
            CrashReporter crashReporter = new CrashReporter(SdkEnvironment.getInstance().getAppContext());
            if (HostConfig.getInstance().useTcp) {
                url = HostConfig.getInstance().tcpSettingUrl;
            } else {
                url = HostConfig.getInstance().settingUrl;
            }
            crashReporter.reportSettingResult(status, HostConfig.getInstance().connectionType, message, url);
        } catch (Throwable th) {
            Logger2.d(TAG, th.getMessage());
        }
    }

    /**
     * Requests the app-level settings. The request carries the app id and an MD5 of the app id
     * followed directly by the app key. It also carries one parameter whose name depends on
     * whether settings exist locally.
     */
    public final void loadCampaign(Context context, final String appId, String appKey) {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam(StringDecoder.timer(new byte[0], 206), appId);
        requestParams.addParam(StringDecoder.timer(new byte[0], 63), SameMD5.getMD5(appId + appKey));
        try {
            UnitCacheManager.getInstance();
            // Uses the settings already in memory first. Only when none are loaded does it parse
            // the stored JSON, which is kept under a prefix plus the resolved app id.
            CacheConfig cacheConfig = UnitCacheManager.currentSettings;
            if (cacheConfig == null) {
                String cached = KeyValueCache.getInstance().getString(StringDecoder.timer(new byte[0], 243) + SdkEnvironment.getInstance().resolveAppId());
                if (!TextUtils.isEmpty(cached)) {
                    cacheConfig = CacheConfig.fromJson(cached);
                }
            }
            String value = "";
            String key;
            // With no settings, the first parameter name is sent with an empty value. With
            // settings, the second name is sent, with their extra info as the value, or an empty
            // value when that is blank.
            if (cacheConfig == null) {
                key = StringDecoder2.dbHelper(new byte[0], 114);
            } else {
                String extraInfo = cacheConfig.getExtraInfo();
                if (!TextUtils.isEmpty(extraInfo)) {
                    value = extraInfo;
                }
                key = StringDecoder2.dbHelper(new byte[0], 36);
            }
            requestParams.addParam(key, value);
        } catch (Throwable th) {
            Logger2.d(TAG, th.getMessage());
        }
        JsonResponseHandler responseHandler = new JsonResponseHandler() {
            @Override
            public final void notifyResult(JSONObject json) {
                try {
                    JSONObject merged = json;
                    // A reply with content clears the reported flag before it is stored.
                    if (DensityUtils.hasContent(json)) {
                        UnitCacheManager.getInstance().setReported(false);
                        // When this field equals 1, the reply is merged onto the settings stored
                        // for appId. If nothing is stored, or the merge throws, the reply is saved
                        // as received.
                        if (json.optInt(StringDecoder.timer(new byte[0], 49), 0) == 1) {
                            UnitCacheManager.getInstance();
                            String cached = KeyValueCache.getInstance().getString(StringDecoder.timer(new byte[0], 216) + appId);
                            if (!TextUtils.isEmpty(cached)) {
                                try {
                                    merged = ConfigManager.getInstance().mergeJson(new JSONObject(cached), json);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        try {
                            // The save time is written into the JSON itself before it is saved. A
                            // JSONException skips the save but not the status report below.
                            merged.put(StringDecoder.timer(new byte[0], 83), System.currentTimeMillis());
                            UnitCacheManager.getInstance().saveSettings(appId, merged.toString());
                        } catch (JSONException e) {
                            Logger2.d(CampaignRequester.getTag(), e.getMessage());
                        }
                    } else {
                        // Unusable response: keep the stored settings and refresh their timestamp
                        UnitCacheManager cacheManager = UnitCacheManager.getInstance();
                        try {
                            String cached = KeyValueCache.getInstance().getString(StringDecoder.timer(new byte[0], 247) + appId);
                            if (!TextUtils.isEmpty(cached)) {
                                JSONObject settings = new JSONObject(cached);
                                settings.put(StringDecoder2.dbHelper(new byte[0], 110), System.currentTimeMillis());
                                cacheManager.saveSettings(appId, settings.toString());
                            }
                        } catch (Throwable th) {
                            Logger2.d(StringDecoder2.dbHelper(new byte[0], 67), th.getMessage());
                        }
                    }
                    // Both branches report status 1, so a reply without content still counts as
                    // handled.
                    CampaignRequester.reportStatus(CampaignRequester.this, 1, "");
                } catch (Throwable th) {
                    Logger2.d(CampaignRequester.getTag(), th.getMessage());
                }
            }

            @Override
            public final void notifyFailure(String message) {
                // A transport failure also clears the reported flag, and reports status 2 with the
                // error text.
                UnitCacheManager.getInstance().setReported(false);
                Logger2.d(CampaignRequester.getTag(), message);
                CampaignRequester.reportStatus(CampaignRequester.this, 2, message);
            }
        };
        new ExtraParamsRequest(context).get(1, HostConfig.getInstance().settingApiUrl, requestParams, responseHandler);
    }

    /**
     * Requests the settings of one unit and reports the outcome to callback, which may be null.
     * The request carries the app id, the same MD5 as loadCampaign, and the unit id placed between
     * two fixed strings.
     */
    public final void requestUnitCampaign(Context context, final String appId, String appKey, String unitId, final UnitCacheCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam(StringDecoder.timer(new byte[0], 18), appId);
        requestParams.addParam(StringDecoder.timer(new byte[0], 76), SameMD5.getMD5(appId + appKey));
        requestParams.addParam(StringDecoder2.dbHelper(new byte[0], 180), StringDecoder2.dbHelper(new byte[0], 122) + unitId + StringDecoder.timer(new byte[0], 181));
        try {
            // peekConfig returns any config already held for this app and unit. The parameter name
            // tells whether one exists, and the value is its offer id, or empty.
            VideoUnitConfig peekConfig = UnitCacheManager.getInstance().peekConfig(appId, unitId);
            String value = "";
            String key;
            if (peekConfig == null) {
                key = StringDecoder2.dbHelper(new byte[0], 82);
            } else {
                String offerId = peekConfig.getOfferId();
                if (!TextUtils.isEmpty(offerId)) {
                    value = offerId;
                }
                key = StringDecoder.timer(new byte[0], 73);
            }
            requestParams.addParam(key, value);
        } catch (Throwable th) {
            Logger2.d(TAG, th.getMessage());
        }
        HttpCallback responseHandler = new JsonResponseHandler() {
            @Override
            public final void notifyResult(JSONObject json) {
                try {
                    JSONObject merged = json;
                    try {
                        // Clears this unit's pending mark first, on every outcome; a failure here
                        // is only logged. this.unitId is the value set on the handler before the
                        // request is sent.
                        UnitCacheManager.getInstance().removePending(this.unitId);
                    } catch (Exception e) {
                        Logger2.d(CampaignRequester.getTag(), e.getMessage());
                    }
                    if (DensityUtils.hasContent(json)) {
                        // When this field equals 1, the reply is merged onto the config stored
                        // under appId and unitId. If nothing is stored, or the merge throws, the
                        // reply is used alone.
                        if (json.optInt(StringDecoder.timer(new byte[0], 197), 0) == 1) {
                            UnitCacheManager.getInstance();
                            String cached = KeyValueCache.getInstance().getString(StringDecoder.timer(new byte[0], 216) + appId + StringDecoder.timer(new byte[0], 252) + this.unitId);
                            if (!TextUtils.isEmpty(cached)) {
                                try {
                                    merged = ConfigManager.getInstance().mergeJson(new JSONObject(cached), json);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Only JSON that passes isValidResponse is stamped and saved. Otherwise
                        // nothing is written and the callback gets a fixed failure message, yet
                        // status 1 is still reported below.
                        if (UnitCacheManager.isValidResponse(merged.toString())) {
                            merged.put(StringDecoder.timer(new byte[0], 170), System.currentTimeMillis());
                            final JSONObject config = merged;
                            Runnable saveTask = new Runnable() {
                                @Override
                                public void run() {
                                    UnitCacheManager.getInstance().saveConfig(appId, unitId, config.toString());
                                }
                            };
                            // When SdkInitController is enabled, the save runs on the main thread
                            // pool, so onSuccess can fire before the config is written. Otherwise
                            // the config is saved on the calling thread before the callback runs.
                            if (SdkInitController.getInstance().isEnabled()) {
                                ThreadPools.getMainPool().execute(saveTask);
                            } else {
                                saveTask.run();
                            }
                            if (callback != null) {
                                // The same fixed message is passed on success, whether the config
                                // was newly saved or only had its timestamp refreshed.
                                callback.onSuccess(StringDecoder2.dbHelper(new byte[0], 208));
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(StringDecoder2.dbHelper(new byte[0], 223));
                            }
                        }
                    } else {
                        // Unusable response: keep the stored unit config, refresh its timestamp and answer success
                        UnitCacheManager cacheManager = UnitCacheManager.getInstance();
                        try {
                            String cached = KeyValueCache.getInstance().getString(StringDecoder.timer(new byte[0], 111) + appId + StringDecoder.timer(new byte[0], 81) + this.unitId);
                            if (!TextUtils.isEmpty(cached)) {
                                JSONObject config = new JSONObject(cached);
                                config.put(StringDecoder2.dbHelper(new byte[0], 130), System.currentTimeMillis());
                                cacheManager.saveConfig(appId, this.unitId, config.toString());
                            }
                        } catch (Throwable th) {
                            Logger2.d(StringDecoder2.dbHelper(new byte[0], 28), th.getMessage());
                        }
                        if (callback != null) {
                            callback.onSuccess(StringDecoder2.dbHelper(new byte[0], 208));
                        }
                    }
                    CampaignRequester.reportStatus(CampaignRequester.this, 1, "");
                } catch (Throwable th) {
                    // Any exception that reaches this catch, such as a JSONException from put on
                    // the merged JSON, ends the method. The callback is then not called and no
                    // status is reported.
                    Logger2.d(CampaignRequester.getTag(), th.getMessage());
                }
            }

            @Override
            public final void notifyFailure(String message) {
                try {
                    UnitCacheManager.getInstance().removePending(this.unitId);
                } catch (Exception e) {
                    Logger2.d(CampaignRequester.getTag(), e.getMessage());
                }
                // An empty or null failure message is replaced by a fixed one for the callback,
                // while reportStatus still receives the original message.
                if (!TextUtils.isEmpty(message)) {
                    if (callback != null) {
                        callback.onFailure(message);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(StringDecoder.timer(new byte[0], 96));
                    }
                }
                CampaignRequester.reportStatus(CampaignRequester.this, 2, message);
            }
        };
        // setUnitId runs before get, so the handler knows which unit's pending mark and stored
        // config to use when the reply arrives.
        responseHandler.setUnitId(unitId);
        new ExtraParamsRequest(context).get(1, HostConfig.getInstance().settingApiUrl, requestParams, responseHandler);
    }
}
