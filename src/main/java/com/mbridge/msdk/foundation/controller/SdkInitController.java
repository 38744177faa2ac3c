/*
 * Keeps one process-wide controller that starts the SDK from a parameter map and a Context, then
 * sends pending analytics and crash data out for reporting. init copies credentials from the map
 * into fields and SdkEnvironment, runs reflective hooks chosen by server config items, activates
 * Open Measurement, reconciles two stored ids between KeyValueCache and either a FastKV store or
 * SharedPreferences, and schedules background work. sendPendingReports reads the report, event and
 * stat tables and a pending-file directory, and posts each batch to the main-looper handler under
 * a numeric message code. The handler passes each payload to ReportManager when it is available
 * and otherwise to a CrashReporter. Both the handler and sendPendingReports need init to have set
 * context first; until then sendPendingReports returns without doing anything.
 */
package com.mbridge.msdk.foundation.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iab.omid.library.mmadbridge.Omid;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.config.CampaignLoader;
import com.mbridge.msdk.config.ConfigManager;
import com.mbridge.msdk.config.ServerConfig;
import com.mbridge.msdk.config.defaults.OmidDefaults;
import com.mbridge.msdk.foundation.controller.authoritycontroller.AuthorityManager;
import com.mbridge.msdk.foundation.db.DatabaseHelper;
import com.mbridge.msdk.foundation.db.EventStore;
import com.mbridge.msdk.foundation.db.ReportStore;
import com.mbridge.msdk.foundation.db.StatStore;
import com.mbridge.msdk.foundation.entity.ConfigItem;
import com.mbridge.msdk.foundation.entity.EventRecord;
import com.mbridge.msdk.foundation.entity.ReportRecord;
import com.mbridge.msdk.foundation.entity.StatRecord;
import com.mbridge.msdk.foundation.same.SdkConstants;
import com.mbridge.msdk.foundation.same.layout.CacheManager;
import com.mbridge.msdk.foundation.same.layout.DirType;
import com.mbridge.msdk.foundation.same.net.NetworkInitializer;
import com.mbridge.msdk.foundation.same.net.cache.HostConfig;
import com.mbridge.msdk.foundation.same.report.CrashReporter;
import com.mbridge.msdk.foundation.same.report.ReportManager;
import com.mbridge.msdk.foundation.same.report.config.ReportConfig;
import com.mbridge.msdk.foundation.same.report.crash.CrashHandler;
import com.mbridge.msdk.foundation.same.task.ThreadPools;
import com.mbridge.msdk.foundation.storage.kv.KeyValueCache;
import com.mbridge.msdk.foundation.tools.Base64Utils;
import com.mbridge.msdk.foundation.tools.DeviceUtils2;
import com.mbridge.msdk.foundation.tools.FastKV;
import com.mbridge.msdk.foundation.tools.FileUtils;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.StartupTasks;
import com.mbridge.msdk.foundation.tools.SwitchConfig;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.settings.SdkSettings;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.protect.strings.codec.runtime.StringDecoder2;
import ads.protect.strings.codec.runtime.StringDecoder3;

