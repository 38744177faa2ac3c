/*
 * Turns a JSON string from the server into one settings object and exposes each value through
 * getters and setters. The static parse method reads dozens of keys with fixed fallbacks, builds
 * nested pieces through DefaultTexts.parse and parseHostRules, and returns whatever it has filled
 * in so far if a later step throws. Along the way it also writes into shared state: the HostConfig
 * singleton, DspFilterUtils.TIMEOUT_MS, the SdkController channel, SdkConstants.adv and
 * SdkConstants.gaid, and then either a FastKV store or SharedPreferences. resolveHostAlias reads
 * the domain map back from the config that ConfigManager holds for the current app id.
 */
package com.mbridge.msdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.click.dsp.DspFilterUtils;
import com.mbridge.msdk.foundation.controller.FeatureSwitch;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.entity.ConfigItem;
import com.mbridge.msdk.foundation.same.SdkConstants;
import com.mbridge.msdk.foundation.same.layout.CacheManager;
import com.mbridge.msdk.foundation.same.layout.DirType;
import com.mbridge.msdk.foundation.same.net.cache.HostConfig;
import com.mbridge.msdk.foundation.store.kv.SdkKeyValueStore;
import com.mbridge.msdk.foundation.tools.FastKV;
import com.mbridge.msdk.foundation.tools.StringUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.foundation.tools.JsonUtils;
import com.mbridge.msdk.foundation.tools.ResourceUtils;
import com.mbridge.msdk.foundation.tools.Base64Utils;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.runtime.codec.table.impl.StringDecoder2;
import strings.runtime.codec.table.impl.StringDecoder3;

/**
 * 服务器配置数据模型
 */
public final class ServerConfig {

    /**
     * Static and mutable, so it is shared by every instance. New objects copy it into dspTimeout,
     * and parse uses it as the fallback when the DSP timeout key is absent. A change made here
     * only affects objects created or parsed afterwards.
     */
    public static int defaultDspTimeout = 1500;

    private String srcConfig;
    private String secondaryUrl;
    /**
     * Stays null unless parse finds a non-empty, well-formed rules string; otherwise it maps each
     * top-level key to its own HostRule.
     */
    private Map<String, HostRule> hostRules;
    private DefaultTexts defaultTexts;
    private String routeKey;
    private String routeKeyTwo;
    /**
     * Null unless the server sent at least one non-zero code. When present, the list always ends
     * with an extra -1 that parse appends.
     */
    private ArrayList<Integer> blockedCodes;
    /**
     * Null unless at least one entry survived the Base64 checks in parse. The values are kept in
     * their still-encoded form.
     */
    private HashMap<String, String> extraParams;
    private JSONObject rawJson;
    private JSONArray sourceArray;
    private long cacheTtl;
    private int expireSeconds;
    private String serverVersion;
    private int configVersion;
    private long timeoutSeconds;
    /**
     * Only filled when the timeout key is non-zero and the domain array is non-empty.
     * resolveHostAlias treats a null map as "no alias" and returns an empty string.
     */
    private Map<String, String> domainMap;
    private boolean enabled;
    private long lastUpdate;
    private boolean secureMode;
    private long refreshSeconds;
    private long retrySeconds;
    private long maxAge;
    private boolean switchOn;
    private int level;
    private int mode;
    private long sessionSeconds;
    private int batchSize;
    private int batchLimit;
    private String serverHost;
    private int retryTimes;
    private List<ConfigItem> configItems;
    /**
     * Exposed as getMaxCount and setMaxCount. parse keeps it positive and falls back to 10.
     */
    private int msgPollMaxCount;

    private int status = 0;
    /**
     * The 86400 here only holds for objects that never go through parse. parse overwrites it with
     * optLong and no fallback, so an absent key gives 0.
     */
    private long cacheExpire = 86400L;
    private boolean fallbackEnabled = false;
    private int maxRetry = 3;
    private boolean verifyEnabled = true;
    /**
     * Both hosts are copied from the HostConfig singleton when the object is built. parse then
     * replaces them with an empty string whenever their keys are absent.
     */
    private String settingHost = HostConfig.getInstance().settingHost;
    private String tcpSettingHost = HostConfig.getInstance().tcpSettingHost;
    private int pingInterval = 120;
    private String remark = "";
    private String hostList = "";
    private String defaultKey = StringDecoder2.timer(new byte[]{}, 187);

    private int reportLevel = 1;
    private int cacheLevel = 1;
    private int priorityMode = 1;
    private int sortOrder = 0;
    private int pollMode = 1;
    private int limitMode = 0;
    private int readTimeout = 30;
    private int retryDelay = 5;
    private int offset = 0;
    private int quota = 0;
    private int tcpPort = 9377;
    private int sizeLimit = 0;
    private int countLimit = 0;
    private int windowSize = 0;
    private int connectRetry = 2;
    private int fetchLimit = 10;

    private boolean adEnabled = false;
    /**
     * These start as empty arrays, but parse replaces them with a built-in list when the server
     * omits them, so parsed objects never hold null here.
     */
    private JSONArray fallbackDomains = new JSONArray();
    private JSONArray fallbackPaths = new JSONArray();
    private int pendingCount = 0;
    private int failCount = 0;
    private int successCount = 0;
    private int maxAttempts = 3;
    private int backoffSeconds = 600;
    private int batchCount = 10;
    private int connectMs = 8000;
    private int readMs = 8000;
    private int maxPayload = 1300;
    /**
     * Copied from the static default when the object is built, and later overwritten in parse,
     * which also pushes the result into DspFilterUtils.
     */
    private int dspTimeout = ServerConfig.defaultDspTimeout;
    private int cacheMode = 1;
    private String channel = "";
    private boolean cacheEnabled = false;
    /**
     * Created eagerly, so isEnabledId works even when the server sent no id array. parse only ever
     * adds to it.
     */
    private List<Integer> enabledIds = new ArrayList<>();

    /**
     * This first group of four texts is completed as a unit by applyDefaultLocaleTexts: if any one
     * of them is empty, all four are replaced.
     */
    private String localeTitle = "";
    private String localeSubtitle = "";
    private String localeButton = "";
    private String localeHint = "";
    /**
     * The alternative group of four texts follows the same all-or-nothing replacement rule in
     * applyDefaultLocaleTexts as the locale group.
     */
    private String altTitle = "";
    private String altSubtitle = "";
    private String altButton = "";
    private String altHint = "";
    private String destConfig = "";
    private String altConfig = "";

