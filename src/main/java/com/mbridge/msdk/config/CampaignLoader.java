/*
 * Loads SDK settings and per-unit ad settings over HTTP, choosing the setting host from the shared
 * HostConfig singleton and falling back to spare hosts when requests fail. The entry point
 * startLoad calls prefetchUrls, which either requests the settings at once or first fills
 * HostConfig's spare host lists, from a one-day cache in KeyValueCache or from the spare-setting
 * URL. requestCampaignInfo merges a valid response with the cached settings where the response
 * asks for it, stores the result and applies its sections and OMID script URLs. On failure it
 * advances the spare host index for the active transport and starts the load again. Each outcome
 * is reported through CrashReporter, and the reports are then flushed.
 */
package com.mbridge.msdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.config.request.SettingRequest;
import com.mbridge.msdk.config.section.SectionConfigLoader;
import com.mbridge.msdk.config.section.SectionConfigParser;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.same.net.cache.HostConfig;
import com.mbridge.msdk.foundation.same.net.callback.StringCallback;
import com.mbridge.msdk.foundation.same.net.request.BaseRequest;
import com.mbridge.msdk.foundation.same.net.request.JsonResponseHandler;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.same.report.CrashReporter;
import com.mbridge.msdk.foundation.storage.kv.KeyValueCache;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.omid.OmidSessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import guard.runtime.text.codec.impl.StringDecoder;
import guard.runtime.text.codec.impl.StringDecoder2;