public class SdkInitController {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly built object.
     */
    private static volatile SdkInitController instance;
    private Context context;
    private String appName;
    private String appKey;
    private String userId;
    private String appSecret;
    private SdkSettings settings;
    private String deviceInfo;
    private Map<String, Object> params;
    private int mode;
    /**
     * Becomes true only after the first full init run. Every later init call takes the else
     * branch, sends a CrashReporter report and returns.
     */
    private boolean initialized = false;
    public final int codeOne = 1;
    public final int codeTwo = 2;
    public final int codeThree = 3;
    public final int codeFour = 4;
    public final int codeFive = 5;
    public final int codeSix = 6;
    private boolean ready = false;
    /**
     * Stays null until isEnabled runs with a context set. After that it caches the preference flag
     * for the life of the process.
     */
    private AtomicBoolean enabled = null;
    /**
     * Built lazily inside init, and only when isEnabled returns true. It stays null if building
     * fails, which sends id restoration down the SharedPreferences branch.
     */
    private FastKV kvStore = null;
    /**
     * Runs on the main looper. It handles code 2 (a List of ReportRecord), 3 (a File), 4, 5 and 6
     * (String payloads) and 9 (a ServerConfig); any other code falls through to the code-9 check
     * and returns. Exceptions in the first try block are logged and swallowed, so a bad message
     * never crashes the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            File file;
            String[] parts;
            try {
                int what = message.what;
                // 2: stored report records
                if (what == 2) {
                    Object obj = message.obj;
                    if (obj instanceof List) {
                        List list = (List) obj;
                        if (list != null && list.size() > 0) {
                            CrashReporter reporter = new CrashReporter(getContext(SdkInitController.this), 0);
                            // Only the last index is flagged. For three records the flags are
                            // false, false, true, which lets the reporter tell when the batch
                            // ends.
                            for (int i = 0; i < list.size(); i++) {
                                ReportRecord record = (ReportRecord) list.get(i);
                                Boolean isLast = Boolean.FALSE;
                                if (i == list.size() - 1) {
                                    isLast = Boolean.TRUE;
                                }
                                reporter.sendRecord(record, isLast);
                            }
                            return;
                        }
                    }
                    return;
                }
                // 4, 5, 6: report payloads, 9: settings update
                if (what != 3) {
                    String payload;
                    CrashReporter reporter;
                    String eventKey;
                    if (what == 4) {
                        payload = (String) message.obj;
                        if (TextUtils.isEmpty(payload)) {
                            return;
                        }
                        // When ReportManager is available it takes the payload and no fallback
                        // CrashReporter is created. Codes 5 and 6 repeat this check.
                        if (ReportManager.getInstance().isAvailable()) {
                            ReportManager.getInstance().report(payload);
                            return;
                        }
                        reporter = new CrashReporter(getContext(SdkInitController.this), 0);
                        // Codes 4, 5 and 6 differ only in the event key they pick here. All three
                        // then reach the single sendEvent call after the if chain.
                        eventKey = StringDecoder2.decode(new byte[0], 166);
                    } else if (what == 5) {
                        payload = (String) message.obj;
                        if (TextUtils.isEmpty(payload)) {
                            return;
                        }
                        if (ReportManager.getInstance().isAvailable()) {
                            ReportManager.getInstance().report(payload);
                            return;
                        }
                        reporter = new CrashReporter(getContext(SdkInitController.this), 0);
                        eventKey = StringDecoder3.decode(new byte[0], 188);
                    } else if (what == 6) {
                        Object obj = message.obj;
                        // Only code 6 checks the type first. Codes 4 and 5 cast directly, so a
                        // non-String obj there throws ClassCastException, which the outer catch
                        // logs.
                        if (obj == null || !(obj instanceof String)) {
                            return;
                        }
                        payload = (String) obj;
                        if (TextUtils.isEmpty(payload)) {
                            return;
                        }
                        if (ReportManager.getInstance().isAvailable()) {
                            ReportManager.getInstance().report(payload);
                            return;
                        }
                        reporter = new CrashReporter(getContext(SdkInitController.this), 0);
                        eventKey = StringDecoder3.decode(new byte[0], 99);
                    } else {
                        // Any code not handled above returns here. For code 9 the crash handler
                        // starts only when the config's report switch is exactly 1; a null obj
                        // throws NullPointerException, which the catch swallows.
                        if (what != 9 || ((ServerConfig) message.obj).getReportSwitch() != 1) {
                            return;
                        }
                        CrashHandler.getInstance(getContext(SdkInitController.this)).start();
                        return;
                    }
                    reporter.sendEvent(eventKey, payload, null, null);
                    return;
                }
                // 3: pending report file, its first part names it
                file = (File) message.obj;
                if (file == null) {
                    return;
                }
                String content = FileUtils.readText(file);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                parts = content.split(StringDecoder2.decode(new byte[0], 110));
                // split can return an empty array, for example when the text holds only
                // separators. This guard keeps parts[0] below from going out of bounds.
                if (parts.length <= 0) {
                    return;
                }
            } catch (Exception e) {
                Logger2.debug(StringDecoder3.decode(new byte[0], 52), e.getMessage());
                return;
            }
            // file and parts are assigned inside the first try, so they are used after it. The
            // send has its own try so that its failures are logged the same way.
            String firstPart = parts[0];
            try {
                new CrashReporter(getContext(SdkInitController.this)).sendCrashFile(firstPart, file);
            } catch (Exception e) {
                Logger2.debug(StringDecoder3.decode(new byte[0], 52), e.getMessage());
            }
        }
    };

    private SdkInitController() {
    }

    /**
     * Double-checked locking: the unsynchronized read makes later calls cheap, and the second
     * check inside the lock stops two threads from each creating an instance.
     */
    public static SdkInitController getInstance() {
        if (instance == null) {
            synchronized (SdkInitController.class) {
                if (instance == null) {
                    instance = new SdkInitController();
                }
            }
        }
        return instance;
    }

