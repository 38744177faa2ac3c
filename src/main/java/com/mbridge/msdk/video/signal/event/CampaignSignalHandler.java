/*
 * Lets an HTML5 ad page talk to native code for one campaign or a list of campaigns. The page
 * reads native data through getTemplateData and getDataByType, and each call assembles JSON from
 * campaign fields, device info, app and unit settings and the unit cache config. Clicks from the
 * page go through click: the page payload is merged into the current campaign, the result goes to
 * ClickHandler, and tracking is then fired. Event signals are written to the database by onSignal.
 * The members share the inherited unitId, sourceType, unitConfig, progressSignal and clickHandler.
 * getTemplateData caches what it builds, so the setters that feed that payload must run before the
 * first call or be followed by clearCache.
 */
package com.mbridge.msdk.video.signal.event;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mbridge.msdk.click.ClickHandler;
import com.mbridge.msdk.click.ClickUrlUtils;
import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.config.ServerConfig;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.controller.SdkInitController;
import com.mbridge.msdk.foundation.db.DatabaseHelper;
import com.mbridge.msdk.foundation.db.DatabaseManager;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.RecordFormatter;
import com.mbridge.msdk.foundation.same.SdkConstants;
import com.mbridge.msdk.foundation.same.task.ThreadPools;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.DeviceInfoCollector;
import com.mbridge.msdk.foundation.tools.DeviceUtils2;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.SharedPrefUtils;
import com.mbridge.msdk.scheme.applet.AppletModelManager;
import com.mbridge.msdk.scheme.applet.AppletsModel;
import com.mbridge.msdk.video.module.report.VideoTrackingReporter;
import com.mbridge.msdk.videocommon.cache.CacheConfig;
import com.mbridge.msdk.videocommon.cache.UnitCacheManager;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.shield.protect.strings.strings.StringDecoder;
import ads.shield.protect.strings.strings.StringDecoder2;

/**
 * 广告信号的处理类，如点击、上报、其他H5自定义信号 等
 *
 */
public final class CampaignSignalHandler extends BaseSignalHandler {
    /**
     * Set only by setPageUrl, which ignores empty values, and stays null until a non-empty URL
     * arrives.
     */
    private String pageUrl;
    /**
     * Used for density conversion in mergeCampaign and for network lookups in onSignal, and closed
     * by finishActivity; setActivity can replace it.
     */
    private Activity activity;
    /**
     * The campaign currently in use; click can replace it with an element of campaigns, and that
     * choice then lasts for later clicks and data requests.
     */
    private CampaignEx campaign;
    /**
     * When non-empty, buildRequestJson serializes every entry with its ready and spare-offer flags
     * instead of the single campaign, and click falls back to its first entry.
     */
    private List<CampaignEx> campaigns;
    /**
     * Only stored and returned by setMode and getMode; nothing else in this class reads it.
     */
    private int mode;
    /**
     * Holds the string returned by getTemplateData; an empty value makes the next call rebuild it.
     */
    private String cachedData; // 缓存传给前端的数据
    /**
     * This and deviceTag and notifyFlag go into the settings object of buildRequestJson, so they
     * must be set before that payload is first cached.
     */
    private String extraInfo = "";
    private String deviceTag = "";
    private boolean notifyFlag = false;
    /**
     * Picks one of two constant values for the last field written by buildRequestJson.
     */
    private boolean useSecondary = false;

    /**
     * campaigns stays null, so template data holds only this campaign.
     */
    public CampaignSignalHandler(Activity activity, CampaignEx campaign) {
        this.activity = activity;
        this.campaign = campaign;
    }

    public CampaignSignalHandler(Activity activity, CampaignEx campaign, List<CampaignEx> campaigns) {
        this.activity = activity;
        this.campaign = campaign;
        this.campaigns = campaigns;
    }

    // 供匿名内部类访问当前campaign
    public static CampaignEx getCampaign(CampaignSignalHandler handler) {
        // Returns the field as it is, which may be null.
        return handler.campaign;
    }