public class CampaignLoader {
    /**
     * Decoded once when the class is initialised; every log call in this class and getLogTag share
     * this tag.
     */
    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, 118);

    /**
     * Picks the TCP or the regular setting URL from HostConfig's useTcp flag. In TCP spare-host
     * mode it may swap in the current spare TCP host instead.
     */
    private String selectBaseUrl() {
        String currentUrl = HostConfig.getInstance().useTcp ? HostConfig.getInstance().tcpSettingUrl : HostConfig.getInstance().settingUrl;
        try {
            // The index is checked against the list size first, so get never goes out of range
            // once failures have advanced the index past the last spare host. In that case the
            // default URL is kept.
            if (HostConfig.getInstance().useTcp && HostConfig.getInstance().resetSpareIndexes && HostConfig.getInstance().spareTcpHostIndex < HostConfig.getInstance().spareTcpSettingHosts.size()) {
                String tempSettingUrl = HostConfig.getInstance().spareTcpSettingHosts.get(HostConfig.getInstance().spareTcpHostIndex);
                // A spare host is used only when it is non-empty and starts with one of two fixed
                // prefixes. Otherwise the default URL stays, and a fixed suffix is appended only
                // to an accepted host.
                if (!TextUtils.isEmpty(tempSettingUrl) && (tempSettingUrl.startsWith(StringDecoder2.decode(new byte[]{}, 29)) || tempSettingUrl.startsWith(StringDecoder.decode(new byte[]{}, 36)))) {
                    currentUrl = tempSettingUrl + StringDecoder2.decode(new byte[]{}, 117);
                }
            }
        } catch (Throwable e) {
            Logger2.d(LOG_TAG, e.getMessage());
        }
        return currentUrl;
    }

    /**
     * When HostConfig.switchSpareHost() returns true, the settings request is sent right away.
     * Otherwise the spare host lists are filled once, and resetSpareIndexes marks that this has
     * started.
     */
    private void prefetchUrls(final Context context, final String appId, final String appKey) {
        if (!HostConfig.getInstance().switchSpareHost()) {
            try {
                // This guard makes the spare-host loading run at most once until resetSpareIndexes
                // is cleared again by an error path below.
                if (HostConfig.getInstance().resetSpareIndexes) {
                    return;
                }
                HostConfig.getInstance().resetSpareIndexes = true;
                // The stored fetch time and the stored host list are read from KeyValueCache and
                // must have been written together by the success callback below.
                Long time = KeyValueCache.getInstance().getLong(StringDecoder.decode(new byte[]{}, 191));
                String spareUrls = KeyValueCache.getInstance().getString(StringDecoder2.decode(new byte[]{}, 192));
                // cached spare hosts are reused for one day, then fetched again
                if (System.currentTimeMillis() < time + 86400000L && !TextUtils.isEmpty(spareUrls)) {
                    // The cached list is split on a fixed separator. Blank entries and hosts
                    // already listed are skipped, so repeated loads add no duplicates. Each
                    // accepted host goes into both the regular and the TCP spare list, which keeps
                    // the two lists the same length and order.
                    String[] urls = spareUrls.split(StringDecoder2.decode(new byte[]{}, 188));
                    String[] hostArray = urls;
                    int count = urls.length;

                    for (int i = 0; i < count; ++i) {
                        String u = hostArray[i];

                        try {
                            if (!TextUtils.isEmpty(u.trim()) && !HostConfig.getInstance().spareSettingHosts.contains(u.trim())) {
                                HostConfig.getInstance().spareSettingHosts.add(u.trim());
                                HostConfig.getInstance().spareTcpSettingHosts.add(u.trim());
                            }
                        } catch (Throwable e) {
                            // Clearing the flag lets a later call try the spare-host loading again
                            // after this failure.
                            HostConfig.getInstance().resetSpareIndexes = false;
                            Logger2.d(LOG_TAG, e.getMessage());
                            return;
                        }
                    }

                    // Re-entering with resetSpareIndexes now true either sends the settings
                    // request, if switchSpareHost succeeds with the new hosts, or returns at the
                    // guard above.
                    this.prefetchUrls(context, appId, appKey);
                    return;
                }

                // No cache or a cache older than 86400000 ms (24 h): the spare hosts are fetched
                // from spareSettingUrl with empty parameters.
                RequestParams params = new RequestParams();
                (new BaseRequest(context.getApplicationContext())).get(0, HostConfig.getInstance().spareSettingUrl, params, new StringCallback() {
                    @Override
                    public final void handleResult(String response) {
                        Logger2.log(LOG_TAG, StringDecoder.decode(new byte[]{}, 233) + response);
                        // An empty response changes nothing, leaves resetSpareIndexes set and does
                        // not restart the load.
                        if (!TextUtils.isEmpty(response)) {
                            // The fetch time and the raw response are stored together, so the
                            // one-day check above can reuse this list on later loads.
                            KeyValueCache.getInstance().putLong(StringDecoder2.decode(new byte[]{}, 51), System.currentTimeMillis());
                            KeyValueCache.getInstance().putString(StringDecoder.decode(new byte[]{}, 200), response);
                            String[] settingDomainArr = response.split(StringDecoder.decode(new byte[]{}, 104));
                            String[] domains = settingDomainArr;
                            int count = settingDomainArr.length;

                            for (int i = 0; i < count; ++i) {
                                String u = domains[i];

                                if (!TextUtils.isEmpty(u.trim()) && !HostConfig.getInstance().spareSettingHosts.contains(u.trim())) {
                                    HostConfig.getInstance().spareSettingHosts.add(u.trim());
                                    HostConfig.getInstance().spareTcpSettingHosts.add(u.trim());
                                }
                            }

                            // Restarts the whole load now that HostConfig holds the new spare
                            // hosts. Because resetSpareIndexes is still set, the cache branch is
                            // not entered again.
                            CampaignLoader.startLoad(CampaignLoader.this, context, appId, appKey);
                        }

                    }

                    @Override
                    public final void handleError(String msg) {
                        // A failed spare-host fetch clears the flag so the next load retries it;
                        // no settings request is sent here.
                        HostConfig.getInstance().resetSpareIndexes = false;
                        Logger2.log(LOG_TAG, StringDecoder2.decode(new byte[]{}, 166) + msg);
                    }
                });
            } catch (Throwable e) {
                HostConfig.getInstance().resetSpareIndexes = false;
                Logger2.d(LOG_TAG, e.getMessage());
            }

        } else {
            this.requestCampaignInfo(context, appId, appKey);
        }
    }

    /**
     * Public entry point; the loader argument is the instance whose prefetchUrls runs.
     */
    public static void startLoad(CampaignLoader loader, Context context, String appId, String appKey) {
        loader.prefetchUrls(context, appId, appKey);
    }

    /**
     * Copies the OMID JS service and H5 URLs from the stored settings for unitId into the shared
     * MBridgeConstans fields. When there is no ConfigManager or no setting, the previous values
     * stay. Both scripts are requested in every case.
     */
    public static void setupOmid(CampaignLoader loader, Context context, String unitId) {
        ConfigManager manager = ConfigManager.getInstance();
        if (manager != null) {
            ServerConfig config = manager.findSetting(unitId);
            if (config != null) {
                MBridgeConstans.OMID_JS_SERVICE_URL = config.getOmidJsServiceUrl();
                MBridgeConstans.OMID_JS_H5_URL = config.getOmidJsH5Url();
            }
        }
        OmidSessionManager.requestServiceScript(context);
        OmidSessionManager.requestH5Script(context);
    }

    /**
     * If either id is empty, both are replaced by the ids from SdkEnvironment, so a key is never
     * paired with an id from another source.
     */
    public final void requestAdData(final Context ctx, String appId, String appKey, final String token) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            appId = SdkEnvironment.getInstance().resolveAppId();
            appKey = SdkEnvironment.getInstance().resolveUserId();
        }
        // The request is sent only when ConfigManager allows one for this token and the unit's
        // stored settings are due for a refresh; otherwise nothing happens and no status is
        // reported.
        if (ConfigManager.getInstance().shouldRequestUnit(token, appId) && ConfigManager.getInstance().shouldRefreshUnit(appId, 2, token)) {
            RequestParams params = new RequestParams();
            // The token is wrapped in a fixed prefix and suffix before it is sent and used to look
            // up the stored unit setting.
            String shortToken = StringDecoder.decode(new byte[]{}, 150) + token + StringDecoder2.decode(new byte[]{}, 198);
            params.addParam(StringDecoder.decode(new byte[]{}, 211), shortToken);
            params.addParam(StringDecoder.decode(new byte[]{}, 144), appId);
            // The request is signed with the MD5 of appId followed by appKey.
            params.addParam(StringDecoder.decode(new byte[]{}, 250), SameMD5.getMD5(appId + appKey));

            try {
                // If no unit setting is stored yet, the call throws, the catch only logs it, and
                // the request goes out without this parameter. An empty stored token is sent as an
                // empty string.
                String bffBid = ConfigManager.getInstance().getUnitSetting(appId, shortToken).getUnitToken();
                params.addParam(StringDecoder2.decode(new byte[]{}, 38), TextUtils.isEmpty(bffBid) ? "" : bffBid);
            } catch (Throwable e) {
                Logger2.d(LOG_TAG, e.getMessage());
            }

            final String finalAppId = appId;
            JsonResponseHandler handler = new JsonResponseHandler() {
                @Override
                public final void notifyResult(JSONObject response) {
                    try {
                        // DensityUtils.isValidResponse decides between storing the unit settings
                        // and handleInvalidUnitSetting. Status 1 is reported in both cases.
                        if (DensityUtils.isValidResponse(response)) {
                            String sessionId = response.optString(StringDecoder.decode(new byte[]{}, 98), "");
                            String requestId = response.optString(StringDecoder.decode(new byte[]{}, 106), "");
                            JSONArray ort = response.optJSONArray(StringDecoder.decode(new byte[]{}, 151));
                            // Only the first element of the array is stored. A missing or empty
                            // array saves nothing but still reports status 1.
                            if (ort != null && ort.length() > 0) {
                                JSONObject adSource = ort.optJSONObject(0);
                                // A flag value of 1 in the response asks for the new object to be
                                // merged into the copy cached under appId, a separator and the
                                // token, with the cached JSON passed as the base. A failed merge
                                // is only printed, and the unmerged object is saved.
                                if (response.optInt(StringDecoder2.decode(new byte[]{}, 235), 0) == 1) {
                                    ConfigManager.getInstance();
                                    String cacheKey = finalAppId + StringDecoder.decode(new byte[]{}, 160) + token;
                                    String cachedJson = KeyValueCache.getInstance().getString(cacheKey);
                                    if (!TextUtils.isEmpty(cachedJson)) {
                                        try {
                                            adSource = ConfigManager.getInstance().mergeJson(new JSONObject(cachedJson), adSource);
                                        } catch (Exception mergeError) {
                                            mergeError.printStackTrace();
                                        }
                                    }
                                }
                                // Each saved unit setting carries the time it was stored plus the
                                // session and request ids from this response.
                                adSource.put(StringDecoder.decode(new byte[]{}, 182), System.currentTimeMillis());
                                adSource.put(StringDecoder2.decode(new byte[]{}, 114), sessionId);
                                adSource.put(StringDecoder2.decode(new byte[]{}, 154), requestId);
                                ConfigManager.getInstance().saveUnitSetting(finalAppId, token, adSource.toString());
                            }
                        } else {
                            ConfigManager.getInstance().handleInvalidUnitSetting(finalAppId, token);
                        }

                        CampaignLoader.reportStatus(CampaignLoader.this, 1, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public final void notifyFailure(String msg) {
                    // Network or parse failures report status 2 with the message. Unlike
                    // requestCampaignInfo, this does not advance any spare host or retry.
                    CampaignLoader.reportStatus(CampaignLoader.this, 2, msg);
                }
            };
            SettingRequest api = new SettingRequest(ctx);
            api.get(1, HostConfig.getInstance().settingUrl, params, handler);
        }
    }

    /**
     * A null context makes this a no-op: no request and no report. The request is signed with the
     * MD5 of unitId followed by salt.
     */
    public final void requestCampaignInfo(final Context ctx, final String unitId, final String salt) {
        if (ctx != null) {
            RequestParams params = new RequestParams();
            params.addParam(StringDecoder.decode(new byte[]{}, 225), unitId);
            params.addParam(StringDecoder.decode(new byte[]{}, 188), SameMD5.getMD5(unitId + salt));

            try {
                // As in requestAdData, a missing stored setting throws here and only drops the
                // token parameter.
                String bffBid = ConfigManager.getInstance().getSetting(unitId).getSettingToken();
                params.addParam(StringDecoder.decode(new byte[]{}, 122), TextUtils.isEmpty(bffBid) ? "" : bffBid);
            } catch (Throwable e) {
                Logger2.d(LOG_TAG, e.getMessage());
            }

            // The connection type is sent only once spare-host mode has started.
            if (HostConfig.getInstance().resetSpareIndexes) {
                params.addParam(StringDecoder2.decode(new byte[]{}, 126), "" + HostConfig.getInstance().connectionType);
            }

            JsonResponseHandler handler = new JsonResponseHandler() {
                @Override
                public final void notifyResult(JSONObject response) {
                    try {
                        JSONObject cached = response;
                        // The host and connection type are read when the response arrives, so the
                        // report names the host in use at that moment.
                        String setHost = CampaignLoader.getCurrentUrl(CampaignLoader.this);
                        int connectionType = HostConfig.getInstance().connectionType;
                        if (DensityUtils.isValidResponse(response)) {
                            // With the merge flag set to 1, the response is merged into the stored
                            // settings JSON, which is passed as the base. If nothing is stored or
                            // the merge fails, the response is used as it is.
                            if (response.optInt(StringDecoder.decode(new byte[]{}, 86), 0) == 1) {
                                String cachedJson = ConfigManager.getInstance().getSettingJson(unitId);
                                if (!TextUtils.isEmpty(cachedJson)) {
                                    try {
                                        cached = ConfigManager.getInstance().mergeJson(new JSONObject(cachedJson), response);
                                    } catch (Exception mergeError) {
                                        mergeError.printStackTrace();
                                    }
                                }
                            }

                            try {
                                // One integer from the settings is copied into SharedPreferences,
                                // defaulting to 0 when absent. If that throws, 0 is written under
                                // another preference file and key instead.
                                int prefValue = cached.optInt(StringDecoder.decode(new byte[]{}, 20), 0);
                                if (ctx != null) {
                                    ctx.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 51), 0).edit().putInt(StringDecoder.decode(new byte[]{}, 111), prefValue).apply();
                                }
                            } catch (Exception prefError) {
                                if (ctx != null) {
                                    ctx.getSharedPreferences(StringDecoder.decode(new byte[]{}, 130), 0).edit().putInt(StringDecoder.decode(new byte[]{}, 85), 0).apply();
                                }
                            }

                            cached.put(StringDecoder.decode(new byte[]{}, 84), System.currentTimeMillis());
                            // The host the settings came from is filled in only when the JSON
                            // lacks it, using the TCP or the regular setting host to match the
                            // active transport.
                            if (HostConfig.getInstance().useTcp) {
                                if (TextUtils.isEmpty(cached.optString(StringDecoder.decode(new byte[]{}, 127)))) {
                                    cached.put(StringDecoder2.decode(new byte[]{}, 246), HostConfig.getInstance().tcpSettingHost);
                                }
                            } else if (TextUtils.isEmpty(cached.optString(StringDecoder.decode(new byte[]{}, 169)))) {
                                cached.put(StringDecoder.decode(new byte[]{}, 210), HostConfig.getInstance().settingHost);
                            }

                            // updateFromConfig is called only after the merged settings are saved.
                            // The section parsers then run only when their keys hold non-empty
                            // strings.
                            ConfigManager.getInstance().saveSetting(unitId, cached.toString());
                            HostConfig.getInstance().updateFromConfig();
                            if (!TextUtils.isEmpty(cached.optString(StringDecoder.decode(new byte[]{}, 235)))) {
                                SectionConfigParser.getInstance().apply(ctx, cached.optString(StringDecoder.decode(new byte[]{}, 161)));
                            }

                            if (!TextUtils.isEmpty(cached.optString(StringDecoder2.decode(new byte[]{}, 176)))) {
                                SectionConfigLoader.getInstance().apply(ctx, cached.optString(StringDecoder2.decode(new byte[]{}, 8)));
                            }

                            CampaignLoader.setupOmid(CampaignLoader.this, ctx, unitId);
                        } else {
                            ConfigManager.getInstance().handleInvalidSetting(unitId);
                        }

                        // Status 1 is reported for valid and invalid responses alike, then pending
                        // reports are flushed.
                        CampaignLoader.reportResult(CampaignLoader.this, 1, connectionType, "", setHost);
                        CampaignLoader.flushReports(CampaignLoader.this);
                    } catch (Exception e) {
                        Logger2.d(LOG_TAG, e.getMessage());
                    }

                }

                @Override
                public final void notifyFailure(String msg) {
                    String setHost = CampaignLoader.getCurrentUrl(CampaignLoader.this);
                    int connectionType = HostConfig.getInstance().connectionType;
                    CampaignLoader.reportResult(CampaignLoader.this, 2, connectionType, msg, setHost);
                    // The index of the transport in use is advanced, so the next startLoad picks
                    // the next spare host. The retry is unbounded here; whether it stops depends
                    // on switchSpareHost and the size checks on the index.
                    if (!HostConfig.getInstance().useTcp) {
                        ++HostConfig.getInstance().spareHostIndex;
                    } else {
                        ++HostConfig.getInstance().spareTcpHostIndex;
                    }

                    CampaignLoader.startLoad(CampaignLoader.this, ctx, unitId, salt);
                    CampaignLoader.flushReports(CampaignLoader.this);
                    Logger2.d(LOG_TAG, StringDecoder.decode(new byte[]{}, 92) + msg);
                }
            };
            BaseRequest api = new SettingRequest(ctx);
            // Uses the same spare-host choice as selectBaseUrl, but starts from the regular
            // setting URL and checks its own prefix and suffix strings.
            String setHost = HostConfig.getInstance().settingUrl;

            try {
                if (HostConfig.getInstance().useTcp && HostConfig.getInstance().resetSpareIndexes && HostConfig.getInstance().spareTcpHostIndex < HostConfig.getInstance().spareTcpSettingHosts.size()) {
                    String tempSettingUrl = HostConfig.getInstance().spareTcpSettingHosts.get(HostConfig.getInstance().spareTcpHostIndex);
                    if (!TextUtils.isEmpty(tempSettingUrl) && (tempSettingUrl.startsWith(StringDecoder.decode(new byte[]{}, 140)) || tempSettingUrl.startsWith(StringDecoder2.decode(new byte[]{}, 154)))) {
                        setHost = tempSettingUrl + StringDecoder2.decode(new byte[]{}, 241);
                    }
                }
            } catch (Throwable e) {
                Logger2.d(LOG_TAG, e.getMessage());
            }

            api.get(1, setHost, params, handler);
        }
    }

    /**
     * Failures while flushing are only logged and never reach the callbacks that call this.
     */
    public static void flushReports(CampaignLoader loader) {
        try {
            (new CrashReporter(SdkEnvironment.getInstance().getAppContext())).flush();
        } catch (Throwable e) {
            Logger2.d(LOG_TAG, e.getMessage());
        }

    }

    /**
     * Derives the reported host from the current transport mode at call time; status 1 means
     * success and 2 failure in this class.
     */
    public static void reportStatus(CampaignLoader loader, int status, String message) {
        try {
            CrashReporter reporter = new CrashReporter(SdkEnvironment.getInstance().getAppContext());
            String setHost = HostConfig.getInstance().useTcp ? HostConfig.getInstance().tcpSettingUrl : HostConfig.getInstance().settingUrl;
            reporter.report(status, HostConfig.getInstance().connectionType, message, setHost);
        } catch (Throwable e) {
            Logger2.d(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Same as reportStatus, but the caller supplies the connection type and host captured when the
     * response arrived.
     */
    public static void reportResult(CampaignLoader loader, int status, int connectionType, String message, String host) {
        try {
            CrashReporter reporter = new CrashReporter(SdkEnvironment.getInstance().getAppContext());
            reporter.report(status, connectionType, message, host);
        } catch (Throwable e) {
            Logger2.d(LOG_TAG, e.getMessage());
        }

    }

    /**
     * Gives the response callbacks access to the private host selection.
     */
    public static String getCurrentUrl(CampaignLoader loader) {
        return loader.selectBaseUrl();
    }

    public static String getLogTag() {
        return LOG_TAG;
    }
}