    /**
     * Static bridge that runs the private loadExternalPlugin on the given instance.
     */
    public static void initPlugin(SdkInitController sdkInitController) {
        sdkInitController.loadExternalPlugin();
    }

    /**
     * Applies the server setting stored under the id str. It copies the Open Measurement script
     * URLs into MBridgeConstans, or the OmidDefaults values when there is no setting, and replaces
     * the setting and TCP hosts only with non-empty values. Nothing happens when ConfigManager has
     * no instance.
     */
    public static void setupUnit(SdkInitController sdkInitController, String str) {
        if (ConfigManager.getInstance() != null) {
            ConfigManager configManager = ConfigManager.getInstance();
            if (configManager != null) {
                ServerConfig serverConfig = configManager.getSetting(str);
                if (serverConfig != null) {
                    MBridgeConstans.OMID_JS_SERVICE_URL = serverConfig.getOmidJsServiceUrl();
                    MBridgeConstans.OMID_JS_H5_URL = serverConfig.getOmidJsH5Url();
                    if (!TextUtils.isEmpty(serverConfig.getSettingHost())) {
                        HostConfig.getInstance().settingHost = serverConfig.getSettingHost();
                        HostConfig.getInstance().updateSettingHost();
                    }
                    if (!TextUtils.isEmpty(serverConfig.getTcpSettingHost())) {
                        HostConfig.getInstance().tcpSettingHost = serverConfig.getTcpSettingHost();
                        HostConfig.getInstance().updateTcpSettingHost();
                    }
                } else {
                    MBridgeConstans.OMID_JS_SERVICE_URL = OmidDefaults.SERVICE_URL;
                    MBridgeConstans.OMID_JS_H5_URL = OmidDefaults.H5_URL;
                }
            }
            // Campaigns load only when the setting exists and passes checkSetting with 1 and a
            // null argument. Otherwise a CrashReporter report is sent instead.
            if (ConfigManager.getInstance().hasSetting(str) && ConfigManager.getInstance().checkSetting(str, 1, null)) {
                new CampaignLoader().load(sdkInitController.context, str, sdkInitController.userId);
            } else {
                new CrashReporter(sdkInitController.context).report();
            }
        }
    }

    /**
     * Static bridges that expose the private appKey and context fields; both are null until init
     * sets them.
     */
    public static String getAppKey(SdkInitController sdkInitController) {
        return sdkInitController.appKey;
    }

    public static Context getContext(SdkInitController sdkInitController) {
        return sdkInitController.context;
    }

    /**
     * Loads a class by name, calls a public static no-argument method on it to get an instance,
     * then calls a declared no-argument method on that instance. Any Throwable, including a
     * missing class, is logged, so callers never see a failure.
     */
    private void loadExternalPlugin() {
        try {
            Class<?> cls = Class.forName(StringDecoder3.decode(new byte[0], 31));
            Object pluginInstance = cls.getMethod(StringDecoder3.decode(new byte[0], 49), new Class[0]).invoke(null, new Object[0]);
            cls.getDeclaredMethod(StringDecoder2.decode(new byte[0], 136), new Class[0]).invoke(pluginInstance, new Object[0]);
        } catch (Throwable th) {
            Logger2.error(StringDecoder2.decode(new byte[0], 214), th.getMessage(), th);
        }
    }