    private int extraMode = 0;
    private int testMode = 0;
    private String primaryUrl = "";
    private String backupUrl = "";
    private int strategy = 0;
    private boolean allowCache = false;
    private int keepAlive = 120;
    private int limit = 0;
    private int hitCount = 0;
    private int dropCount = 0;
    private int skipCount = 0;
    private int hostRetryCount = 0;
    private int sendMode = 1;
    private String extraPayload = "";

    // ========== 内部类 ==========

    /**
     * 默认文本配置
     */
    public static final class DefaultTexts {
        /**
         * After parse, all four fields are non-null: each text falls back to a string resource,
         * and the hint array falls back to a four-element array.
         */
        private String titleText;
        private String subtitleText;
        private String buttonText;
        private JSONArray hintTexts;

        /**
         * 解析默认文本配置，缺失项取本地资源
         */
        public static DefaultTexts parse(JSONObject json) {
            // A null object is treated like an empty one, so every field falls back to its string
            // resource.
            if (json == null) {
                json = new JSONObject();
            }
            DefaultTexts texts = new DefaultTexts();
            Context context = SdkController.getInstance().getContext();

            // Java evaluates the fallback argument before optString runs. The resource lookup
            // through ResourceUtils.getResId and context.getString therefore happens even when the
            // key is present, so a context from SdkController is needed on every call.
            texts.titleText = json.optString(
                    StringDecoder3.dbHelper(new byte[]{}, 147),
                    context.getString(ResourceUtils.getResId(context,
                            StringDecoder2.timer(new byte[]{}, 75),
                            StringDecoder2.timer(new byte[]{}, 182)))
            );
            texts.subtitleText = json.optString(
                    StringDecoder2.timer(new byte[]{}, 194),
                    context.getString(ResourceUtils.getResId(context,
                            StringDecoder2.timer(new byte[]{}, 115),
                            StringDecoder3.dbHelper(new byte[]{}, 69)))
            );
            texts.buttonText = json.optString(
                    StringDecoder2.timer(new byte[]{}, 23),
                    context.getString(ResourceUtils.getResId(context,
                            StringDecoder3.dbHelper(new byte[]{}, 73),
                            StringDecoder3.dbHelper(new byte[]{}, 197)))
            );
            // A present array is kept exactly as sent, even an empty one. Only a missing array, or
            // a value that is not an array, triggers the four resource defaults.
            texts.hintTexts = json.optJSONArray(StringDecoder2.timer(new byte[]{}, 201));
            if (texts.hintTexts == null) {
                texts.hintTexts = new JSONArray();
                texts.hintTexts.put(context.getString(ResourceUtils.getResId(context,
                        StringDecoder2.timer(new byte[]{}, 111),
                        StringDecoder2.timer(new byte[]{}, 60))));
                texts.hintTexts.put(context.getString(ResourceUtils.getResId(context,
                        StringDecoder3.dbHelper(new byte[]{}, 152),
                        StringDecoder2.timer(new byte[]{}, 6))));
                texts.hintTexts.put(context.getString(ResourceUtils.getResId(context,
                        StringDecoder2.timer(new byte[]{}, 22),
                        StringDecoder2.timer(new byte[]{}, 27))));
                texts.hintTexts.put(context.getString(ResourceUtils.getResId(context,
                        StringDecoder3.dbHelper(new byte[]{}, 133),
                        StringDecoder2.timer(new byte[]{}, 204))));
            }
            return texts;
        }

        public final String getTitleText() {
            return titleText;
        }

        public final String getSubtitleText() {
            return subtitleText;
        }

        public final String getButtonText() {
            return buttonText;
        }

        public final JSONArray getHintTexts() {
            return hintTexts;
        }
    }

    /**
     * 主机规则
     */
    public static final class HostRule {
        /**
         * Each list stays null until parse finds a matching array. Callers must therefore handle
         * null from every getter, and a partially filled rule is normal.
         */
        private List<String> primaryHosts;
        private List<String> secondaryHosts;
        private List<String> tertiaryHosts;
        private List<String> fallbackHosts;

        public final List<String> getPrimaryHosts() {
            return primaryHosts;
        }

        /**
         * 解析主机规则
         */
        public final void parse(JSONObject json) {
            // Each of the four arrays is read on its own. A missing key leaves that list as it
            // was, so calling parse twice on one rule can mix values from both objects.
            try {
                JSONArray arr1 = json.optJSONArray(StringDecoder2.timer(new byte[]{}, 163));
                if (arr1 != null) {
                    primaryHosts = JsonUtils.toStringList(arr1);
                }
                JSONArray arr2 = json.optJSONArray(StringDecoder2.timer(new byte[]{}, 4));
                if (arr2 != null) {
                    secondaryHosts = JsonUtils.toStringList(arr2);
                }
                JSONArray arr3 = json.optJSONArray(StringDecoder2.timer(new byte[]{}, 93));
                if (arr3 != null) {
                    tertiaryHosts = JsonUtils.toStringList(arr3);
                }
                JSONArray arr4 = json.optJSONArray(StringDecoder3.dbHelper(new byte[]{}, 220));
                if (arr4 != null) {
                    fallbackHosts = JsonUtils.toStringList(arr4);
                }
            } catch (Exception e) {
                // Any failure while converting arrays is swallowed. The stack trace is printed
                // only when the DEBUG flag is on, and whatever lists were already set remain.
                if (MBridgeConstans.DEBUG) e.printStackTrace();
            }
        }

        public final List<String> getSecondaryHosts() {
            return secondaryHosts;
        }

        public final List<String> getTertiaryHosts() {
            return tertiaryHosts;
        }

        public final List<String> getFallbackHosts() {
            return fallbackHosts;
        }
    }

    // ========== 解析方法 ==========