    /**
     * 把传入的数据merge到本地campaign上
     */
    private CampaignEx mergeCampaign(String str, CampaignEx baseCampign) {
        // Returns baseCampign itself, not a copy, for an empty payload; every failure path below
        // also falls back to baseCampign.
        if (TextUtils.isEmpty(str)) {
            return baseCampign;
        }
        CampaignEx campaignEx = null;
        if (!TextUtils.isEmpty(str) || baseCampign != null) {
            campaignEx = baseCampign;
            // The payload takes one of two routes, depending on whether it contains the timer(19)
            // marker: with it, the payload's top-level fields overwrite the campaign's JSON;
            // without it, the campaign is rebuilt unchanged and only bind-data sizes are applied
            // to its URLs.
            if (str.contains(StringDecoder.timer(new byte[]{}, 19))) {
                try {
                    // The base campaign is serialized so incoming fields can be overlaid and
                    // reparsed into a new CampaignEx; baseCampign itself is left unmodified.
                    JSONObject CampaignExNew = CampaignEx.campaignToJsonObject(baseCampign);
                    JSONObject baseJson = new JSONObject(str);
                    try {
                        // When the payload lacks the dbHelper(159) key, the timer(2) field is set
                        // to an empty string before the overlay; a failure here is ignored and the
                        // merge continues.
                        if (!baseJson.has(StringDecoder2.dbHelper(new byte[]{}, 159))) {
                            CampaignExNew.put(StringDecoder.timer(new byte[]{}, 2), "");
                        }
                    } catch (Exception e) {
                        // 缺省字段写入失败时忽略
                    }
                    // Each payload value is stored in its string form under the same key,
                    // replacing any base value; a JSONException anywhere in this block abandons
                    // the merge and returns baseCampign.
                    Iterator keys = baseJson.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        CampaignExNew.put(key, baseJson.getString(key));
                    }
                    // The merged JSON is parsed into a fresh campaign, and any unit id it carries
                    // is then copied onto that campaign.
                    campaignEx = CampaignEx.parseCampaignWithBackData(CampaignExNew);
                    applyCampaignUnitId(CampaignExNew, campaignEx);
                } catch (JSONException e) {
                    e.printStackTrace();
                    campaignEx = baseCampign;
                }
            } else {
                try {
                    // Without the marker, the base is round-tripped through JSON; if parsing
                    // yields null, the base object itself is used, and the steps below then mutate
                    // it.
                    JSONObject campaignToJsonObject = CampaignEx.campaignToJsonObject(baseCampign);
                    campaignEx = CampaignEx.parseCampaignWithBackData(campaignToJsonObject);
                    if (campaignEx == null) {
                        campaignEx = baseCampign;
                    }
                    if (!TextUtils.isEmpty(str)) {
                        applyCampaignUnitId(campaignToJsonObject, campaignEx);
                        // Only the bind-data object of the payload is read; when it is absent,
                        // width and height come from two StringDecoder constants and the notice
                        // URL is left alone.
                        JSONObject bindDataR = new JSONObject(str).optJSONObject(SdkConstants.KEY_BIND_DATA);
                        String realWidth;
                        String realHeight;
                        if (bindDataR != null) {
                            // Width and height must be integer strings; they are converted with
                            // DensityUtils.convertSize against the activity. A non-numeric value
                            // throws NumberFormatException, which the Throwable handler turns into
                            // a return of baseCampign.
                            realWidth = String.valueOf(DensityUtils.convertSize(this.activity,
                                    Integer.valueOf(bindDataR.getString(SdkConstants.KEY_WIDTH)).intValue()));
                            realHeight = String.valueOf(DensityUtils.convertSize(this.activity,
                                    Integer.valueOf(bindDataR.getString(SdkConstants.KEY_HEIGHT)).intValue()));
                        } else {
                            realWidth = StringDecoder.timer(new byte[]{}, 110);
                            realHeight = StringDecoder.timer(new byte[]{}, 171);
                        }
                        // The click URL gets the computed size filled in through
                        // ClickUrlUtils.fillSize.
                        campaignEx.setClickURL(ClickUrlUtils.fillSize(campaignEx.getClickURL(), realWidth, realHeight));
                        String noticeUrl = campaignEx.getNoticeUrl();
                        if (bindDataR != null) {
                            // Every bind-data entry is appended to the notice URL as separator,
                            // key, separator, value, with width and height converted again. For
                            // example, entries a="x" and width="100" add two segments: one for a
                            // with x, and one for width with the converted 100.
                            Iterator<String> it = bindDataR.keys();
                            StringBuilder sb = new StringBuilder();
                            while (it.hasNext()) {
                                sb.append(StringDecoder2.dbHelper(new byte[]{}, 59));
                                String oneKey = it.next();
                                String firstVaule = bindDataR.optString(oneKey);
                                if (SdkConstants.KEY_WIDTH.equals(oneKey)
                                        || SdkConstants.KEY_HEIGHT.equals(oneKey)) {
                                    firstVaule = String.valueOf(DensityUtils.convertSize(this.activity,
                                            Integer.valueOf(firstVaule).intValue()));
                                }
                                sb.append(oneKey);
                                sb.append(StringDecoder2.dbHelper(new byte[]{}, 192));
                                sb.append(firstVaule);
                            }
                            // The segments are appended raw after the existing notice URL, whether
                            // or not it already has a query.
                            campaignEx.setNoticeUrl(noticeUrl + sb.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    campaignEx = baseCampign;
                } catch (Throwable e2) {
                    e2.printStackTrace();
                    campaignEx = baseCampign;
                }
            }
        }
        return campaignEx;
    }

    /**
     * Reads four per-unit SharedPreferences strings, each stored under a prefix followed by unitId
     * with "" as the default, and copies each non-empty one into commonJson. sharedParams is
     * written under two different keys. If any step throws, the error is logged and the values
     * already put stay in place.
     */
    private void putStoredParams(JSONObject commonJson) {
        try {
            Context context = SdkEnvironment.getInstance().getAppContext();
            String firstParams = SharedPrefUtils.get(context,
                    new StringBuilder(StringDecoder2.dbHelper(new byte[]{}, 38))
                            .append(unitId).toString(), "")
                    .toString();
            String secondParams = SharedPrefUtils.get(context,
                    new StringBuilder(StringDecoder2.dbHelper(new byte[]{}, 200))
                            .append(unitId).toString(), "")
                    .toString();
            String thirdParams = SharedPrefUtils.get(context,
                    new StringBuilder(StringDecoder2.dbHelper(new byte[]{}, 77))
                            .append(unitId).toString(), "")
                    .toString();
            String sharedParams = SharedPrefUtils.get(context,
                    new StringBuilder(StringDecoder.timer(new byte[]{}, 77))
                            .append(unitId).toString(), "")
                    .toString();
            if (!TextUtils.isEmpty(firstParams)) {
                commonJson.put(StringDecoder.timer(new byte[]{}, 140), firstParams);
            }
            if (!TextUtils.isEmpty(secondParams)) {
                commonJson.put(StringDecoder.timer(new byte[]{}, 127), secondParams);
            }
            if (!TextUtils.isEmpty(thirdParams)) {
                commonJson.put(StringDecoder2.dbHelper(new byte[]{}, 83), thirdParams);
            }
            if (!TextUtils.isEmpty(sharedParams)) {
                commonJson.put(StringDecoder.timer(new byte[]{}, 177), sharedParams);
            }
            if (!TextUtils.isEmpty(sharedParams)) {
                commonJson.put(StringDecoder.timer(new byte[]{}, 15), sharedParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the dbHelper(211) unit id onto campaignEx only when it is non-empty; a null
     * campaignEx throws inside the try and is only logged.
     */
    private void applyCampaignUnitId(JSONObject campaignJson, CampaignEx campaignEx) {
        try {
            String campaignUnitId = campaignJson.optString(StringDecoder2.dbHelper(new byte[]{}, 211));
            if (!TextUtils.isEmpty(campaignUnitId)) {
                campaignEx.setCampaignUnitId(campaignUnitId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 供匿名内部类访问当前Activity
    public static Activity getActivity(CampaignSignalHandler handler) {
        return handler.activity;
    }

    /**
     * Server spare-offer seconds are turned into milliseconds, so 30 becomes 30000; the cache
     * duration comes from the unit cache config. Both stay 0 when their source is missing. A null
     * campaign or any exception gives false.
     */
    private boolean checkSpareOffer(CampaignEx campaignEx) {
        try {
            String appId = SdkEnvironment.getInstance().resolveAppId();
            boolean empty = TextUtils.isEmpty(appId);
            long cacheDuration = 0L;
            ServerConfig serverConfig;
            long settingDuration;
            if (!empty && (serverConfig = ConfigManager.getInstance().getSetting(appId)) != null) {
                settingDuration = serverConfig.getSpareOfferSeconds() * 1000L;
            } else {
                settingDuration = 0L;
            }
            CacheConfig cacheConfig = UnitCacheManager.getInstance().getConfig();
            if (cacheConfig != null) {
                cacheDuration = cacheConfig.getSpareOfferDuration();
            }
            if (campaignEx != null) {
                return campaignEx.isSpareOffer(cacheDuration, settingDuration);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Builds the full template payload. If a Throwable interrupts it, the handler logs it and
     * returns whatever fields were already put, so the page can get a partial object.
     */
    private String buildRequestJson() {
        JSONObject result = new JSONObject();
        // Device info is collected again on every build, not cached.
        DeviceInfoCollector deviceInfo = new DeviceInfoCollector(SdkEnvironment.getInstance().getAppContext());
        try {
            result.put(StringDecoder.timer(new byte[]{}, 195), this.unitId);
            JSONObject settingJson = new JSONObject();
            settingJson.put(StringDecoder2.dbHelper(new byte[]{}, 220), extraInfo);
            settingJson.put(StringDecoder2.dbHelper(new byte[]{}, 188), deviceTag);
            settingJson.put(StringDecoder.timer(new byte[]{}, 20), notifyFlag);
            result.put(StringDecoder.timer(new byte[]{}, 97), StringDecoder2.dbHelper(new byte[]{}, 17));
            settingJson.put(StringDecoder2.dbHelper(new byte[]{}, 242), this.sourceType);
            result.put(StringDecoder.timer(new byte[]{}, 17), settingJson);
            result.put(StringDecoder2.dbHelper(new byte[]{}, 228), deviceInfo.collect());
            JSONArray campaignArray = new JSONArray();
            // With no list, the single campaign is serialized without ready or spare-offer flags;
            // with a list, this.campaign is left out.
            if (this.campaigns == null || this.campaigns.size() <= 0) {
                campaignArray.put(CampaignEx.campaignToJsonObject(this.campaign));
            } else {
                for (CampaignEx campaignEx : this.campaigns) {
                    campaignArray.put(CampaignEx.campaignToJsonObject(campaignEx,
                            campaignEx.isReady(), checkSpareOffer(campaignEx)));
                }
            }
            result.put(StringDecoder2.dbHelper(new byte[]{}, 150), campaignArray);
            result.put(StringDecoder2.dbHelper(new byte[]{}, 147), buildVideoInfoJson());
            String appId = SdkEnvironment.getInstance().resolveAppId();
            // The common block is included only when the app setting JSON is non-empty; the unit
            // setting is nested inside it as a parsed object, and stored parameters are merged in
            // first.
            String commonStr = ConfigManager.getInstance().getSettingJson(appId);
            if (!TextUtils.isEmpty(commonStr)) {
                JSONObject commonJSONObj = new JSONObject(commonStr);
                putStoredParams(commonJSONObj);
                String unitStr = ConfigManager.getInstance().getUnitSettingJson(this.unitId);
                if (!TextUtils.isEmpty(unitStr)) {
                    JSONObject unitJSONObj = new JSONObject(unitStr);
                    commonJSONObj.put(StringDecoder.timer(new byte[]{}, 194), unitJSONObj);
                }
                result.put(StringDecoder.timer(new byte[]{}, 206), commonJSONObj);
            }
            result.put(StringDecoder.timer(new byte[]{}, 63), buildCommonJson());
            // The unit id is written a second time under another key, but only when it is
            // non-empty.
            if (!TextUtils.isEmpty(this.unitId)) {
                result.put(StringDecoder2.dbHelper(new byte[]{}, 41), this.unitId);
            }
            // The useSecondary flag picks one of two constant values.
            String str = this.useSecondary ? StringDecoder2.dbHelper(new byte[]{}, 72) : StringDecoder.timer(new byte[]{}, 7);

            result.put(StringDecoder2.dbHelper(new byte[]{}, 146), str);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return result.toString();
    }

    private ClickHandler getClickManager() {
        // Created lazily on first use with the app context and the unitId current at that moment;
        // a later change to unitId does not rebuild it.
        if (clickHandler == null) {
            clickHandler = new ClickHandler(SdkEnvironment.getInstance().getAppContext(), this.unitId);
        }
        return clickHandler;
    }

    /**
     * Default payload for getDataByType. It is built like buildRequestJson, but it always holds
     * only this.campaign, omits the extra settings, and stores the common block and the unit
     * setting as strings rather than nested objects.
     */
    private JSONObject buildCampaignJson() {
        JSONObject result = new JSONObject();
        DeviceInfoCollector deviceInfo = new DeviceInfoCollector(SdkEnvironment.getInstance().getAppContext());
        try {
            JSONObject settingJson = new JSONObject();
            settingJson.put(StringDecoder.timer(new byte[]{}, 193), this.sourceType);
            result.put(StringDecoder.timer(new byte[]{}, 180), settingJson);
            result.put(StringDecoder2.dbHelper(new byte[]{}, 208), deviceInfo.collect());
            JSONArray campaignArray = new JSONArray();
            campaignArray.put(CampaignEx.campaignToJsonObject(this.campaign));
            result.put(StringDecoder.timer(new byte[]{}, 63), campaignArray);
            result.put(StringDecoder2.dbHelper(new byte[]{}, 32), buildVideoInfoJson());
            String appId = SdkEnvironment.getInstance().resolveAppId();
            String configStr = ConfigManager.getInstance().getSettingJson(appId);
            if (!TextUtils.isEmpty(configStr)) {
                JSONObject commonJSONObj = new JSONObject(configStr);
                putStoredParams(commonJSONObj);
                String unitStr = ConfigManager.getInstance().getUnitSettingJson(this.unitId);
                if (!TextUtils.isEmpty(unitStr)) {
                    commonJSONObj.put(StringDecoder2.dbHelper(new byte[]{}, 65), unitStr);
                }
                // The whole common block is stored as a string, with the unit setting inside it as
                // its raw string.
                result.put(StringDecoder.timer(new byte[]{}, 123), commonJSONObj.toString());
            }
            result.put(StringDecoder.timer(new byte[]{}, 25), buildCommonJson());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    private JSONObject buildStateJson() {
        JSONObject result = new JSONObject();
        try {
            // Always the same constant key and value, whatever the handler's state.
            result.put(StringDecoder.timer(new byte[]{}, 242), StringDecoder.timer(new byte[]{}, 136));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private JSONObject buildIdJson() {
        JSONObject result = new JSONObject();
        try {
            // An empty unitId gives an empty object.
            if (!TextUtils.isEmpty(this.unitId)) {
                result.put(StringDecoder.timer(new byte[]{}, 235), this.unitId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private JSONObject buildCampaignInfoJson() {
        JSONObject result = new JSONObject();
        try {
            // A malformed setting string is logged through the JSONException handler; any other
            // Throwable returns the empty object without logging.
            String appId = SdkEnvironment.getInstance().resolveAppId();
            String configStr = ConfigManager.getInstance().getSettingJson(appId);
            if (!TextUtils.isEmpty(configStr)) {
                result.put(StringDecoder.timer(new byte[]{}, 51), new JSONObject(configStr));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable th) {
        }
        return result;
    }

    private JSONObject buildPlayerJson() {
        JSONObject result = new JSONObject();
        try {
            // Wraps the unit config JSON under one key; when there is no unitConfig the result is
            // an empty object.
            if (this.unitConfig != null) {
                result.put(StringDecoder2.dbHelper(new byte[]{}, 31), this.unitConfig.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private JSONObject buildDeviceJson() {
        JSONObject result = new JSONObject();
        try {
            // Device info is collected fresh for each request.
            DeviceInfoCollector deviceInfo = new DeviceInfoCollector(SdkEnvironment.getInstance().getAppContext());
            result.put(StringDecoder2.dbHelper(new byte[]{}, 247), deviceInfo.collect());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private JSONObject buildSettingsJson() {
        JSONObject result = new JSONObject();
        try {
            JSONObject settingJson = new JSONObject();
            // Only sourceType and extraInfo are sent here; deviceTag and notifyFlag are not.
            settingJson.put(StringDecoder2.dbHelper(new byte[]{}, 86), this.sourceType);
            settingJson.put(StringDecoder2.dbHelper(new byte[]{}, 213), extraInfo);
            result.put(StringDecoder2.dbHelper(new byte[]{}, 111), settingJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private JSONObject buildVideoInfoJson() {
        JSONObject result = new JSONObject();
        // Returns what unitConfig.toJson gives directly, or an empty object when there is no
        // config.
        if (this.unitConfig != null) {
            result = this.unitConfig.toJson();
        }
        return result;
    }

    private JSONObject buildCommonJson() {
        JSONObject result = new JSONObject();
        // The unit cache config as JSON, or an empty object when UnitCacheManager has none.
        CacheConfig CacheConfig = UnitCacheManager.getInstance().getConfig();
        if (CacheConfig != null) {
            result = CacheConfig.toJson();
        }
        return result;
    }

    /**
     * 处理h5传过来的信号
     * @param type 信号类型
     * @param jsonResult 信号附带数据
     */
    @Override
    public final void onSignal(int type, String jsonResult) {
        // The base class sees every signal first; this class adds handling only for type 2, which
        // records an event.
        super.onSignal(type, jsonResult);
        if (type == 2) {
            try {
                JSONObject signalJson = new JSONObject(jsonResult);
                // Each missing field falls back to a StringDecoder default, and the unit id falls
                // back to this handler's unitId.
                String eventType = signalJson.optString(StringDecoder2.dbHelper(new byte[]{}, 37),
                        StringDecoder2.dbHelper(new byte[]{}, 251));
                String eventValue = signalJson.optString(StringDecoder.timer(new byte[]{}, 228),
                        StringDecoder2.dbHelper(new byte[]{}, 152));
                String eventExtra = signalJson.optString(StringDecoder2.dbHelper(new byte[]{}, 254),
                        StringDecoder.timer(new byte[]{}, 233));
                String unitId = signalJson.optString(StringDecoder.timer(new byte[]{}, 186), this.unitId);
                // The network type is read on the calling thread; its display name is resolved
                // later inside the task.
                int networkType = DeviceUtils2.getNetworkType(this.activity.getApplication());
                // The task reads the campaign through getCampaign when it runs, so it records
                // whichever campaign is current at that moment; a null campaign throws inside the
                // task.
                Runnable recordTask = new Runnable() {
                    @Override
                    public final void run() {
                        RecordFormatter campLog = new RecordFormatter(StringDecoder.timer(new byte[]{}, 115),
                                eventType, eventValue, eventExtra, unitId,
                                CampaignSignalHandler.getCampaign(CampaignSignalHandler.this).getId(),
                                networkType, DeviceUtils2.getNetworkTypeName(CampaignSignalHandler.getActivity(
                                CampaignSignalHandler.this).getApplication(), networkType));
                        DatabaseManager.getInstance(DatabaseHelper.getInstance(CampaignSignalHandler.getActivity(CampaignSignalHandler.this).getApplication())).insert(campLog);
                    }
                };
                // The record is written on the main pool once SDK init is enabled, and otherwise
                // on the caller's thread.
                if (SdkInitController.getInstance().isEnabled()) {
                    ThreadPools.getMainPool().execute(recordTask);
                } else {
                    recordTask.run();
                }
            } catch (Throwable th) {
                // Unparseable input or any other failure is logged, and nothing is recorded.
                Logger2.error(StringDecoder.timer(new byte[]{}, 196), th.getMessage(), th);
            }

        }
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final void setCampaign(CampaignEx campaign) {
        this.campaign = campaign;
    }

    public final void setCampaigns(List<CampaignEx> campaigns) {
        this.campaigns = campaigns;
    }

    @Override
    public final void setPageUrl(String pageUrl) {
        // An empty URL keeps the previously stored one.
        if (!TextUtils.isEmpty(pageUrl)) {
            this.pageUrl = pageUrl;
        }
    }

    @Override
    public final String getTemplateData() {
        // progressSignal is told about the request and the flag is set before the data is built.
        this.progressSignal.onTemplateDataRequested();
        this.templateDataRequested = true;
        // The first call, or the first after clearCache, builds the full payload. Later calls
        // reuse the cached string and only replace the dbHelper(118) placeholder with the current
        // DeviceUtils2.getDynamicValue(), so setter changes made after the first call show up only
        // after clearCache.
        this.cachedData = TextUtils.isEmpty(this.cachedData) ? this.buildRequestJson() : DensityUtils.replaceValue(
                this.cachedData, StringDecoder2.dbHelper(new byte[]{}, 118),
                "" + DeviceUtils2.getDynamicValue() + "");
        return this.cachedData;
    }

    public final void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public final void setNotifyFlag(boolean notifyFlag) {
        this.notifyFlag = notifyFlag;
    }

    /**
     * H5要求native执行的点击事件
     */
    @Override
    public final void click(int eventCode, String clickId) {
        // The base class handles the event first.
        super.click(eventCode, clickId);

        // For dynamic template code 5 with a non-empty list, clickId is parsed as JSON. When the
        // timer(184) key is present, the list entry at the dbHelper(29) index becomes
        // this.campaign; malformed JSON is logged and the current campaign is kept.
        if (this.campaign != null && this.campaign.getDynamicTempCode() == 5
                && this.campaign != null && this.campaigns != null && this.campaigns.size() != 0) {
            try {
                JSONObject clickJson = new JSONObject(clickId);
                if (clickJson.has(StringDecoder.timer(new byte[]{}, 184))) {
                    this.campaign = this.campaigns
                            .get(clickJson.getInt(StringDecoder2.dbHelper(new byte[]{}, 29)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Fallback value when neither the campaign nor unitConfig supplies a cbd.
        int cbd_i = 1;
        switch (eventCode) {
            case 1:
                try {
                    // With no current campaign, the first list entry becomes current; if there is
                    // still none, the click is dropped.
                    if (this.campaign == null && this.campaigns != null && this.campaigns.size() > 0) {
                        this.campaign = this.campaigns.get(0);
                    }
                    if (this.campaign == null) {
                        return;
                    }
                    CampaignEx baseCampign = this.campaign;
                    // The merged copy is used for this click only; this.campaign keeps its
                    // unmerged data.
                    final CampaignEx campaignT = this.mergeCampaign(clickId, baseCampign);
                    if (campaignT != null) {
                        // An existing applet model for the campaign is marked as user-clicked and
                        // stored back.
                        AppletsModel appletsModel = AppletModelManager.getInstance().get(campaignT);
                        if (appletsModel != null) {
                            appletsModel.setUserClick(true);
                            AppletModelManager.getInstance().replace(appletsModel, campaignT);
                        }
                    }

                    String noticeUrl = campaignT.getNoticeUrl();
                    int noticeType = 0;
                    try {
                        // The notice type comes from a query parameter of the notice URL; a
                        // missing or unparseable value leaves 0, and only 2 sets the notice flag.
                        Uri uri = Uri.parse(noticeUrl);
                        String type = uri.getQueryParameter(SdkConstants.KEY_NOTICE_TYPE);
                        if (!TextUtils.isEmpty(type)) {
                            noticeType = Integer.parseInt(type);
                        }
                    } catch (Throwable e) {
                        Logger2.error(StringDecoder2.dbHelper(new byte[]{}, 246), StringDecoder.timer(new byte[]{}, 49), e);
                    }
                    this.progressSignal.setNoticeFlag(2 == noticeType);
                    // progressSignal is attached before handleClick so the click handler reports
                    // to it.
                    getClickManager().setSignal(this.progressSignal);
                    getClickManager().handleClick(campaignT);
                    // Tracking is fired once per unit for the merged campaign, after the click is
                    // handed off.
                    VideoTrackingReporter.fireTrackingOncePerUnit(SdkEnvironment.getInstance().getAppContext(), campaignT);
                } catch (Throwable th) {
                    Logger2.error(StringDecoder.timer(new byte[]{}, 249), th.getMessage(), th);
                }
                break;
            case 3:
                try {
                    // The campaign's cbd wins when it is above -2; otherwise unitConfig's fill
                    // flag is used, and otherwise 1. For example, a campaign cbd of -2 with fill
                    // flag -1 gives -1, which installs a ClickCallback before the click.
                    if (this.campaign != null && this.campaign.getCbd() > -2) {
                        cbd_i = this.campaign.getCbd();
                    } else if (this.unitConfig != null) {
                        cbd_i = this.unitConfig.getFillFlag();
                    }
                    if (cbd_i == -1) {
                        setClickCallback(new BaseSignalHandler.ClickCallback(this, this.progressSignal));
                    }
                    // Delegates to case 1 through a full recursive call, so super.click and the
                    // template-code-5 selection run again with event 1.
                    click(1, clickId);
                } catch (Throwable e2) {
                    Logger2.error(StringDecoder.timer(new byte[]{}, 249), e2.getMessage(), e2);
                }
            case 2:
            default:
                break;
        }

    }

    @Override
    public final void finishActivity() {
        // The base class is finished first; finishing the activity is then attempted, and any
        // error is logged.
        super.finishActivity();
        try {
            if (this.activity != null) {
                this.activity.finish();
            }
        } catch (Throwable e) {
            Logger2.error(StringDecoder.timer(new byte[]{}, 249), e.getMessage(), e);
        }
    }

    public final void setDeviceTag(String deviceTag) {
        this.deviceTag = deviceTag;
    }

    public final void setUseSecondary(boolean useSecondary) {
        this.useSecondary = useSecondary;
    }

    @Override
    public final void release() {
        // The base release runs first, then progressSignal is released when present.
        super.release();
        if (this.progressSignal != null) {
            this.progressSignal.release();
        }
    }

    /**
     * H5获取native数据
     */
    @Override
    public final String getDataByType(int code) {
        // Codes 1 to 6 each map to one small builder; any other code, for example 0 or 7, returns
        // the full campaign payload from buildCampaignJson.
        JSONObject result;
        switch (code) {
            case 1:
                result = this.buildStateJson();
                break;
            case 2:
                result = this.buildIdJson();
                break;
            case 3:
                result = this.buildCampaignInfoJson();
                break;
            case 4:
                result = this.buildPlayerJson();
                break;
            case 5:
                result = this.buildDeviceJson();
                break;
            case 6:
                result = this.buildSettingsJson();
                break;
            default:
                result = this.buildCampaignJson();
                break;
        }

        return result.toString();
    }

    @Override
    public final void handlerH5Exception(int type, String url) {
        super.handlerH5Exception(type, url);
        try {
            // Forwards to progressSignal after the base class; a failure, including a null
            // progressSignal, is logged.
            this.progressSignal.onH5Exception(type, url);
        } catch (Throwable e) {
            Logger2.error(StringDecoder2.dbHelper(new byte[]{}, 247), e.getMessage(), e);
        }
    }

    @Override
    public final String getPageUrl() {
        // Logs a debug line, then returns the URL, which is null if no non-empty URL was ever set.
        Logger2.debug(StringDecoder2.dbHelper(new byte[]{}, 103),
                StringDecoder.timer(new byte[]{}, 108));
        return this.pageUrl;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void clearCache() {
        // An empty string makes the next getTemplateData rebuild the payload from the current
        // state.
        this.cachedData = "";
    }

    public final int getMode() {
        return this.mode;
    }

}