    /**
     * Acts only after plugin loading reports COMPLETED. It stores the map and mode even when the
     * map is null, then runs a reflective (Map, int) call only when the map has the checked key
     * and the Integer read under a second key equals 0.
     */
    public final void startLoad(Map<String, Object> map, int i) {
        if (MBridgeSDKFactory.getMBridgeSDK().getStatus() == MBridgeSDK.PLUGIN_LOAD_STATUS.COMPLETED) {
            this.params = map;
            this.mode = i;
            SdkEnvironment.getInstance().getAppId();
            if (map != null) {
                if (this.settings == null) {
                    this.settings = new SdkSettings();
                }
                try {
                    Map<String, Object> currentParams = this.params;
                    if (currentParams != null && currentParams.size() > 0) {
                        // When the second key is missing, intValue throws NullPointerException.
                        // The outer catch prints that, and the reflective call is skipped.
                        if (this.params.containsKey(StringDecoder2.decode(new byte[0], 9)) && ((Integer) this.params.get(StringDecoder3.decode(new byte[0], 216))).intValue() == 0) {
                            Map<String, Object> startParams = this.params;
                            int startMode = this.mode;
                            try {
                                Class<?> cls = Class.forName(StringDecoder3.decode(new byte[0], 33));
                                cls.getMethod(StringDecoder3.decode(new byte[0], 148), Map.class, Integer.TYPE).invoke(cls.newInstance(), startParams, Integer.valueOf(startMode));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing when context is null. A null map is only tolerated once past the first
     * containsKey call, which dereferences it.
     */
    public final void init(Map map, Context context) {
        ExecutorService executor;
        Runnable task;
        if (context != null) {
            // appKey is read here, before the initialized check, so a repeated init can still
            // change the key used for the delay lookup at the end.
            if (map.containsKey(StringDecoder3.decode(new byte[0], 227))) {
                this.appKey = (String) map.get(StringDecoder3.decode(new byte[0], 203));
            }
            // Keeps the application context rather than the passed one, so the singleton does not
            // hold the caller's component alive.
            this.context = context.getApplicationContext();
            SdkEnvironment.getInstance().setContext(this.context);
            try {
                // An optional string value is cached only when non-empty. A non-String value
                // throws ClassCastException, which is caught and printed.
                String value = (String) map.get(StringDecoder2.decode(new byte[0], 164));
                if (!TextUtils.isEmpty(value)) {
                    KeyValueCache.getInstance().put(StringDecoder3.decode(new byte[0], 71), value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            try {
                // Network setup failures are ignored so the rest of init still runs.
                NetworkInitializer.init(this.context);
            } catch (Exception unused) {
            }
            // The one-time setup: credentials, reflective hooks, environment start, measurement,
            // id restoration and background tasks.
            if (!this.initialized) {
                DeviceUtils2.prepare(context);
                if (map != null) {
                    if (map.containsKey(StringDecoder2.decode(new byte[0], 155))) {
                        this.appKey = (String) map.get(StringDecoder2.decode(new byte[0], 231));
                    }
                    if (map.containsKey(StringDecoder3.decode(new byte[0], 167))) {
                        this.userId = (String) map.get(StringDecoder3.decode(new byte[0], 142));
                    }
                    if (map.containsKey(StringDecoder3.decode(new byte[0], 171))) {
                        this.appSecret = (String) map.get(StringDecoder3.decode(new byte[0], 245));
                    }
                    if (map.containsKey(StringDecoder2.decode(new byte[0], 23))) {
                        this.deviceInfo = (String) map.get(StringDecoder3.decode(new byte[0], 159));
                    }
                    if (map.containsKey(StringDecoder3.decode(new byte[0], 247))) {
                        this.appName = (String) map.get(StringDecoder2.decode(new byte[0], 208));
                    }
                    // Each config item of type 287 or 94 builds an object reflectively from "" and
                    // the item's value, then calls a no-argument method on it. The first error
                    // stops the loop for all remaining items and is printed only in DEBUG.
                    try {
                        ServerConfig serverConfig = ConfigManager.getInstance().getSetting(SdkEnvironment.getInstance().getAppId());
                        if (serverConfig != null) {
                            List<ConfigItem> items = serverConfig.getItems();
                            if (items != null && items.size() > 0) {
                                for (ConfigItem configItem : items) {
                                    if (configItem.getType() == 287) {
                                        Class<?> cls = Class.forName(StringDecoder2.decode(new byte[0], 32));
                                        // Only the type-287 branch checks that context is non-null
                                        // before building the object.
                                        if (!(this.context == null || cls == null)) {
                                            Object pluginInstance = cls.getConstructor(String.class, String.class).newInstance("", configItem.getValue());
                                            if (pluginInstance != null) {
                                                cls.getMethod(StringDecoder2.decode(new byte[0], 37), new Class[0]).invoke(pluginInstance, new Object[0]);
                                            }
                                        }
                                    } else if (configItem.getType() == 94) {
                                        Class<?> extensionClass = Class.forName(StringDecoder3.decode(new byte[0], 112));
                                        if (extensionClass != null) {
                                            Object extensionInstance = extensionClass.getConstructor(String.class, String.class).newInstance("", configItem.getValue());
                                            if (extensionInstance != null) {
                                                extensionClass.getMethod(StringDecoder3.decode(new byte[0], 70), new Class[0]).invoke(extensionInstance, new Object[0]);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable configError) {
                        if (MBridgeConstans.DEBUG) {
                            configError.printStackTrace();
                        }
                    }
                    // The credentials are copied into SdkEnvironment before start is called, and
                    // start also receives the handler.
                    SdkEnvironment.getInstance().setAppKey(this.appKey);
                    SdkEnvironment.getInstance().setUserId(this.userId);
                    SdkEnvironment.getInstance().setAppSecret(this.appSecret);
                    SdkEnvironment.getInstance().setDeviceInfo(this.deviceInfo);
                    SdkEnvironment.getInstance().start(new b$6(this), this.handler);
                    Context applicationContext = this.context.getApplicationContext();
                    try {
                        // If Open Measurement is still inactive after activation, a detailed event
                        // is sent. An IllegalArgumentException from activation is logged and init
                        // continues.
                        Omid.activate(applicationContext);
                        if (!Omid.isActive()) {
                            new CrashReporter(applicationContext, 0).sendDetailedEvent("", "", "", "", StringDecoder2.decode(new byte[0], 29));
                        }
                    } catch (IllegalArgumentException omidError) {
                        Logger2.error(StringDecoder3.decode(new byte[0], 67), omidError.getMessage(), omidError);
                    }
                    // restore the saved ids from the key-value store, or from shared preferences when it is off
                    try {
                        Context storeContext = this.context.getApplicationContext();
                        String secondaryValue = "";
                        // The store is built at most once, and only when isEnabled is true. If
                        // building fails, kvStore stays null and the SharedPreferences branch
                        // below is used.
                        if (isEnabled() && this.kvStore == null) {
                            try {
                                this.kvStore = new FastKV.Builder(CacheManager.getDirPath(DirType.KV_STORE), Base64Utils.decode(StringDecoder3.decode(new byte[0], 171))).build();
                            } catch (Exception ignored) {
                                this.kvStore = null;
                            }
                        }
                        if (this.kvStore != null) {
                            String primaryValue = "";
                            try {
                                primaryValue = this.kvStore.getString(Base64Utils.decode(StringDecoder3.decode(new byte[0], 29)), "");
                                try {
                                    secondaryValue = this.kvStore.getString(Base64Utils.decode(StringDecoder2.decode(new byte[0], 252)), "");
                                } catch (Exception ignored) {
                                }
                            } catch (Exception ignored) {
                            }
                            // When both global ids are empty, they are first seeded from
                            // KeyValueCache.
                            if (TextUtils.isEmpty(SdkConstants.primaryId) && TextUtils.isEmpty(SdkConstants.secondaryId)) {
                                SdkConstants.primaryId = KeyValueCache.getInstance().get(StringDecoder2.decode(new byte[0], 173));
                                SdkConstants.secondaryId = KeyValueCache.getInstance().get(StringDecoder2.decode(new byte[0], 204));
                            }
                            // Values stored in kvStore win: if either one is non-empty, both
                            // overwrite the globals and the cache, even an empty one. For example,
                            // a stored pair ("P", "") sets the secondary id to "". If both stored
                            // values are empty but the globals are not, the globals are written
                            // back into kvStore.
                            if (!TextUtils.isEmpty(primaryValue) || !TextUtils.isEmpty(secondaryValue)) {
                                SdkConstants.primaryId = primaryValue;
                                SdkConstants.secondaryId = secondaryValue;
                                KeyValueCache.getInstance().put(StringDecoder2.decode(new byte[0], 132), SdkConstants.primaryId);
                                KeyValueCache.getInstance().put(StringDecoder2.decode(new byte[0], 56), SdkConstants.secondaryId);
                            } else if (!TextUtils.isEmpty(SdkConstants.primaryId) || !TextUtils.isEmpty(SdkConstants.secondaryId)) {
                                try {
                                    this.kvStore.putString(Base64Utils.decode(StringDecoder2.decode(new byte[0], 162)), SdkConstants.primaryId);
                                    this.kvStore.putString(Base64Utils.decode(StringDecoder3.decode(new byte[0], 198)), SdkConstants.secondaryId);
                                } catch (Exception ignored) {
                                }
                            }
                        } else {
                            // Same reconciliation as the FastKV branch, using private
                            // SharedPreferences (mode 0) as the store.
                            SharedPreferences sharedPreferences = storeContext.getSharedPreferences(Base64Utils.decode(StringDecoder3.decode(new byte[0], 233)), 0);
                            String primaryValue;
                            if (sharedPreferences != null) {
                                primaryValue = sharedPreferences.getString(Base64Utils.decode(StringDecoder2.decode(new byte[0], 214)), "");
                                secondaryValue = sharedPreferences.getString(Base64Utils.decode(StringDecoder2.decode(new byte[0], 24)), "");
                            } else {
                                primaryValue = "";
                            }
                            if (TextUtils.isEmpty(SdkConstants.primaryId) && TextUtils.isEmpty(SdkConstants.secondaryId)) {
                                SdkConstants.primaryId = KeyValueCache.getInstance().get(StringDecoder2.decode(new byte[0], 101));
                                SdkConstants.secondaryId = KeyValueCache.getInstance().get(StringDecoder2.decode(new byte[0], 157));
                            }
                            if (!TextUtils.isEmpty(primaryValue) || !TextUtils.isEmpty(secondaryValue)) {
                                SdkConstants.primaryId = primaryValue;
                                SdkConstants.secondaryId = secondaryValue;
                                KeyValueCache.getInstance().put(StringDecoder3.decode(new byte[0], 141), SdkConstants.primaryId);
                                KeyValueCache.getInstance().put(StringDecoder2.decode(new byte[0], 4), SdkConstants.secondaryId);
                            } else if ((!TextUtils.isEmpty(SdkConstants.primaryId) || !TextUtils.isEmpty(SdkConstants.secondaryId)) && sharedPreferences != null) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString(Base64Utils.decode(StringDecoder3.decode(new byte[0], 119)), SdkConstants.primaryId);
                                editor.putString(Base64Utils.decode(StringDecoder3.decode(new byte[0], 159)), SdkConstants.secondaryId);
                                editor.apply();
                            }
                        }
                    } catch (Throwable storeError) {
                        Logger2.error(StringDecoder3.decode(new byte[0], 182), storeError.getMessage(), storeError);
                    }
                    try {
                        // When MBridgeConstans.INIT_UA_IN is set, a task always goes to the main
                        // pool. Otherwise, off the main thread the plugin loads inline, and on the
                        // main thread a task goes to the pool instead, keeping reflective loading
                        // off the UI thread.
                        if (MBridgeConstans.INIT_UA_IN) {
                            executor = ThreadPools.getMainPool();
                            task = new b$2(this);
                            executor.execute(task);
                        } else if (Looper.myLooper() != Looper.getMainLooper()) {
                            loadExternalPlugin();
                        } else {
                            executor = ThreadPools.getMainPool();
                            task = new b$3(this);
                            executor.execute(task);
                        }
                    } catch (Exception executorError) {
                        Logger2.debug(StringDecoder2.decode(new byte[0], 46), executorError.getMessage());
                    }
                    // Set only after every step above returns, so an uncaught exception earlier
                    // leaves initialized false and the next init call runs the setup again.
                    ThreadPools.getIoPool().execute(new b$4(this));
                    StartupTasks.run(this.context);
                    this.initialized = true;
                }
            } else {
                // A repeated init call reports and returns here, so only the first call reaches
                // the delayed refresh below.
                new CrashReporter(context).report();
                return;
            }
            // The delay comes from the unit setting for appKey. Any value other than 1300 posts a
            // device refresh that many milliseconds later on the main handler; for example, 3000
            // refreshes after about three seconds, while exactly 1300 posts nothing.
            long delay = ConfigManager.getInstance().getUnitSetting(this.appKey).getDelayMillis();
            if (delay != 1300) {
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        DeviceUtils2.refresh(context);
                    }
                }, delay);
            }
        }
    }

    /**
     * Removes every pending callback and message from the handler, including the delayed device
     * refresh and any queued report batches.
     */
    public final void cancelMessages() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Queues every kind of pending data as a message to the handler. Any exception stops the
     * remaining steps and is logged only in DEBUG.
     */
    public final void sendPendingReports() {
        if (this.context != null && this.handler != null) {
            try {
                // Up to five report records per pass when the switch is on, otherwise one.
                int limit = 5;
                if (!SwitchConfig.getInstance().getBoolean(StringDecoder2.decode(new byte[0], 96), false)) {
                    limit = 1;
                }
                ReportConfig.getInstance();
                List<ReportRecord> records = null;
                Context context = this.context;
                // The table is queried only when its count is above zero.
                if (context != null && ReportStore.getInstance(DatabaseHelper.getInstance(context)).getCount() > 0) {
                    records = ReportStore.getInstance(DatabaseHelper.getInstance(context)).query(limit);
                }
                if (records != null && records.size() > 0) {
                    Message recordsMessage = this.handler.obtainMessage();
                    recordsMessage.what = 2;
                    recordsMessage.obj = records;
                    this.handler.sendMessage(recordsMessage);
                }
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this.context);
                EventStore eventStore = EventStore.getInstance(databaseHelper);
                // Events are sent only once at least 20 are stored, and 20 at a time. Stats need
                // strictly more than 20: with 20 rows nothing is sent, with 21 a batch of 20 goes
                // out.
                if (eventStore.getCount() >= 20) {
                    String events = EventRecord.toReportString(eventStore.query(20));
                    Message eventMessage = Message.obtain();
                    eventMessage.obj = events;
                    eventMessage.what = 4;
                    this.handler.sendMessage(eventMessage);
                }
                StatStore statStore = StatStore.getInstance(databaseHelper);
                if (statStore.getCount() > 20) {
                    List<StatRecord> stats = statStore.query(20);
                    String str = null;
                    if (stats != null && stats.size() > 0) {
                        StringBuffer stringBuffer = new StringBuffer();
                        for (StatRecord stat : stats) {
                            // The permission is checked for each record. When it is allowed,
                            // result and detail fields are added, and extra's separator text
                            // differs between the two branches.
                            if (AuthorityManager.getInstance().isAllowed(StringDecoder3.decode(new byte[0], 29))) {
                                stringBuffer.append(StringDecoder3.decode(new byte[0], 70) + stat.getKey());
                                stringBuffer.append(StringDecoder3.decode(new byte[0], 52) + stat.getName());
                                stringBuffer.append(StringDecoder3.decode(new byte[0], 62) + stat.getValue());
                                stringBuffer.append(StringDecoder3.decode(new byte[0], 186) + stat.getTimestamp());
                                stringBuffer.append(StringDecoder3.decode(new byte[0], 142));
                                stringBuffer.append(StringDecoder2.decode(new byte[0], 140) + stat.getExtra());
                                stringBuffer.append(StringDecoder3.decode(new byte[0], 78) + stat.getResult());
                                stringBuffer.append(StringDecoder2.decode(new byte[0], 95) + stat.getDetail());
                            } else {
                                stringBuffer.append(StringDecoder3.decode(new byte[0], 194) + stat.getKey());
                                stringBuffer.append(StringDecoder2.decode(new byte[0], 15) + stat.getName());
                                stringBuffer.append(StringDecoder2.decode(new byte[0], 149) + stat.getValue());
                                stringBuffer.append(StringDecoder3.decode(new byte[0], 152) + stat.getTimestamp());
                                stringBuffer.append(StringDecoder2.decode(new byte[0], 67));
                                stringBuffer.append(StringDecoder2.decode(new byte[0], 126) + stat.getExtra());
                            }
                            // Records with status 1 get an extra marker. Every record then ends
                            // with its count and a closing piece.
                            if (stat.getStatus() == 1) {
                                stringBuffer.append(StringDecoder3.decode(new byte[0], 185));
                            }
                            stringBuffer.append(StringDecoder3.decode(new byte[0], 92) + stat.getCount() + StringDecoder2.decode(new byte[0], 13));
                        }
                        str = stringBuffer.toString();
                    }
                    // The message is sent even when no stats came back and str is null. The
                    // handler then drops it because the payload is empty.
                    Message statMessage = Message.obtain();
                    statMessage.obj = str;
                    statMessage.what = 5;
                    this.handler.sendMessage(statMessage);
                }
                // every file left in the report directory is handed to the handler
                String dirPath = CacheManager.getDirPath(DirType.PENDING_REPORTS);
                File file = new File(dirPath);
                if (file.exists() && file.isDirectory()) {
                    if (file.list().length > 0) {
                        for (String name : file.list()) {
                            // Each entry is posted as its own code-3 message, with the path built
                            // from the directory, a separator and the entry name.
                            File reportFile = new File(dirPath + StringDecoder2.decode(new byte[0], 57) + name);
                            Message fileMessage = Message.obtain();
                            fileMessage.obj = reportFile;
                            fileMessage.what = 3;
                            this.handler.sendMessage(fileMessage);
                        }
                    }
                }
            } catch (Exception e) {
                if (MBridgeConstans.DEBUG) {
                    Logger2.debug(StringDecoder2.decode(new byte[0], 208), e.getMessage());
                }
            }
        }
    }

    /**
     * Reads an int flag from private preferences once and caches the result: 0 or a missing entry
     * means enabled, any other value, such as 1, means disabled. Before context is set it returns
     * true without caching.
     */
    public final boolean isEnabled() {
        if (this.context != null && this.enabled == null) {
            boolean enabledValue = false;
            int flag = this.context.getSharedPreferences(StringDecoder3.decode(new byte[0], 65), 0).getInt(StringDecoder3.decode(new byte[0], 152), 0);
            this.enabled = new AtomicBoolean(true);
            AtomicBoolean atomicBoolean = this.enabled;
            if (flag == 0) {
                enabledValue = true;
            }
            atomicBoolean.set(enabledValue);
        }
        AtomicBoolean current = this.enabled;
        return current != null ? current.get() : true;
    }
}