    public static String resolveHostAlias(Context context, String originUrl) {
        // The empty-string result doubles as the "no alias" answer. It is what the caller gets
        // when there is no config, no domain map, no match, an empty mapped value, or any
        // throwable.
        String result = "";
        try {
            // The lookup always uses the config stored for the current SDK app id, not an instance
            // of this class. This is why the method can be static.
            ServerConfig config = ConfigManager.getInstance().getConfig(SdkController.getInstance().getAppId());
            if (config != null && config.domainMap != null) {
                // Only the host part of the URL is compared. If originUrl has no host,
                // TextUtils.isEmpty(host) is true and no key can match.
                String host = Uri.parse(originUrl).getHost();
                Iterator<Map.Entry<String, String>> iterator = config.domainMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next().getKey();
                    // This is a substring test, not an exact match. For example, with host "ab-cd"
                    // and keys {"cd", "xy"}, the key "cd" matches. HashMap iteration order is not
                    // fixed, so when several keys match, which one wins is not defined.
                    if (!TextUtils.isEmpty(host) && host.contains(key)) {
                        String value = config.domainMap.get(key);
                        // A matched key with an empty value ends the search at once with an empty
                        // string; it does not fall through to other keys.
                        if (TextUtils.isEmpty(value)) return "";
                        // Every occurrence of the placeholder token in the mapped value is
                        // replaced with DeviceUtils.getHostValue(), and the loop stops at the
                        // first match.
                        result = value.replace(StringDecoder2.timer(new byte[]{}, 213), DeviceUtils.getHostValue());
                        break;
                    }
                }
            }
        } catch (Throwable th) {
        }
        return result;
    }

    /**
     * 解析JSON为ServerConfig对象，出错时返回已解析的部分
     */
    public static ServerConfig parse(String jsonStr) {
        // Declared outside the try block so that the outer catch can return the partly filled
        // object. parse returns null only for empty input, or when the text is not a JSON object
        // at all.
        ServerConfig config = null;
        try {
            if (TextUtils.isEmpty(jsonStr)) return null;

            JSONObject json = new JSONObject(jsonStr);
            config = new ServerConfig();

            config.rawJson = json;
            config.serverVersion = json.optString(StringDecoder2.timer(new byte[]{}, 184));
            config.serverHost = json.optString(
                    StringDecoder2.timer(new byte[]{}, 58),
                    StringDecoder2.timer(new byte[]{}, 22));
            config.configVersion = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 10));
            config.cacheExpire = json.optLong(StringDecoder2.timer(new byte[]{}, 191));
            config.lastUpdate = json.optLong(StringDecoder3.dbHelper(new byte[]{}, 37));
            config.enabled = json.optBoolean(StringDecoder3.dbHelper(new byte[]{}, 26));
            config.retrySeconds = json.optLong(StringDecoder2.timer(new byte[]{}, 227));
            // When the tested value is zero, which includes an absent key, the refresh interval
            // becomes 3600 seconds. Otherwise the value read by the second optLong is used.
            config.refreshSeconds = json.optLong(StringDecoder3.dbHelper(new byte[]{}, 67)) == 0
                    ? 3600 : json.optLong(StringDecoder3.dbHelper(new byte[]{}, 151));
            config.secureMode = json.optBoolean(StringDecoder2.timer(new byte[]{}, 207));
            config.maxAge = json.optLong(StringDecoder3.dbHelper(new byte[]{}, 181));
            config.switchOn = json.optBoolean(StringDecoder2.timer(new byte[]{}, 42));
            config.level = json.optInt(StringDecoder2.timer(new byte[]{}, 233));
            config.mode = json.optInt(StringDecoder2.timer(new byte[]{}, 69));
            config.retryTimes = json.optInt(StringDecoder2.timer(new byte[]{}, 97));
            config.batchSize = json.optInt(StringDecoder2.timer(new byte[]{}, 239));
            // This has the same shape as the refresh interval: a zero test value gives 7200
            // seconds. getSessionSeconds applies the same floor again when the stored value is
            // zero or negative.
            config.sessionSeconds = json.optLong(StringDecoder2.timer(new byte[]{}, 76)) == 0
                    ? 7200 : json.optLong(StringDecoder2.timer(new byte[]{}, 62));
            // This second assignment replaces the one just above, so the value kept is this key's
            // value, or 100 when it is absent.
            config.batchSize = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 208), 100);
            config.batchLimit = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 225), 1);
            config.cacheTtl = json.optLong(StringDecoder2.timer(new byte[]{}, 5), 1800);
            config.cacheLevel = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 82), 1);
            config.reportLevel = json.optInt(StringDecoder2.timer(new byte[]{}, 59), 1);
            config.priorityMode = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 179), 1);
            config.sortOrder = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 47), 0);
            config.pollMode = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 54), 1);
            // Unlike the field default of 0, an absent key gives -1 here, so a parsed object can
            // report -1 from getLimitMode.
            config.limitMode = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 37), -1);

            config.srcConfig = json.optString(StringDecoder3.dbHelper(new byte[]{}, 69));
            // The list is assigned only after the whole loop finishes. A malformed element
            // therefore throws out of the loop and leaves configItems null rather than partly
            // filled. Empty strings are skipped without error.
            try {
                JSONArray arr = json.optJSONArray(StringDecoder3.dbHelper(new byte[]{}, 65));
                List<ConfigItem> items = null;
                if (arr != null && arr.length() > 0) {
                    items = new ArrayList<>();
                    for (int i = 0; i < arr.length(); i++) {
                        String item = arr.optString(i);
                        if (StringUtils.isNotEmpty(item)) {
                            JSONObject obj = new JSONObject(item);
                            items.add(new ConfigItem(
                                    obj.optInt(StringDecoder3.dbHelper(new byte[]{}, 14)),
                                    obj.optString(StringDecoder3.dbHelper(new byte[]{}, 35))));
                        }
                    }
                }
                if (items != null) {
                    config.configItems = items;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The fallback of 259200 seconds works out to 3 days (3 × 86400).
            config.expireSeconds = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 251), 259200);
            config.localeTitle = json.optString(StringDecoder2.timer(new byte[]{}, 164), "");
            config.localeSubtitle = json.optString(StringDecoder2.timer(new byte[]{}, 47), "");
            config.localeButton = json.optString(StringDecoder2.timer(new byte[]{}, 29), "");
            config.localeHint = json.optString(StringDecoder2.timer(new byte[]{}, 125), "");
            config.altTitle = json.optString(StringDecoder2.timer(new byte[]{}, 197), "");
            config.altSubtitle = json.optString(StringDecoder2.timer(new byte[]{}, 207), "");
            config.altHint = json.optString(StringDecoder2.timer(new byte[]{}, 242), "");
            config.altButton = json.optString(StringDecoder3.dbHelper(new byte[]{}, 144), "");
            config.altConfig = json.optString(StringDecoder2.timer(new byte[]{}, 18), "");
            config.destConfig = json.optString(StringDecoder3.dbHelper(new byte[]{}, 2), "");
            // An absent key gives an empty string, which parseHostRules turns into null.
            config.hostRules = parseHostRules(
                    json.optString(StringDecoder2.timer(new byte[]{}, 140), ""));
            config.status = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 203), 0);
            config.testMode = json.optInt(StringDecoder2.timer(new byte[]{}, 129), 0);
            config.pingInterval = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 64), 120);
            config.remark = json.optString(StringDecoder3.dbHelper(new byte[]{}, 132), "");
            config.hostList = json.optString(StringDecoder3.dbHelper(new byte[]{}, 174), "");
            config.defaultKey = json.optString(StringDecoder2.timer(new byte[]{}, 111), StringDecoder3.dbHelper(new byte[]{}, 105));
            config.primaryUrl = json.optString(StringDecoder2.timer(new byte[]{}, 138), "");
            config.backupUrl = json.optString(StringDecoder3.dbHelper(new byte[]{}, 140), "");
            config.successCount = json.optInt(StringDecoder2.timer(new byte[]{}, 14), 0);
            config.failCount = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 41), 0);
            config.maxAttempts = json.optInt(StringDecoder2.timer(new byte[]{}, 33), 3);
            config.backoffSeconds = json.optInt(StringDecoder2.timer(new byte[]{}, 170), 600);
            config.batchCount = json.optInt(StringDecoder2.timer(new byte[]{}, 83), 10);
            config.primaryUrl = json.optString(StringDecoder3.dbHelper(new byte[]{}, 68), "");
            config.backupUrl = json.optString(StringDecoder3.dbHelper(new byte[]{}, 11), "");

            // A zero or absent timeout means 10 seconds (getTimeoutMillis then returns 10000). The
            // domain array is read only in the non-zero branch, so with a zero timeout domainMap
            // stays null even if domains were sent.
            long timeout = json.optLong(StringDecoder2.timer(new byte[]{}, 38));
            if (timeout == 0) {
                config.timeoutSeconds = 10;
            } else {
                config.timeoutSeconds = timeout;
                // Each element must be an object. Each one contributes a single key/value pair to
                // the map, and a later element with the same key replaces an earlier one.
                JSONArray domains = json.optJSONArray(StringDecoder3.dbHelper(new byte[]{}, 43));
                if (domains != null && domains.length() > 0) {
                    Map<String, String> domainMap = new HashMap<>();
                    for (int i = 0; i < domains.length(); i++) {
                        JSONObject obj = domains.optJSONObject(i);
                        domainMap.put(obj.optString(StringDecoder2.timer(new byte[]{}, 166)),
                                      obj.optString(StringDecoder3.dbHelper(new byte[]{}, 83)));
                    }
                    config.domainMap = domainMap;
                }
            }

            config.routeKeyTwo = json.optString(StringDecoder3.dbHelper(new byte[]{}, 201));
            config.routeKey = json.optString(StringDecoder2.timer(new byte[]{}, 233));

            int strategy = json.optInt(StringDecoder2.timer(new byte[]{}, 192), 0);
            // Values outside 0..2 collapse to 0. For example, 5 gives 0, -1 gives 0, and 2 stays
            // 2.
            config.strategy = strategy > 2 || strategy < 0 ? 0 : strategy;
            config.allowCache = json.optBoolean(StringDecoder2.timer(new byte[]{}, 128), false);
            config.keepAlive = json.optInt(StringDecoder2.timer(new byte[]{}, 61), 120);

            // Zeros are dropped because optInt also returns 0 for non-numeric elements. For
            // example, [3, 0, 7] becomes [3, 7, -1], while [0, 0] leaves blockedCodes null.
            JSONArray blocked = json.optJSONArray(StringDecoder3.dbHelper(new byte[]{}, 136));
            if (blocked != null && blocked.length() > 0) {
                ArrayList<Integer> list = new ArrayList<>();
                for (int i = 0; i < blocked.length(); i++) {
                    int code = blocked.optInt(i);
                    if (code != 0) {
                        list.add(code);
                    }
                }
                if (list.size() > 0) {
                    // The trailing -1 is appended only when at least one real code was kept.
                    list.add(-1);
                    config.blockedCodes = list;
                }
            }

            // The value is itself Base64 text holding a JSON object. If decoding or parsing fails,
            // the exception is logged and extraParams stays null; the rest of parse continues.
            String targetConfig = json.optString(StringDecoder3.dbHelper(new byte[]{}, 17));
            if (!TextUtils.isEmpty(targetConfig)) {
                try {
                    String decoded = Base64Utils.decode(targetConfig);
                    JSONObject targetJson = new JSONObject(decoded);
                    Iterator<String> keys = targetJson.keys();
                    HashMap<String, String> targetMap = new HashMap<>();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(targetJson.optString(key))) {
                            // An entry is kept only if its value decodes to a non-empty string.
                            // What gets stored, though, is the original encoded text, not the
                            // decoded one.
                            if (!TextUtils.isEmpty(Base64Utils.decode(targetJson.optString(key)))) {
                                targetMap.put(key, targetJson.optString(key));
                            }
                        }
                    }
                    if (targetMap.size() > 0) {
                        config.extraParams = targetMap;
                    }
                } catch (Exception e) {
                    Logger2.d(StringDecoder2.timer(new byte[]{}, 118), e.getMessage());
                }
            }

            // Each element is an object of id-to-boolean pairs; only keys whose value is true are
            // added. For example, [{"12":true,"13":false}] adds 12. There is no local catch here:
            // a non-object element, a non-boolean value or a non-numeric key throws to the outer
            // catch, which returns the config without the steps that follow.
            JSONArray cidArray = json.optJSONArray(StringDecoder2.timer(new byte[]{}, 36));
            if (cidArray != null && cidArray.length() > 0) {
                for (int i = 0; i < cidArray.length(); i++) {
                    JSONObject obj = cidArray.getJSONObject(i);
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        if (!TextUtils.isEmpty(key) && obj.getBoolean(key)) {
                            // Integer.parseInt throws NumberFormatException for keys such as "a1".
                            // That exception ends the whole parse early through the outer catch.
                            int cid = Integer.parseInt(key);
                            config.enabledIds.add(cid);
                        }
                    }
                }
            }

            // Everything in this block shares one catch. In practice only the port step near its
            // end can throw, and a failure there just leaves tcpPort and the HostConfig ports
            // unchanged.
            try {
                int readTimeout = json.optInt(StringDecoder2.timer(new byte[]{}, 2), 30);
                int retryDelay = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 34), 5);
                int offset = json.optInt(StringDecoder2.timer(new byte[]{}, 122), 0);
                int limit = json.optInt(StringDecoder2.timer(new byte[]{}, 209), 0);
                config.retryDelay = retryDelay;
                config.readTimeout = readTimeout;
                config.offset = offset;
                config.quota = limit;

                JSONArray paths = json.optJSONArray(StringDecoder3.dbHelper(new byte[]{}, 229));
                // A missing array is replaced with a single built-in entry. A present but empty
                // array is kept as it is.
                if (paths == null) {
                    paths = new JSONArray();
                    paths.put(StringDecoder3.dbHelper(new byte[]{}, 138));
                }
                config.fallbackPaths = paths;

                JSONArray domains = json.optJSONArray(StringDecoder3.dbHelper(new byte[]{}, 177));
                // This works the same way for domains, except that the built-in list has four
                // entries.
                if (domains == null) {
                    domains = new JSONArray();
                    domains.put(StringDecoder3.dbHelper(new byte[]{}, 119));
                    domains.put(StringDecoder3.dbHelper(new byte[]{}, 56));
                    domains.put(StringDecoder2.timer(new byte[]{}, 56));
                    domains.put(StringDecoder2.timer(new byte[]{}, 106));
                }
                config.fallbackDomains = domains;

                config.pendingCount = json.optInt(StringDecoder2.timer(new byte[]{}, 193));
                config.connectMs = json.optInt(StringDecoder2.timer(new byte[]{}, 105), 8000);
                config.readMs = json.optInt(StringDecoder2.timer(new byte[]{}, 180), 8000);
                config.maxPayload = json.optInt(StringDecoder2.timer(new byte[]{}, 77), 1300);
                config.dspTimeout = json.optInt(StringDecoder2.timer(new byte[]{}, 96), defaultDspTimeout);
                // This is a process-wide static. Every parse overwrites it, so the last parsed
                // config decides the DSP timeout for all callers.
                DspFilterUtils.TIMEOUT_MS = config.dspTimeout;

                // The port arrives as a Base64-encoded decimal string. Values from 1 to 65534 are
                // accepted; 0, negatives and 65535 or more are ignored. An absent or non-numeric
                // value throws and falls into the empty catch.
                int port = Integer.parseInt(Base64Utils.decode(json.optString(StringDecoder3.dbHelper(new byte[]{}, 169))));
                // An accepted port is written both to this object and to two fields of the
                // HostConfig singleton, so it affects connections made elsewhere.
                if (port > 0 && port < 65535) {
                    config.tcpPort = port;
                    HostConfig.getInstance().port = port;
                    HostConfig.getInstance().tcpPort = port;
                }
            } catch (Exception e) {
            }

            // This reads with the same key expression that is used for remark, and it falls back
            // to 0.
            config.limit = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 132), 0);
            // These hosts are replaced by an empty string when absent, which discards the
            // HostConfig values copied in when the object was built.
            config.settingHost = json.optString(StringDecoder2.timer(new byte[]{}, 46), "");
            config.tcpSettingHost = json.optString(StringDecoder2.timer(new byte[]{}, 60), "");

            try {
                int maxRetry = json.optInt(StringDecoder2.timer(new byte[]{}, 32), 3);
                // Both flags compare against exactly 1. For example, 2 means false. The verify
                // flag defaults to 1, so it is true when the key is absent, while the fallback
                // flag defaults to false.
                boolean fallback = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 56), 0) == 1;
                boolean verify = json.optInt(StringDecoder2.timer(new byte[]{}, 125), 1) == 1;
                config.maxRetry = maxRetry;
                config.fallbackEnabled = fallback;
                config.verifyEnabled = verify;
            } catch (Exception e) {
                Logger2.d(StringDecoder2.timer(new byte[]{}, 47), e.getMessage());
            }

            config.extraMode = json.optInt(StringDecoder2.timer(new byte[]{}, 61), 0);
            // This needs a context from SdkController, because DefaultTexts.parse always calls
            // context.getString. A failure there ends parse through the outer catch.
            config.defaultTexts = DefaultTexts.parse(json.optJSONObject(StringDecoder3.dbHelper(new byte[]{}, 46)));
            try {
                int windowSize = json.optInt(StringDecoder2.timer(new byte[]{}, 54), SdkConstants.defaultWindowSize);
                int sizeLimit = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 58), SdkConstants.defaultSizeLimit);
                int countLimit = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 15), SdkConstants.defaultCountLimit);
                int connectRetry = json.optInt(StringDecoder2.timer(new byte[]{}, 145), SdkConstants.defaultConnectRetry);
                // Zero or negative sizes and limits fall back to the SdkConstants defaults. For
                // example, a windowSize of 0 becomes SdkConstants.defaultWindowSize.
                config.windowSize = windowSize > 0 ? windowSize : SdkConstants.defaultWindowSize;
                config.sizeLimit = sizeLimit > 0 ? sizeLimit : SdkConstants.defaultSizeLimit;
                config.countLimit = countLimit > 0 ? countLimit : SdkConstants.defaultCountLimit;
                // Unlike the limits above, 0 is a valid retry count here; only negative values
                // fall back to the default.
                config.connectRetry = connectRetry >= 0 ? connectRetry : SdkConstants.defaultConnectRetry;
                int maxCount = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 50), 10);
                // The poll maximum must be positive. For example, 0 or -3 becomes 10.
                config.msgPollMaxCount = maxCount > 0 ? maxCount : 10;
                // setFetchLimit ignores values of 0 or less, so the field keeps its previous value
                // (10 on a new object).
                config.setFetchLimit(json.optInt(StringDecoder2.timer(new byte[]{}, 130), 10));
                config.skipCount = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 170));
                config.dropCount = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 245));
                int hostRetryCount = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 204));
                config.hostRetryCount = hostRetryCount;
                // The retry count is also pushed into the HostConfig singleton, so the last parsed
                // config sets it globally.
                HostConfig.getInstance().setRetryCount(hostRetryCount);
            } catch (Exception e) {
            }

            try {
                config.secondaryUrl = json.optString(StringDecoder2.timer(new byte[]{}, 113), "");
            } catch (Exception e) {
            }

            // An absent key gives 1, which matches the field default.
            config.sendMode = json.optInt(StringDecoder2.timer(new byte[]{}, 123), 1);
            config.extraPayload = json.optString(StringDecoder3.dbHelper(new byte[]{}, 119), "");

            try {
                // Any non-zero number turns caching on. An absent key gives 0, so it is off by
                // default.
                config.cacheEnabled = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 29), 0) != 0;
            } catch (Exception e) {
                config.cacheEnabled = false;
            }

            String channelCode = json.optString(StringDecoder2.timer(new byte[]{}, 66));
            if (!TextUtils.isEmpty(channelCode)) {
                config.channel = channelCode;
                // The server channel is pushed to SdkController only when it has none yet, so a
                // channel set earlier is never replaced here.
                if (TextUtils.isEmpty(SdkController.getInstance().getChannel())) {
                    SdkController.getInstance().setChannel(config.channel);
                }
            }

            // This array is stored exactly as received and may be null.
            config.sourceArray = json.optJSONArray(StringDecoder3.dbHelper(new byte[]{}, 62));
            try {
                config.cacheMode = json.optInt(StringDecoder3.dbHelper(new byte[]{}, 49), 1);
            } catch (Exception e) {
                config.cacheMode = 1;
            }

            try {
                // An absent key gives 1, so parsed objects default to enabled even though the
                // field starts as false.
                config.adEnabled = json.optInt(StringDecoder2.timer(new byte[]{}, 247), 1) != 0;
            } catch (Exception e) {
                config.adEnabled = true;
            }

            // If the feature check throws, parse returns right away. Every field is already set,
            // but neither adv nor gaid is persisted in that case.
            boolean useFastKv;
            try {
                useFastKv = FeatureSwitch.getInstance().isFastKvEnabled();
            } catch (Exception e) {
                e.printStackTrace();
                return config;
            }

            // When the feature is off or the builder throws, mmkv stays null and the
            // SharedPreferences branch below runs instead.
            FastKV mmkv = null;
            if (useFastKv) {
                try {
                    mmkv = new FastKV.Builder(
                            CacheManager.getDirPath(DirType.FAST_KV),
                            Base64Utils.decode(StringDecoder2.timer(new byte[]{}, 189))
                    ).build();
                } catch (Exception e) {
                }
            }

            // 优先写入 FastKV，不可用时写入 SharedPreferences
            if (mmkv != null) {
                try {
                    // Without a context, the method returns before touching SdkConstants or any
                    // store.
                    if (SdkController.getInstance().getContext() == null) return config;
                    String adv = json.optString(StringDecoder2.timer(new byte[]{}, 171));
                    // A value is written only when it is non-empty and differs from the one
                    // already held in SdkConstants. This avoids repeated writes when the same
                    // config is parsed again.
                    if (!TextUtils.isEmpty(adv) && !TextUtils.equals(SdkConstants.adv, adv)) {
                        SdkConstants.adv = adv;
                        // The new value is written to three places: the static, SdkKeyValueStore,
                        // and FastKV. A FastKV failure is swallowed after the first two writes
                        // have already happened.
                        SdkKeyValueStore.getInstance().put(StringDecoder3.dbHelper(new byte[]{}, 6), SdkConstants.adv);
                        try {
                            mmkv.putString(Base64Utils.decode(StringDecoder2.timer(new byte[]{}, 163)), SdkConstants.adv);
                        } catch (Exception e) {
                        }
                    }
                    String gaid = json.optString(StringDecoder2.timer(new byte[]{}, 45));
                    if (!TextUtils.isEmpty(gaid) && !TextUtils.equals(SdkConstants.gaid, gaid)) {
                        SdkConstants.gaid = gaid;
                        SdkKeyValueStore.getInstance().put(StringDecoder2.timer(new byte[]{}, 202), SdkConstants.gaid);
                        try {
                            mmkv.putString(Base64Utils.decode(StringDecoder2.timer(new byte[]{}, 71)), SdkConstants.gaid);
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // This is the fallback path, which mirrors the FastKV branch but persists to
                // SharedPreferences. It runs only when a context exists, and it applies the same
                // non-empty and changed checks.
                try {
                    Context ctx = SdkController.getInstance().getContext();
                    if (ctx != null) {
                        String adv = json.optString(StringDecoder3.dbHelper(new byte[]{}, 58));
                        if (!TextUtils.isEmpty(adv) && !TextUtils.equals(SdkConstants.adv, adv)) {
                            SdkConstants.adv = adv;
                            SdkKeyValueStore.getInstance().put(StringDecoder3.dbHelper(new byte[]{}, 0), SdkConstants.adv);
                            // Mode 0 is Context.MODE_PRIVATE. The preference file name and the key
                            // are Base64-decoded at the moment of use.
                            SharedPreferences sp = ctx.getSharedPreferences(Base64Utils.decode(StringDecoder3.dbHelper(new byte[]{}, 51)), 0);
                            if (sp != null) {
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(Base64Utils.decode(StringDecoder2.timer(new byte[]{}, 140)), SdkConstants.adv);
                                // apply() commits to memory at once and writes to disk in the
                                // background, so parse does not wait for I/O.
                                editor.apply();
                            }
                        }
                        String gaid = json.optString(StringDecoder3.dbHelper(new byte[]{}, 164));
                        if (!TextUtils.isEmpty(gaid) && !TextUtils.equals(SdkConstants.gaid, gaid)) {
                            SdkConstants.gaid = gaid;
                            SdkKeyValueStore.getInstance().put(StringDecoder3.dbHelper(new byte[]{}, 224), SdkConstants.gaid);
                            SharedPreferences sp = ctx.getSharedPreferences(Base64Utils.decode(StringDecoder2.timer(new byte[]{}, 53)), 0);
                            if (sp != null) {
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString(Base64Utils.decode(StringDecoder2.timer(new byte[]{}, 191)), SdkConstants.gaid);
                                editor.apply();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This is the normal exit, reached after the persistence step whichever storage branch
            // ran.
            return config;
        } catch (Exception e) {
            // Any uncaught failure from earlier steps lands here. Fields that were not reached
            // keep their defaults, and the partly filled object is returned below.
            e.printStackTrace();
        }
        return config;
    }

    /**
     * 解析主机规则
     */
    private static Map<String, HostRule> parseHostRules(String rulesStr) {
        try {
            // An empty or null string gives null rather than an empty map, so callers of
            // getHostRules must handle null.
            if (TextUtils.isEmpty(rulesStr)) return null;
            Map<String, HostRule> rules = new HashMap<>();
            JSONObject json = new JSONObject(rulesStr);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                HostRule rule = new HostRule();
                JSONObject obj = json.optJSONObject(key);
                // A key whose value is not an object still gets an entry, holding a HostRule with
                // every list null.
                if (obj != null) {
                    rule.parse(obj);
                }
                // Keys come from a JSON object, so each one appears once, and the map has the same
                // key set as the object.
                rules.put(key, rule);
            }
            return rules;
        } catch (JSONException e) {
            if (MBridgeConstans.DEBUG) e.printStackTrace();
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) e.printStackTrace();
        }
        // Any parse failure, whether bad JSON or otherwise, also yields null. A stack trace is
        // printed only when the DEBUG flag is on.
        return null;
    }

    // ========== Getters / Setters ==========
    public final int getWindowSize() { return windowSize; }
    public final int getConnectRetry() { return connectRetry; }
    public final String getSettingHost() { return settingHost; }
    public final String getTcpSettingHost() { return tcpSettingHost; }
    public final int getReportLevel() { return reportLevel; }
    public final int getCacheLevel() { return cacheLevel; }
    public final int getPriorityMode() { return priorityMode; }
    public final int getSortOrder() { return sortOrder; }
    public final int getPollMode() { return pollMode; }
    public final int getLimitMode() { return limitMode; }
    public final int getRetryTimes() { return retryTimes; }
    public final String getServerHost() { return serverHost; }
    public final int getBatchLimit() { return batchLimit; }
    public final int getBatchSize() { return batchSize; }
    /**
     * This getter both repairs and returns. A zero or negative value, for example after
     * setSessionSeconds(-5), is reset to 7200 in the field itself and then returned.
     */
    public final long getSessionSeconds() {
        if (sessionSeconds <= 0) sessionSeconds = 7200;
        return sessionSeconds;
    }
    public final int getExpireSeconds() { return expireSeconds; }
    public final long getCacheTtl() { return cacheTtl; }
    public final boolean isSwitchOn() { return switchOn; }
    public final long getMaxAge() { return maxAge; }
    public final boolean isSecureMode() { return secureMode; }
    public final long getRefreshSeconds() { return refreshSeconds; }
    public final int getConfigVersion() { return configVersion; }
    public final long getCacheExpire() { return cacheExpire; }
    public final long getLastUpdate() { return lastUpdate; }
    /**
     * The stored value is in seconds. For example, the parse default of 10 seconds returns 10000.
     */
    public final long getTimeoutMillis() { return timeoutSeconds * 1000; }
    public final int getLevel() { return level; }
    /**
     * This returns msgPollMaxCount, the value parse keeps positive with a fallback of 10.
     */
    public final int getMaxCount() { return msgPollMaxCount; }
    public final void setMaxCount(int count) { msgPollMaxCount = count; }
    public final void setSessionSeconds(long seconds) { sessionSeconds = seconds; }
    public final void setSecondaryUrl(String url) { secondaryUrl = url; }
    public final void setAdEnabled(boolean enabled) { adEnabled = enabled; }
    public final boolean isAllowCache() { return allowCache; }
    public final int getKeepAlive() { return keepAlive; }
    /**
     * May return null, and when non-null the list ends with the -1 appended by parse.
     */
    public final ArrayList<Integer> getBlockedCodes() { return blockedCodes; }
    public final HashMap<String, String> getExtraParams() { return extraParams; }
    public final int getLimit() { return limit; }
    public final int getHitCount() { return hitCount; }
    public final String getServerVersion() { return serverVersion; }
    public final int getDropCount() { return dropCount; }
    public final int getSkipCount() { return skipCount; }
    public final int getSendMode() { return sendMode; }
    public final String getExtraPayload() { return extraPayload; }

    /**
     * Writes a subset of the fields into a new JSON object. The keys are produced by the same
     * decoder calls as in parse, but with different arguments. Any throwable is logged and yields
     * null instead of a string.
     */
    public String toJson() {
        String jsonStr = null;
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder3.dbHelper(new byte[]{}, 180), serverVersion);
            json.put(StringDecoder3.dbHelper(new byte[]{}, 59), configVersion);
            json.put(StringDecoder2.timer(new byte[]{}, 181), enabled);
            json.put(StringDecoder3.dbHelper(new byte[]{}, 202), refreshSeconds);
            json.put(StringDecoder3.dbHelper(new byte[]{}, 32), retrySeconds);
            json.put(StringDecoder2.timer(new byte[]{}, 62), secureMode);
            json.put(StringDecoder3.dbHelper(new byte[]{}, 200), switchOn);
            json.put(StringDecoder2.timer(new byte[]{}, 125), sessionSeconds);
            json.put(StringDecoder2.timer(new byte[]{}, 14), timeoutSeconds);
            json.put(StringDecoder3.dbHelper(new byte[]{}, 83), serverHost);
            json.put(StringDecoder2.timer(new byte[]{}, 199), retryTimes);
            json.put(StringDecoder3.dbHelper(new byte[]{}, 6), cacheTtl);
            json.put(StringDecoder3.dbHelper(new byte[]{}, 132), batchSize);
            json.put(StringDecoder3.dbHelper(new byte[]{}, 239), expireSeconds);
            json.put(StringDecoder3.dbHelper(new byte[]{}, 247), status);
            json.put(StringDecoder3.dbHelper(new byte[]{}, 104), primaryUrl);
            json.put(StringDecoder2.timer(new byte[]{}, 226), pingInterval);
            json.put(StringDecoder3.dbHelper(new byte[]{}, 189), allowCache);
            json.put(StringDecoder3.dbHelper(new byte[]{}, 147), strategy);
            json.put(StringDecoder2.timer(new byte[]{}, 153), keepAlive);
            json.put(StringDecoder3.dbHelper(new byte[]{}, 56), hitCount);
            json.put(StringDecoder3.dbHelper(new byte[]{}, 189), sendMode);
            json.put(StringDecoder3.dbHelper(new byte[]{}, 163), extraPayload);
            jsonStr = json.toString();
        } catch (Throwable th) {
            Logger2.d(StringDecoder2.timer(new byte[]{}, 144), th.getMessage());
            jsonStr = null;
        }
        return jsonStr;
    }

    public final int getMode() { return mode; }
    public final String getLocaleTitle() { return localeTitle; }
    public final String getLocaleSubtitle() { return localeSubtitle; }
    public final String getLocaleButton() { return localeButton; }
    public final String getLocaleHint() { return localeHint; }
    public final String getAltTitle() { return altTitle; }

    /**
     * 文本缺失时按系统语言填入默认值
     */
    public final void applyDefaultLocaleTexts() {
        // The language is read once and used to choose between the built-in text sets for both
        // groups below.
        String language = Locale.getDefault().getLanguage();
        // If even one of the four texts is empty, all four are replaced, including any that the
        // server did send. For example, a title set with an empty hint loses its title.
        if (TextUtils.isEmpty(localeTitle) || TextUtils.isEmpty(localeSubtitle)
                || TextUtils.isEmpty(localeButton) || TextUtils.isEmpty(localeHint)) {
            String hint;
            if (!TextUtils.isEmpty(language)
                    && language.equals(StringDecoder3.dbHelper(new byte[]{}, 197))) {
                localeTitle = StringDecoder3.dbHelper(new byte[]{}, 36);
                localeSubtitle = StringDecoder3.dbHelper(new byte[]{}, 86);
                localeButton = StringDecoder3.dbHelper(new byte[]{}, 125);
                hint = StringDecoder2.timer(new byte[]{}, 236);
            } else {
                localeTitle = StringDecoder2.timer(new byte[]{}, 78);
                localeSubtitle = StringDecoder3.dbHelper(new byte[]{}, 170);
                localeButton = StringDecoder3.dbHelper(new byte[]{}, 2);
                hint = StringDecoder3.dbHelper(new byte[]{}, 27);
            }
            localeHint = hint;
        }
        // The alternative group follows the same all-or-nothing rule, but it compares the language
        // against its own code.
        if (TextUtils.isEmpty(altHint) || TextUtils.isEmpty(altSubtitle)
                || TextUtils.isEmpty(altButton) || TextUtils.isEmpty(altTitle)) {
            String title;
            if (!TextUtils.isEmpty(language)
                    && language.equals(StringDecoder3.dbHelper(new byte[]{}, 186))) {
                altHint = StringDecoder3.dbHelper(new byte[]{}, 2);
                altSubtitle = StringDecoder3.dbHelper(new byte[]{}, 175);
                altButton = StringDecoder3.dbHelper(new byte[]{}, 194);
                title = StringDecoder3.dbHelper(new byte[]{}, 23);
            } else {
                altHint = StringDecoder2.timer(new byte[]{}, 72);
                altSubtitle = StringDecoder2.timer(new byte[]{}, 53);
                altButton = StringDecoder3.dbHelper(new byte[]{}, 226);
                title = StringDecoder3.dbHelper(new byte[]{}, 7);
            }
            altTitle = title;
        }
    }

    public final String getAltSubtitle() { return altSubtitle; }
    public final String getAltButton() { return altButton; }
    public final String getAltHint() { return altHint; }
    public final Map<String, HostRule> getHostRules() { return hostRules; }
    public final int getReadTimeout() { return readTimeout; }
    public final int getRetryDelay() { return retryDelay; }
    public final int getOffset() { return offset; }
    public final int getQuota() { return quota; }
    public final boolean isFallbackEnabled() { return fallbackEnabled; }
    public final int getMaxRetry() { return maxRetry; }
    public final boolean isVerifyEnabled() { return verifyEnabled; }
    /**
     * This returns extraMode, which parse reads with a fallback of 0.
     */
    public final int getLoadMode() { return extraMode; }
    public final DefaultTexts getDefaultTexts() { return defaultTexts; }
    public final int getCacheMode() { return cacheMode; }
    public final String getBackupUrl() { return backupUrl; }
    public final String getPrimaryUrl() { return primaryUrl; }
    public final String getRouteKey() { return routeKey; }
    public final String getRouteKeyTwo() { return routeKeyTwo; }
    public final int getStrategy() { return strategy; }
    public final List<ConfigItem> getConfigItems() { return configItems; }
    public final void setPingInterval(int interval) { pingInterval = interval; }
    public final void setCacheTtl(long ttl) { cacheTtl = ttl; }
    public final void setServerHost(String host) { serverHost = host; }
    public final void setCacheEnabled(boolean enabled) { cacheEnabled = enabled; }
    public final String getRemark() { return remark; }
    public final void setStatus(int status) { this.status = status; }
    public final void setRefreshSeconds(long seconds) { refreshSeconds = seconds; }
    public final void setSwitchOn(boolean on) { switchOn = on; }
    public final int getPingInterval() { return pingInterval; }
    /**
     * Values of 0 or less are ignored silently, so the previous fetch limit stays in effect.
     */
    public final void setFetchLimit(int limit) {
        if (limit > 0) fetchLimit = limit;
    }
    public final void setRetrySeconds(long seconds) { retrySeconds = seconds; }
    public final void setBackupUrl(String url) { backupUrl = url; }
    public final void setSecureMode(boolean secure) { secureMode = secure; }
    public final int getStatus() { return status; }
    public final void setSizeLimit(int limit) { sizeLimit = limit; }
    public final void setTimeoutSeconds(long seconds) { timeoutSeconds = seconds; }
    public final void setPrimaryUrl(String url) { primaryUrl = url; }
    public final void setEnabled(boolean enabled) { this.enabled = enabled; }
    public final void setCountLimit(int limit) { countLimit = limit; }
    public final void setAllowCache(boolean allow) { allowCache = allow; }
    public final boolean isAdEnabled() { return adEnabled; }
    public final JSONArray getSourceArray() { return sourceArray; }
    public final void setWindowSize(int size) { windowSize = size; }
    public final JSONObject getRawJson() { return rawJson; }
    public final void setConnectRetry(int retry) { connectRetry = retry; }
    /**
     * This returns hostList, the string parse reads with an empty fallback.
     */
    public final String getExtraTag() { return hostList; }
    /**
     * The int is autoboxed and compared with Integer.equals against the ids parse collected. It
     * returns false when no id array was sent.
     */
    public final boolean isEnabledId(int id) { return enabledIds.contains(id); }
    public final String getDefaultKey() { return defaultKey; }
    public final void setReportLevel(int level) { reportLevel = level; }
    public final int getMaxPayload() { return maxPayload; }
    public final void setCacheLevel(int level) { cacheLevel = level; }
    public final int getConnectMs() { return connectMs; }
    public final void setPriorityMode(int mode) { priorityMode = mode; }
    public final int getReadMs() { return readMs; }
    public final void setSortOrder(int order) { sortOrder = order; }
    public final void setPollMode(int mode) { pollMode = mode; }
    public final boolean isCacheEnabled() { return cacheEnabled; }
    public final int getFailCount() { return failCount; }
    public final void setLimitMode(int mode) { limitMode = mode; }
    public final int getSuccessCount() { return successCount; }
    public final void setRetryTimes(int times) { retryTimes = times; }
    public final int getMaxAttempts() { return maxAttempts; }
    public final void setExpireSeconds(int seconds) { expireSeconds = seconds; }
    public final int getBackoffSeconds() { return backoffSeconds; }
    public final void setConfigVersion(int version) { configVersion = version; }
    public final int getBatchCount() { return batchCount; }
    public final void setCacheMode(int mode) { cacheMode = mode; }
    public final int getPendingCount() { return pendingCount; }
    public final void setStrategy(int strategy) { this.strategy = strategy; }

    @Override
    public final String toString() {
        // Only three fields are reported: the config version, the cache expiry and the secure-mode
        // flag, each after its own fixed label.
        return StringDecoder2.timer(new byte[]{}, 242) + configVersion +
               StringDecoder2.timer(new byte[]{}, 67) + cacheExpire +
               StringDecoder2.timer(new byte[]{}, 159) + secureMode;
    }

    public final JSONArray getFallbackDomains() { return fallbackDomains; }
    public final void setKeepAlive(int keepAlive) { this.keepAlive = keepAlive; }
    public final JSONArray getFallbackPaths() { return fallbackPaths; }
    public final void setHitCount(int count) { hitCount = count; }
    public final String getSecondaryUrl() { return secondaryUrl; }
    public final void setDropCount(int count) { dropCount = count; }
    public final int getFetchLimit() { return fetchLimit; }
    public final void setSkipCount(int count) { skipCount = count; }
    public final int getSizeLimit() { return sizeLimit; }
    public final void setSendMode(int sendMode) { this.sendMode = sendMode; }
    public final int getCountLimit() { return countLimit; }
}
