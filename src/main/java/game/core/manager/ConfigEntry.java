package game.core.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.adbridge.RequestBuilder;
import com.device.DeviceInfo;
import com.gardadex.RemoteConfig;
import com.pi.analytics.AnalyticsHub;
import com.r.social.SocialManager;
import com.selnedor.NoticeActivity;
import com.vivo.mobilead.util.thread.ThreadUtils;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.yh.gdahc.vivo.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ad.sdk.config.AdListener;
import ad.sdk.config.SplashManager;
import ads.core.agent.host.AppContextHolder;
import ads.ui.overlay.AssetReader;
import ads.ui.overlay.Base64Codec;
import ads.ui.overlay.PrefsStore;
import app.account.callback.ResultCallback;
import app.account.callback.VivoAccountListener;
import app.account.login.AccountLoginManager;
import app.account.model.TaskManager;
import app.ads.manager.RequestHub;
import app.ads.service.AdUtils;
import app.analytics.event.store.cache.EventReporter2;
import app.assets.xml.config.NotchHelper;
import app.cache.wrap.ShareCache;
import app.config.xml.ActivityTargetProvider;
import app.core.util.cache.ConfigManager;
import app.deviceid.DeviceIdManager;
import app.dialog.CenterDialog.DeviceIdentity;
import app.hook.AdSdkContext;
import app.promo.dialog.ads.AppUtils;
import app.sdk.core.SdkInitializer;
import app.sdk.core.config.xml.ConfigLoader;
import app.sdk.lifecycle.DataPopulator;
import app.sdk.lifecycle.EventParams;
import app.share.nav.ShareLauncher;
import app.version.VersionChecker;
import game.core.common.ui.util.Logger2;
import game.text.codec.strings.decode.StringDecoder2;
import game.text.codec.strings.decode.StringDecoder;
import identifier.sdk.remote.service.client.IdentifierClient;
import sdk.client.widget.dialog.PayDialog;

/**
 * The game core: every call that the Unity game makes through UnityGameActivity lands here and is
 * handed to the part of the app that does it. It observes the activity's lifecycle and hands it
 * on to the modules of RequestHub.
 */
public class ConfigEntry implements DefaultLifecycleObserver {

    public interface AdRenderCallback {
        void onResult(boolean success, String data);
    }

    public interface ExitCallback {
        void onExit();
    }

    /** The request code of requestPermissions, which UnityGameActivity answers. */
    public static final int PERMISSION_REQUEST = 1;

    private static final String TAG = "ConfigEntry";

    private static final long SHOCK_MILLIS = 100L;

    private static final ConfigEntry instance = new ConfigEntry();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private boolean keyEnable = true;
    private Runnable keyTask;
    private ExitCallback exitCallback;
    private boolean forceUpdate;
    private ConfigLoader gameConfig;
    private String sceneName = "";
    private final Map<String, String> nodeInfos = new HashMap<>();
    private String gameName = "";
    private String xyxConfig = "";
    private boolean updateHidden;
    private int domainType;

    public static ConfigEntry getInstance() {
        return instance;
    }

    private Context context() {
        return activity != null ? activity : AdSdkContext.getInstance().getContext();
    }

    // ---- Lifecycle and init ----

    public void initContext(Activity activity) {
        this.activity = activity;
        if (RequestHub.dbHelper != null) {
            RequestHub.dbHelper.init(activity);
        }
        if (RequestHub.lifecycleCallback != null) {
            RequestHub.lifecycleCallback.init(activity);
        }
        if (RequestHub.activityHook != null) {
            RequestHub.activityHook.init(activity);
        }
        final Context app = activity.getApplicationContext();
        ThreadUtils.executeOnSmallPool(new Runnable() {
            @Override
            public void run() {
                AdSdkContext.getInstance().setAdId(IdentifierClient.IdentifierClientHolder.instance.getIdentifier(app, "OAID"));
            }
        });
        // the start: the age and privacy consent, then the splash step, before the game goes on
        SplashManager.start(activity);
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        Activity activity = (Activity) owner;
        if (RequestHub.dbHelper != null) {
            RequestHub.dbHelper.onActivityCreate(activity);
        }
        if (RequestHub.lifecycleCallback != null) {
            RequestHub.lifecycleCallback.onActivityCreate(activity);
        }
        if (RequestHub.activityHook != null) {
            RequestHub.activityHook.onActivityCreate(activity);
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        Activity activity = (Activity) owner;
        if (RequestHub.dbHelper != null) {
            RequestHub.dbHelper.onActivityResume(activity);
        }
        if (RequestHub.lifecycleCallback != null) {
            RequestHub.lifecycleCallback.onActivityResume(activity);
        }
        if (RequestHub.activityHook != null) {
            RequestHub.activityHook.onActivityResume(activity);
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        Activity activity = (Activity) owner;
        if (RequestHub.dbHelper != null) {
            RequestHub.dbHelper.onActivityPause(activity);
        }
        if (RequestHub.lifecycleCallback != null) {
            RequestHub.lifecycleCallback.onActivityPause(activity);
        }
        if (RequestHub.activityHook != null) {
            RequestHub.activityHook.onActivityPause(activity);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        Activity activity = (Activity) owner;
        if (RequestHub.dbHelper != null) {
            RequestHub.dbHelper.onActivityDestroy(activity);
        }
        if (RequestHub.lifecycleCallback != null) {
            RequestHub.lifecycleCallback.onActivityDestroy(activity);
        }
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    /** Whether RequestHub holds a module in the slot of this name. */
    public boolean isExistModule(String name) {
        try {
            return RequestHub.class.getField(name).get(null) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    /** Sets whether key events reach the game, at once or after delay milliseconds. */
    public void setKeyEnable(final boolean enable, long delay) {
        if (keyTask != null) {
            handler.removeCallbacks(keyTask);
            keyTask = null;
        }
        if (delay <= 0) {
            keyEnable = enable;
            return;
        }
        keyTask = new Runnable() {
            @Override
            public void run() {
                keyEnable = enable;
                keyTask = null;
            }
        };
        handler.postDelayed(keyTask, delay);
    }

    /** Key events go to the game whenever it is in front. */
    public boolean isKey() {
        return true;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setExitCallBack(ExitCallback callback) {
        this.exitCallback = callback;
    }

    /**
     * Reads the game's config and tells the game whether there is one (1) or not (0), then asks
     * it which scene it shows. The config is read from the app's own files at once, so the
     * timeout is never reached.
     */
    public void initGameConfig(int timeout) {
        gameConfig = ConfigLoader.load(context());
        EventBus.getDefault().post(new AdListener(4, gameConfig == null ? "" : gameConfig.getXmlText(), gameConfig == null ? 0 : 1));
        EventBus.getDefault().post(new AdListener(9));
    }

    // ---- Permissions ----

    public boolean grantedPermission(String permission) {
        return context().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(String permission) {
        activity.requestPermissions(new String[]{permission}, PERMISSION_REQUEST);
    }

    // ---- Device and system info ----

    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return NotchHelper.hasNotch(activity);
    }

    /** The safe area of the screen as "left top right bottom". */
    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return NotchHelper.getSafeArea(activity).flattenToString();
    }

    public String getAndroidId() {
        return ads.ui.overlay.DeviceInfo.getAndroidId(context());
    }

    public String getImei() {
        return ads.ui.overlay.DeviceInfo.getDeviceId(context());
    }

    public String getImsi() {
        return ads.ui.overlay.DeviceInfo.getSubscriberId(context());
    }

    /** The advertising id, once the background lookup that initContext starts has found it. */
    public String getOaid() {
        String oaid = AdSdkContext.getInstance().getAdId();
        return oaid == null ? "" : oaid;
    }

    public String getUuid() {
        return DeviceIdManager.getInstance().getDeviceId();
    }

    public String getDnid() {
        return DeviceIdManager.getInstance().loadSourceId();
    }

    public String getIp() {
        InetAddress address = ads.ui.overlay.DeviceInfo.getLocalIpAddress();
        return address == null ? "" : address.getHostAddress();
    }

    /** The city of the last known location, or "" when there is none. */
    public String getCity() {
        try {
            LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null && Geocoder.isPresent()) {
                List<Address> addresses = new Geocoder(context()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                    return addresses.get(0).getLocality();
                }
            }
        } catch (Exception e) {
            // no location permission or no geocoder: the city is unknown
        }
        return "";
    }

    public String getWifiSSID() {
        return DeviceInfo.getWifiSsid();
    }

    public int getCurBatteryLev() {
        return DeviceInfo.getBatteryLevel();
    }

    /** The type of the active network (ConnectivityManager.TYPE_*), or -1 when none is connected. */
    public int getNetState() {
        NetworkInfo info = ((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public int getMusicVolume() {
        return ((AudioManager) context().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public String getOpenGLVersion() {
        return ((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().getGlEsVersion();
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public int getIsHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            return "harmony".equalsIgnoreCase(String.valueOf(brand)) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The MD5 of the app's signing certificate in lower-case hex, or "" when it has none. */
    public String getSignature() {
        try {
            Context context = context();
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getPkgName() {
        return context().getPackageName();
    }

    public String getVerName() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getAppName() {
        return context().getApplicationInfo().loadLabel(context().getPackageManager()).toString();
    }

    public void shockPhone() {
        shockPhoneTime(SHOCK_MILLIS);
    }

    public void shockPhoneTime(long time) {
        Vibrator vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(time);
        }
    }

    public void showToast(String msg) {
        app.log.core.client.ui.StringDecoder3.showToast(context(), msg);
    }

    // ---- Ads: the ad positions of assets/ad_positions.json, through the ad hub (AppContextHolder), its vivo adapter and the vivo ad SDK; the results reach Unity through AdPositions ----

    private final AdPositions adPositions = new AdPositions();

    private AdPositions ads() {
        return adPositions.start();
    }

    public void closeAd(String adName) {
        ads().close(adName);
    }

    /** Closes each ad that the scene opened with openAutoPos. */
    public void closeAutoPos(String type) {
        for (String name : ads().scene(type)) {
            adPositions.close(name);
        }
    }

    public void closeMSGAD(String adName) {
        ads().closeView(adName);
    }

    /** Reports that the game showed an ad of its own (adInfo, JSON) to the event reporter module. */
    public void exposure(String adInfo, String outIp) {
        if (RequestHub.eventReporter != null) {
            HashMap<String, String> params = ConfigManager.parseParams(adInfo);
            params.put("ip", outIp);
            RequestHub.eventReporter.report(context(), "exposure", params);
        }
    }

    /** The value of a field of the ad position, "" when there is none. */
    public String getAdPositionParam(String platform, String param) {
        AdPositions.Position p = ads().get(platform);
        return p == null ? "" : p.get(param);
    }

    /** The height in pixels of the banner that the position shows, 0 when none shows. */
    public int getBannerHeight(String id) {
        return ads().viewHeight(id);
    }

    /** 1 while ads are hidden (setHideAdFlag), else 0. */
    public int getHideAdFlag() {
        return AppContextHolder.getInstance().isAdEnabled() ? 0 : 1;
    }

    public String getNativeData(String value) {
        return ads().nativeData(value);
    }

    public int getVideoLimitOpenNum() {
        return ads().videoOpensLeft();
    }

    /** Whether the ad may open at the game's level: from the position's "level" on. */
    public boolean isAdBeOpenInLevel(String adKey, int fishLevel) {
        AdPositions.Position p = ads().get(adKey);
        return p != null && fishLevel >= p.json.optInt("level", 0);
    }

    public boolean isAdReady(String adType) {
        return ads().isReady(adType);
    }

    public boolean isAdTypeExist(String adType) {
        return ads().get(adType) != null;
    }

    public void openAd(String adType) {
        ads().open(adType, null);
    }

    /** Opens the ad with its size and place on the screen. */
    public void openAd(String adName, int scaleX, int scaleY, int unionX, int unionY) {
        ads().open(adName, ConfigManager.parseParams(RequestBuilder.build("", scaleX, scaleY, unionX, unionY, 0)));
    }

    /** Opens each ad that the scene lists (assets/ad_positions.json, "auto"). */
    public void openAutoPos(String funcName) {
        for (String name : ads().scene(funcName)) {
            adPositions.open(name, null);
        }
    }

    public void openYsAd(String str, int lockadid, int priority, int width) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("lock", String.valueOf(lockadid));
        extra.put("priority", String.valueOf(priority));
        extra.put("width", String.valueOf(width));
        ads().open(str, extra);
    }

    public void setHideAdFlag(int flag) {
        AppContextHolder.getInstance().setAdEnabled(flag == 0);
    }

    /** Opens the message ad with the game's data for it (JSON). */
    public void showMsgAD(String adName, String adData) {
        ads().open(adName, ConfigManager.parseParams(adData));
    }

    /** Reads the ad positions again and loads them. */
    public void updateADCfg() {
        adPositions.restart();
    }

    public void openYsAdLimitSize(String str_ad, int lockscale, int adscale, int adunion, int ttl_leng, int source_id) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("lock", String.valueOf(lockscale));
        extra.put("scale", String.valueOf(adscale));
        extra.put("union", String.valueOf(adunion));
        extra.put("ttl", String.valueOf(ttl_leng));
        extra.put("source", String.valueOf(source_id));
        ads().open(str_ad, extra);
    }

    // ---- Cross-promotion, store and links: the cross-promotion config (games, the more-games page) of the game's
    // server; links that leave the app go out as ACTION_VIEW intents; downloads go through TaskManager and FileOpener ----

    public void OpenWebGLGame(String game_url) {
        openPage(game_url, null, null);
    }

    /** Downloads the APK of the cross-promotion config's game with this id and hands it to the installer. */
    public void downloadApp(final String app_id) {
        GameServerClient.send("config/get", GameServerClient.body("name", "xyx"), new GameServerClient.Answer() {
            @Override
            public void onAnswer(GameServerClient.Reply reply) {
                JSONArray games = jsonArray(reply);
                for (int i = 0; i < games.length(); i++) {
                    JSONObject game = games.optJSONObject(i);
                    if (game != null && app_id.equals(game.optString("id"))) {
                        TaskManager.TaskInfo task = new TaskManager.TaskInfo(serverUrl(game.optString("apk")));
                        task.setTitle(game.optString("name"));
                        task.setId(app_id);
                        TaskManager.getInstance(context()).submit(task);
                        return;
                    }
                }
                Logger2.warn(TAG, "no game " + app_id + " to download");
            }
        });
    }

    /** The cross-promotion config that requestXyxConfig fetched last, or "". */
    public String getXyxConfigString() {
        return xyxConfig;
    }

    /** Whether the game's server has a more-games page. */
    public boolean isMoreGameBtn() {
        return !GameServerClient.data("config/get", GameServerClient.body("name", "moreGame")).isEmpty();
    }

    /** This app's page in the store. */
    public void openAppraise() {
        view("market://details?id=" + context().getPackageName(), null);
    }

    /** 1 when an app took the link, else 0. */
    public int openDeepLink(String dpLink) {
        return view(dpLink, null) ? 1 : 0;
    }

    public void openMarket(String strUrl) {
        view(strUrl, null);
    }

    /** The store's page of this app package, or the address when no store takes it. */
    public void openMarketPlus(String strAppPkg, String strAppUrl) {
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + strAppPkg));
        view(store.resolveActivity(context().getPackageManager()) != null ? store.getDataString() : strAppUrl, null);
    }

    public void openMoreGame() {
        openServerPage("moreGame", "");
    }

    /** Starts the first installed app of these packages (comma-separated), else the store's page of the first. */
    public void pullLaunchAppList(String result) {
        String[] packages = result.split(",");
        for (String name : packages) {
            Intent launch = context().getPackageManager().getLaunchIntentForPackage(name.trim());
            if (launch != null) {
                context().startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
        }
        view("market://details?id=" + packages[0].trim(), null);
    }

    /** Fetches the cross-promotion config (its games) from the game's server and keeps it. */
    public void requestXyxConfig(String content) {
        GameServerClient.send("config/get", GameServerClient.body("name", "xyx", "content", content), new GameServerClient.Answer() {
            @Override
            public void onAnswer(GameServerClient.Reply reply) {
                xyxConfig = reply.code == 0 ? reply.data : "";
            }
        });
    }

    /** A click on, or a showing of, a cross-promotion entry goes to the app's event reporter. */
    public void xyxAdClickExposure(boolean isClick, String adInfo) {
        EventReporter2.getInstance().reportEvent(isClick ? "xyx_click" : "xyx_exposure", values("ad", adInfo));
    }

    /** Hands a link to the app that takes it, outside this one; false when none does. */
    private boolean view(String link, String pkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context().startActivity(pkg == null ? intent : intent.setPackage(pkg));
            return true;
        } catch (ActivityNotFoundException e) {
            Logger2.warn(TAG, "no app takes " + link);
            return false;
        }
    }

    // ---- Pay and orders: the purchase dialog PayDialog, then vivo's billing (VivoUnionSDK); the billing points are assets/billing_points.json ----

    /** The billing points: pay types, each with its items (id, name, desc, price in fen). */
    private static final String BILLING_POINTS = "billing_points.json";

    /**
     * The result codes that UnityGameActivity.PayResultCallUnity tells apart, read from the same
     * string tables: paid, failed and cancelled, in the order in which it tests them.
     */
    private static final String PAY_PAID = StringDecoder2.decode(new byte[]{}, 42);
    private static final String PAY_FAILED = StringDecoder.decode(new byte[]{}, 211);
    private static final String PAY_CANCELLED = StringDecoder2.decode(new byte[]{}, 133);

    /** Set in the app's preferences once an order of this device was paid. */
    private static final String CHARGE_STATUS = "charge_status";

    private JSONObject billing;
    /** Paid orders that the game has not yet reported delivered, by order number. */
    private final Map<String, JSONObject> unshipped = new LinkedHashMap<>();
    private final List<Runnable> afterMissedOrders = new ArrayList<>();
    private boolean consumeOrderSwitch;
    private int orderCount;

    private JSONObject billing() {
        if (billing == null) {
            try {
                billing = new JSONObject(AssetReader.readAsset(BILLING_POINTS, context()));
            } catch (JSONException e) {
                Logger2.logError(TAG, "no billing points", e);
                billing = new JSONObject();
            }
        }
        return billing;
    }

    private JSONArray feeItems(int type) {
        JSONArray types = billing().optJSONArray("payTypes");
        for (int i = 0; types != null && i < types.length(); i++) {
            JSONObject payType = types.optJSONObject(i);
            if (payType.optInt("type") == type) {
                return payType.optJSONArray("items");
            }
        }
        return null;
    }

    private JSONObject feeItem(int type, int id) {
        JSONArray items = feeItems(type);
        for (int i = 0; items != null && i < items.length(); i++) {
            if (items.optJSONObject(i).optInt("id") == id) {
                return items.optJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Shows the billing point's name and price in the purchase dialog; confirming hands the order
     * to vivo's billing. The result reaches Unity as code 11. The price is always the billing
     * point's; order is the game's order number, or empty for a new one.
     */
    private void pay(int type, final int payID, String order) {
        final JSONObject item = feeItem(type, payID);
        final String orderNo = TextUtils.isEmpty(order) ? payID + "_" + System.currentTimeMillis() + "_" + (++orderCount) : order;
        if (item == null || activity == null) {
            payResult(PAY_FAILED, payID, "no billing point " + payID, orderNo);
            return;
        }
        final String name = item.optString("name");
        final PayDialog dialog = new PayDialog(activity, item.optInt("price"), name);
        final boolean[] confirmed = {false};
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmed[0] = true;
                dialog.dismiss();
                startSdk();
                VivoPayInfo info = new VivoPayInfo.Builder()
                        .setCpOrderNo(orderNo)
                        .setProductName(name)
                        .setProductDesc(item.optString("desc"))
                        .setOrderAmount(String.valueOf(item.optInt("price")))
                        .build();
                VivoUnionSDK.pay(activity, info, new VivoPayCallback() {
                    @Override
                    public void onVivoPayResult(int code, OrderResultInfo result) {
                        if (code != 0) {
                            payResult(PAY_FAILED, payID, name + " " + code, orderNo);
                            return;
                        }
                        PrefsStore.putInt(CHARGE_STATUS, 1);
                        unshipped.put(orderNo, order(orderNo, result.getTransNo(), payID, name));
                        payResult(PAY_PAID, payID, name, orderNo);
                        if (consumeOrderSwitch) {
                            consumePayOrder(orderNo);
                        }
                    }
                });
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!confirmed[0]) {
                    payResult(PAY_CANCELLED, payID, name, orderNo);
                }
            }
        });
        dialog.show();
    }

    private static void payResult(String code, int payID, String msg, String orderNo) {
        EventBus.getDefault().post(new AdListener(11, code, payID, msg, orderNo));
    }

    private static JSONObject order(String orderNo, String transNo, int payID, String name) {
        JSONObject order = new JSONObject();
        try {
            order.put("order", orderNo).put("transNo", transNo).put("id", payID).put("name", name);
        } catch (JSONException e) {
            // the keys are not null
        }
        return order;
    }

    /** The billing point that an order number made here names, or 0 for the game's own numbers. */
    private static int payIdOf(String orderNo) {
        try {
            return Integer.parseInt(orderNo.substring(0, orderNo.indexOf('_')));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Asks vivo's billing for the paid orders not yet reported complete, adds them, then runs next. */
    private void queryMissedOrders(Runnable next) {
        startSdk();
        afterMissedOrders.add(next);
        VivoUnionSDK.queryMissOrderResult(openId);
    }

    private final MissOrderEventHandler missedOrders = new MissOrderEventHandler() {
        @Override
        public void process(List<OrderResultInfo> orders) {
            for (OrderResultInfo result : orders) {
                String orderNo = result.getCpOrderNumber();
                if (!unshipped.containsKey(orderNo)) {
                    unshipped.put(orderNo, order(orderNo, result.getTransNo(), payIdOf(orderNo), ""));
                }
            }
            List<Runnable> next = new ArrayList<>(afterMissedOrders);
            afterMissedOrders.clear();
            for (Runnable r : next) {
                r.run();
            }
        }
    };

    /** Hands Unity each paid, undelivered order (all when orderNo is empty) as a payment (code 11). */
    private void deliverMissedOrders(final String orderNo) {
        queryMissedOrders(new Runnable() {
            @Override
            public void run() {
                for (JSONObject order : new ArrayList<>(unshipped.values())) {
                    if (TextUtils.isEmpty(orderNo) || orderNo.equals(order.optString("order"))) {
                        payResult(PAY_PAID, order.optInt("id"), order.optString("name"), order.optString("order"));
                    }
                }
            }
        });
    }

    /** Whether orderNo is paid and not delivered: Unity hears it as paid or failed (code 11). */
    public void checkOrderId(String orderId) {
        JSONObject order = unshipped.get(orderId);
        if (order != null) {
            payResult(PAY_PAID, order.optInt("id"), order.optString("name"), orderId);
        } else {
            payResult(PAY_FAILED, payIdOf(orderId), "no paid order " + orderId, orderId);
        }
    }

    /** Reports the order delivered to vivo's billing; returns the order, or "" when none is open. */
    public String consumePayOrder(String orderDesc) {
        JSONObject order = unshipped.remove(orderDesc);
        if (order == null) {
            return "";
        }
        VivoUnionSDK.reportOrderComplete(Collections.singletonList(order.optString("transNo")), false);
        return order.toString();
    }

    /** 1 once an order of this device was paid, else 0. */
    public int getChargeStatus() {
        return PrefsStore.getInt(CHARGE_STATUS, 0);
    }

    /** Whether a paid order is reported delivered at once, so that it never comes back as lost. */
    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public String getDefaultFeeInfo() {
        return getFeeInfoByType(getDefaultPayType());
    }

    public String getDefaultFeeItem(int index) {
        return getFeeItemByTypeAndId(getDefaultPayType(), index);
    }

    public int getDefaultPayType() {
        return billing().optInt("defaultPayType");
    }

    /** The billing points of the pay type as a JSON array, or "" for an unknown type. */
    public String getFeeInfoByType(int id) {
        JSONArray items = feeItems(id);
        return items == null ? "" : items.toString();
    }

    /** The billing point as JSON, or "" when the pay type has no such id. */
    public String getFeeItemByTypeAndId(int money, int payKey) {
        JSONObject item = feeItem(money, payKey);
        return item == null ? "" : item.toString();
    }

    public void getLostOrderData() {
        deliverMissedOrders("");
    }

    public void getLostOrderDataV3() {
        deliverMissedOrders("");
    }

    public void getOrderData(String tag) {
        deliverMissedOrders(tag);
    }

    public void getOrderDataV3(String tag) {
        deliverMissedOrders(tag);
    }

    /**
     * The product list: every billing point of every pay type, as the fee queries give them, to
     * Unity through UnityGameActivity.event(String)'s second branch (the text that it looks for,
     * its separator, then the list).
     */
    public void getProdouctData() {
        EventBus.getDefault().post(StringDecoder.decode(new byte[]{}, 200) + StringDecoder2.decode(new byte[]{}, 194) + products());
    }

    /** The product list, v3: the same list through event(String)'s third branch. */
    public void getProdouctDataV3() {
        EventBus.getDefault().post(StringDecoder.decode(new byte[]{}, 43) + StringDecoder.decode(new byte[]{}, 76) + products());
    }

    private String products() {
        JSONArray all = new JSONArray();
        JSONArray types = billing().optJSONArray("payTypes");
        for (int i = 0; types != null && i < types.length(); i++) {
            JSONArray items = types.optJSONObject(i).optJSONArray("items");
            for (int j = 0; items != null && j < items.length(); j++) {
                all.put(items.optJSONObject(j));
            }
        }
        return all.toString();
    }

    /** The paid, undelivered orders known so far as a JSON array. */
    public String getUnshippedOrderList() {
        return new JSONArray(unshipped.values()).toString();
    }

    /** Asks vivo's billing for missed orders too, then hands Unity the list (code 26). */
    public void getUnshippedOrderListInThread() {
        queryMissedOrders(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new AdListener(26, "0", getUnshippedOrderList()));
            }
        });
    }

    public boolean isBillingPointExist(String payKey) {
        try {
            return feeItem(getDefaultPayType(), Integer.parseInt(payKey)) != null;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** vivo's billing takes orders once a vivo account is signed in. */
    public boolean isPayReady() {
        return openId != null;
    }

    public void orderPay(int payID) {
        pay(getDefaultPayType(), payID, "");
    }

    /** The second number is not used: the price is always the billing point's. */
    public void orderPay(int id, int ttl) {
        pay(getDefaultPayType(), id, "");
    }

    public void orderPay(int id, String ttl) {
        pay(getDefaultPayType(), id, ttl);
    }

    public void orderPay(int id, int payID, String channel) {
        pay(getDefaultPayType(), id, channel);
    }

    public void orderPay(int id, int payID, int price, String payOrder) {
        pay(getDefaultPayType(), id, payOrder);
    }

    public void orderPay(int id, int payID, String payOrder, String prizeName, int width, String ttl, String cost, String size) {
        pay(getDefaultPayType(), id, payOrder);
    }

    public void orderPay(int id, int payID, String payOrder, String prizeName, int width, String ttl, String cost, String size, String id2) {
        pay(getDefaultPayType(), id, payOrder);
    }

    /** The map names the billing point under "id" and may give the game's order number under "order". */
    public void orderPay(HashMap<String, String> payID) {
        try {
            pay(getDefaultPayType(), Integer.parseInt(payID.get("id")), payID.get("order"));
        } catch (NumberFormatException e) {
            payResult(PAY_FAILED, 0, "no billing point " + payID.get("id"), "");
        }
    }

    public void orderPay(int id, HashMap<String, String> ttl) {
        pay(getDefaultPayType(), id, ttl.get("order"));
    }

    /** The text is a JSON object with the keys of the map form. */
    public void orderPay(String payID) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(payID);
            map.put("id", json.optString("id"));
            map.put("order", json.optString("order"));
        } catch (JSONException e) {
            map.put("id", payID);
        }
        orderPay(map);
    }

    public void orderPayWithType(int payID, int type, int price, String payOrder) {
        pay(type, payID, payOrder);
    }

    public void replenishmentPayOrder() {
        deliverMissedOrders("");
    }

    public void setConsumeOrderSwitch(boolean enable) {
        this.consumeOrderSwitch = enable;
    }

    /** vivo's own cashier offers the pay channels, so there is none to put first here. */
    public void setPayWxFirst() {
    }

    /** vivo's own cashier offers the pay channels, so there is none to put first here. */
    public void setPayZfbFirst() {
    }

    /** Tells the player that the payment failed, in the purchase dialog without its buttons. */
    public void showPayFailDialog() {
        if (activity == null) {
            return;
        }
        PayDialog dialog = new PayDialog(activity, 0, activity.getString(R.string.pay_failed));
        dialog.setPositiveListener(null);
        dialog.setNegativeListener(null);
        dialog.show();
    }

    public void updateOrderState(String orderId) {
        consumePayOrder(orderId);
    }

    public void updateOrderStateV3(String orderId) {
        consumePayOrder(orderId);
    }

    // ---- Login, account and social: the account side goes to the vivo account manager AccountLoginManager and vivo's sign-in (VivoUnionSDK); the social side (share, WeChat's customer service and mini programs, and login and user info when the type names a social agent) goes to the social manager SocialManager and its agents ----

    private String openId;
    private String authToken;
    private String userName;

    /** Starts vivo's SDK once, with the app's id, and hears its missed orders. */
    private void startSdk() {
        SdkInitializer.getInstance().start(context(), getAppid());
        VivoUnionSDK.registerMissOrderEventHandler(context(), missedOrders);
    }

    /** The signed-in account as JSON (openId, authToken, userName), or "" when none is. */
    private String userInfo() {
        if (openId == null) {
            return "";
        }
        try {
            return new JSONObject().put("openId", openId).put("authToken", authToken).put("userName", userName).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Signs in with the vivo account. The callback hears true on sign-in (with the account as
     * JSON when withUserInfo), and false when the sign-in is cancelled or the account signs out.
     */
    private void signIn(final AdRenderCallback callback, final boolean withUserInfo) {
        startSdk();
        AccountLoginManager.getInstance().register(activity, new VivoAccountListener() {
            @Override
            public void onVivoAccountLogin(String id, String token, String name) {
                openId = id;
                authToken = token;
                userName = name;
                AccountLoginManager.getInstance().setOpenId(id);
                callback.onResult(true, withUserInfo ? userInfo() : "");
            }

            @Override
            public void onVivoAccountLoginCancel() {
                callback.onResult(false, "");
            }

            @Override
            public void onVivoAccountLogout(int code) {
                openId = null;
                authToken = null;
                userName = null;
                AccountLoginManager.getInstance().setOpenId(null);
                callback.onResult(false, "");
            }
        });
        VivoUnionSDK.login(activity);
    }

    /** Whether a social agent of this type is loaded: login and user info of this type go to it. */
    private static boolean isSocial(int type) {
        return SocialManager.getInstance().getAgent(type) != null;
    }

    /** The values as JSON, or "" when there are none. */
    private static String json(HashMap<String, String> values) {
        return values == null || values.isEmpty() ? "" : new JSONObject(values).toString();
    }

    /**
     * Hands a social agent's answer to the callback: true when it holds values (with them as JSON
     * when withData), false when it holds none or no agent answered.
     */
    private static DataPopulator socialAnswer(final AdRenderCallback callback, final boolean withData) {
        return new DataPopulator() {
            @Override
            public void populate(EventParams params) {
                HashMap<String, String> values = new HashMap<>();
                if (params != null) {
                    params.copyInto(values);
                }
                callback.onResult(!values.isEmpty(), withData ? json(values) : "");
            }
        };
    }

    /** Signs the vivo account out; the sign-in's callback hears false. */
    public void closeAccount() {
        VivoUnionSDK.logout(activity);
    }

    /** Hands Unity the account's real-name level, as authState() gives it (code 28). */
    public void getAccountLevel() {
        queryRealName(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new AdListener(28, String.valueOf(realNameLevel)));
            }
        });
    }

    /**
     * The account module (RequestHub.campaignAware) hands over the openId once the sign-in had
     * its time; the callback hears whether an account is signed in, and the account as JSON.
     */
    public void getUserInfo(int share_id, final AdRenderCallback arg1) {
        if (isSocial(share_id)) {
            HashMap<String, String> user = SocialManager.getInstance().getUserInfo(share_id);
            arg1.onResult(user != null && !user.isEmpty(), json(user));
            return;
        }
        if (RequestHub.campaignAware == null) {
            arg1.onResult(false, "");
            return;
        }
        RequestHub.campaignAware.dispatch(new ResultCallback() {
            @Override
            public void onResult(String id) {
                arg1.onResult(!TextUtils.isEmpty(id), userInfo());
            }
        });
    }

    /** getUserInfo, answered to Unity as code 1. */
    public void getUserSysInfo(String result) {
        getUserInfo(0, new AdRenderCallback() {
            @Override
            public void onResult(boolean success, String data) {
                EventBus.getDefault().post(new AdListener(1, success, data));
            }
        });
    }

    /**
     * The user info of the WeChat agent (type 1, the one SocialManager asks for WeChat's customer
     * service), answered to Unity as code 1; id is not used.
     */
    public void getWeChatInfo(int id) {
        HashMap<String, String> user = SocialManager.getInstance().getUserInfo(1);
        EventBus.getDefault().post(new AdListener(1, user != null && !user.isEmpty(), json(user)));
    }

    public boolean isSupportSocialAgent(int position) {
        return SocialManager.getInstance().isSupportSocialAgent(position);
    }

    /** A type that names a social agent signs in with it; otherwise with the vivo account. */
    public void login(int defuatl_pay_type, AdRenderCallback arg1) {
        if (isSocial(defuatl_pay_type)) {
            SocialManager.getInstance().login(defuatl_pay_type, socialAnswer(arg1, false));
            return;
        }
        signIn(arg1, false);
    }

    public void loginAndGetUserInfo(int defuatl_pay_type, AdRenderCallback arg1) {
        if (isSocial(defuatl_pay_type)) {
            SocialManager.getInstance().login(defuatl_pay_type, socialAnswer(arg1, true));
            return;
        }
        signIn(arg1, true);
    }

    /** WeChat's mini program, through the WeChat agent (type 1). */
    public void openMiniProgram(String mProgramId, String mProgramPath) {
        SocialManager.getInstance().launchMiniProgram(1, mProgramId, mProgramPath);
    }

    /** The agent that the fields name shares them; its result reaches Unity from SocialManager. */
    public void share(HashMap<String, String> shareParams) {
        SocialManager.getInstance().share(shareParams);
    }

    /** WeChat's customer service; the callback hears the agent's result as JSON ("" when no agent answers). */
    public void openWxCustomer(String p0, String p1, AdRenderCallback p2) {
        SocialManager.getInstance().openWxCustomer(p0, p1, socialAnswer(p2, true));
    }

    // ---- Real-name check: the signed-in vivo account's real-name state, from vivo's SDK (VivoUnionSDK) ----

    /** The weights of the first 17 digits of a resident ID number and the check characters (GB 11643). */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    /** 0: no real name on record (or not asked yet), 1: a minor's, 2: an adult's. */
    private int realNameLevel;

    /** Asks vivo's SDK for the account's real-name state, keeps it, then runs next. */
    private void queryRealName(final Runnable next) {
        startSdk();
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                realNameLevel = !isRealName ? 0 : age >= 18 ? 2 : 1;
                next.run();
            }

            @Override
            public void onGetRealNameInfoFailed() {
                realNameLevel = 0;
                next.run();
            }
        });
    }

    /**
     * Hands Unity the real-name answer (code 24) as authCertifyCallUnity reads it: code 0 when the
     * account has a real name on record, with the Base64 data telling whether it is an adult's;
     * else code 1. The keys are entries of UnityGameActivity's string tables.
     */
    private static void realNameAnswer(int level) {
        JSONObject json = new JSONObject();
        try {
            int code = level > 0 ? 0 : 1;
            json.put(StringDecoder2.decode(new byte[]{}, 131), code).put(StringDecoder2.decode(new byte[]{}, 215), code);
            if (code == 0) {
                int adult = level == 2 ? 1 : 0;
                JSONObject data = new JSONObject().put(StringDecoder.decode(new byte[]{}, 41), adult).put(StringDecoder.decode(new byte[]{}, 222), adult);
                String encoded = Base64Codec.encode(data.toString().getBytes(StandardCharsets.UTF_8));
                json.put(StringDecoder.decode(new byte[]{}, 155), encoded).put(StringDecoder2.decode(new byte[]{}, 250), encoded);
            }
        } catch (JSONException e) {
            // the keys are not null
        }
        EventBus.getDefault().post(new AdListener(24, json.toString()));
    }

    public int authState() {
        return realNameLevel;
    }

    /** Checks the ID number, then answers (code 24) from the vivo account's real-name state. */
    public void certification(String idCard, String userName) {
        if (TextUtils.isEmpty(userName) || !identityCardVerification(idCard)) {
            realNameAnswer(0);
            return;
        }
        openAuth();
    }

    /** Whether idcard is a well-formed 18-character resident ID number: birth date and check character. */
    public boolean identityCardVerification(String idcard) {
        if (idcard == null || !idcard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat birth = new SimpleDateFormat("yyyyMMdd", Locale.US);
        birth.setLenient(false);
        try {
            if (birth.parse(idcard.substring(6, 14)).getTime() > System.currentTimeMillis()) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECKS.charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
    }

    /** Asks vivo's SDK for the account's real-name state and answers Unity (code 24). */
    public void openAuth() {
        queryRealName(new Runnable() {
            @Override
            public void run() {
                realNameAnswer(realNameLevel);
            }
        });
    }

    /** vivo's real-name page decides whether it can be closed; nothing here to hand it to. */
    public void setAuthForceClose(boolean forceClose) {
    }

    // ---- Analytics: joined; each call goes to the analytics hub (com.pi.analytics.AnalyticsHub), which hands it to each sink. The calls that no sink method names go out as real-time uploads named after the member. ----

    private static AnalyticsHub analytics() {
        return AnalyticsHub.getInstance();
    }

    private static HashMap<String, Object> values(String key, Object value) {
        HashMap<String, Object> values = new HashMap<>();
        values.put(key, value);
        return values;
    }

    public void bonus(double coinNum, int source) {
        analytics().bonus(coinNum, source);
    }

    public void bonus(String ttl, int ttl_leng, double cost, int source_id) {
        analytics().bonus(ttl, ttl_leng, cost, source_id);
    }

    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {
        analytics().buy(item, itemNumber, priceInVirtualCurrency);
    }

    public void TJChargeResult(String result) {
        analytics().realTimeUpload("TJChargeResult", values("result", result));
    }

    public void TJCustomEvent(String eventName) {
        analytics().event(context(), eventName);
    }

    public void TJCustomEvent(String id, String data) {
        analytics().event(context(), id, data);
    }

    public void TJCustomEvent(String id, HashMap<String, String> data) {
        analytics().event(context(), id, data);
    }

    public void TJEventValue(String eventName, HashMap<String, String> eventData, int value) {
        analytics().eventValue(context(), eventName, eventData, value);
    }

    public void TJPay(double cashAmount, double virtualCoinAmount, int payType) {
        analytics().pay(cashAmount, virtualCoinAmount, payType);
    }

    public void TJPayAndBuy(double cashAmout, String itemName, int itemCount, double itemPrice, int payType) {
        analytics().pay(cashAmout, itemName, itemCount, itemPrice, payType);
    }

    public void reportPayResult(String orderID, int arg1, int payType, int money) {
        HashMap<String, Object> values = values("orderID", orderID);
        values.put("defaultPayType", arg1);
        values.put("payType", payType);
        values.put("money", money);
        analytics().realTimeUpload("reportPayResult", values);
    }

    public void profileSignIn(String accountType, String accountId) {
        analytics().profileSignIn(accountType, accountId);
    }

    public void profileSignOff() {
        analytics().profileSignOff();
    }

    public void use(String item, int itemCount, double itemPrice) {
        analytics().use(item, itemCount, itemPrice);
    }

    public void failLevel(String levelTag, String score) {
        analytics().failLevel(levelTag, score);
    }

    public void finishLevel(String levelTag, String score) {
        analytics().finishLevel(levelTag, score);
    }

    public void kafkaReport(int count, String result) {
        HashMap<String, Object> values = values("count", count);
        values.put("result", result);
        analytics().realTimeUpload("kafkaReport", values);
    }

    public void onPageEnd(String pageName) {
        analytics().onPageEnd(pageName);
    }

    public void onPageStart(String pageName) {
        analytics().onPageStart(pageName);
    }

    public void reportAbTestAction(String userParamter) {
        analytics().realTimeUpload("reportAbTestAction", values("userParamter", userParamter));
    }

    public void setALiYunUpData(String data) {
        analytics().realTimeUpload("setALiYunUpData", values("data", data));
    }

    public void setAccountId(String account_id) {
        analytics().setAccountId(account_id);
    }

    /** The common parameters as a JSON object; text that is no JSON object is logged and dropped. */
    public void setCommonParameter(String info) {
        try {
            JSONObject json = new JSONObject(info);
            Map<String, Object> properties = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                properties.put(key, json.get(key));
            }
            analytics().trackCommonParameter(properties);
        } catch (Exception e) {
            Logger2.warn("ConfigEntry", "setCommonParameter takes a JSON object: " + info);
        }
    }

    public void setTjParameter(String result) {
        analytics().trackCustomParameter(result);
    }

    public void setTrackArtifact(String times) {
        analytics().realTimeUpload("setTrackArtifact", values("times", times));
    }

    public void startLevel(String levelTag) {
        analytics().startLevel(levelTag);
    }

    // ---- Config and switches ----
    // Ids from the manifest's meta-data, the buy channel from the APK, values and switches from
    // the named text entries (groups "config" and "switch"), int flags from the XML config. The
    // members that the game's server holds (gameHolidays, getBlackConfig, getChatList, getHostUrl,
    // getMailConfig, getTasksActvitys) ask it through GameServerClient.

    /** Asks the server whether today is a holiday; Unity hears 1 or 0 as the game param "holiday". */
    public void gameHolidays() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        GameServerClient.send("config/holiday", GameServerClient.body("date", today), 4, "holiday");
    }

    public String getAppKey() {
        return ActivityTargetProvider.getInstance().getMetaData("app_key");
    }

    public String getAppid() {
        return ActivityTargetProvider.getInstance().getMetaData("app_id");
    }

    public String getAssetsFileData(String jsonName) {
        return AssetReader.readAsset(jsonName, context());
    }

    public boolean getAuditSwitch() {
        return AppUtils.isFlagEnabled("audit");
    }

    /** The node info that the game gave for the scene it shows, or "". */
    public String getAutoNodeInfo() {
        String info = nodeInfos.get(sceneName);
        return info == null ? "" : info;
    }

    /** Asks the server whether this device is on its black list; Unity hears 1 or 0 as the game param "black". */
    public void getBlackConfig(String result) {
        GameServerClient.send("config/black", GameServerClient.body("result", result), 4, "black");
    }

    public int getButtonType(int index) {
        return AppUtils.getIntConfig("button_type_" + index);
    }

    /** The channel that an ad platform's packer wrote into the APK, without its account suffix. */
    public String getBuyChannel() {
        return DeviceIdentity.getReader().resolveChannelValue(context());
    }

    /** The account suffix of the APK's channel ("123" of "abc_123"), or "". */
    public String getBuyUserId() {
        String channel = getBuyChannel();
        String raw = DeviceIdentity.getReader().resolveChannel(context());
        return raw.startsWith(channel + "_") ? raw.substring(channel.length() + 1) : "";
    }

    public String getChannel() {
        return ActivityTargetProvider.getInstance().getMetaData("channel");
    }

    /** Unity hears the number of the server's chat entries as the game param "chat". */
    public void getChatList() {
        GameServerClient.send("config/chat", GameServerClient.body(), 4, "chat");
    }

    /** The value of the config that the game's native library decrypts, else of the app's own config. */
    public String getConfigValue(String key) {
        String value = RemoteConfig.getConfigValue(key);
        return TextUtils.isEmpty(value) ? getConfigVigameValue(key) : value;
    }

    public String getConfigVigameValue(String key) {
        return ShareCache.getInstance().getString(key, "config");
    }

    public String getCustomSwitch(String key) {
        return ShareCache.getInstance().getString(key, "switch");
    }

    public int getGiftCtrlFlagUse(int msgId) {
        return AppUtils.getIntConfig("gift_ctrl_" + msgId);
    }

    /** The server's host address for this kind of request, or "". */
    public String getHostUrl(String urlType, String content) {
        return GameServerClient.data("config/host", GameServerClient.body("type", urlType, "content", content));
    }

    /** The data of the intent that started the game (a deep link), or "". */
    public String getLaunchOption() {
        String data = activity == null ? null : activity.getIntent().getDataString();
        return data == null ? "" : data;
    }

    public String getLsn() {
        return ActivityTargetProvider.getInstance().getMetaData("lsn");
    }

    /** Unity hears the number of this device's mails on the server as the game param "mail". */
    public void getMailConfig(String result) {
        GameServerClient.send("config/mail", GameServerClient.body("result", result), 4, "mail");
    }

    /** The store that the build is for, as the manifest numbers it; 0 when it names none. */
    public int getMarketType() {
        try {
            return Integer.parseInt(ActivityTargetProvider.getInstance().getMetaData("market_type"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getPrjid() {
        return ActivityTargetProvider.getInstance().getMetaData("prj_id");
    }

    public String getRedPacketSwitch() {
        return getCustomSwitch("red_packet");
    }

    /** The server's tasks and activities (JSON), or "". */
    public String getTasksActvitys() {
        return GameServerClient.data("config/tasks", GameServerClient.body());
    }

    public String nativeGetConfigString() {
        return RemoteConfig.loadDefaultConfig();
    }

    /** Opens the word filter's list. */
    public void openDB() {
        if (RequestHub.keywordFilter != null) {
            RequestHub.keywordFilter.open();
        }
    }

    /** Debug mode logs, unless the device's debug property turns it down. */
    public void setDebug(boolean debug) {
        setLogFlag(debug && AdUtils.isDebugFlagEnabled());
    }

    public void setDomainType(int type) {
        domainType = type;
    }

    public void setGameName(String name) {
        gameName = name;
    }

    public void setLogFlag(boolean enable) {
        app.log.core.client.logging.LogDispatcher.getInstance().setEnabled(enable);
    }

    /** Keeps the game's node info for the scene it shows. */
    public void setNodeInfo(String var) {
        nodeInfos.put(sceneName, var);
    }

    /** Keeps the scene that the game shows, and asks the game for its node info the first time. */
    public void setSceneName(String sceneName) {
        this.sceneName = sceneName == null ? "" : sceneName;
        if (!nodeInfos.containsKey(this.sceneName)) {
            EventBus.getDefault().post(new AdListener(18));
        }
    }

    public String wordFilter(String content) {
        return RequestHub.keywordFilter == null ? content : RequestHub.keywordFilter.filter(content);
    }

    public void wordFilterUpdate() {
        if (RequestHub.keywordFilter != null) {
            RequestHub.keywordFilter.update();
        }
    }

    // ---- Notifications: through the alarm and notification services (NotificationReceiver) ----

    /** Shows a notification offTime seconds from now, again every loop seconds when loop is above 0. */
    public void notifyNotification(int notificationID, String descText, long offTime, int loop, HashMap<String, String> dataMap) {
        NotificationReceiver.schedule(context(), notificationID, descText, offTime, loop, dataMap);
    }

    public boolean openNotificationSettings() {
        return NotificationReceiver.openSettings(context());
    }

    // ---- Web, notice and agreement pages: pages in WebViewActivity (ShareLauncher.openPage), the browser page
    // WebActivity (ShareLauncher.launch), the agreement pages of app.net.config.ConfigLoader, and the notices that
    // the game's server holds in NoticeActivity ----

    public void getGameNoticeConfig() {
        showNotice("gameNotice");
    }

    public void getLoginNoticeConfig() {
        showNotice("loginNotice");
    }

    public void openActivityNotice() {
        showNotice("activityNotice");
    }

    public void openActivityPage() {
        openServerPage("activityPage", "");
    }

    public void openActivityWeb(String url, String userPicUrl) {
        openPage(url, null, userPicUrl);
    }

    public void openClientCenter(String titleColor, String titleTxtColor, boolean isLandscape) {
        openPage(context().getString(R.string.page_client_center) + "?titleColor=" + Uri.encode(titleColor)
                + "&titleTxtColor=" + Uri.encode(titleTxtColor) + "&landscape=" + isLandscape, context().getString(R.string.title_client_center), null);
    }

    public void openDialogWeb(String url, String userPicUrl) {
        openPage(url, null, userPicUrl);
    }

    public void openFeedback() {
        openFeedback(context().getString(R.string.page_feedback), "");
    }

    public void openFeedback(String userName) {
        openFeedback(context().getString(R.string.page_feedback), userName);
    }

    public void openFeedback(String url, String userName) {
        openPage(url + "?userName=" + Uri.encode(userName), context().getString(R.string.title_feedback), null);
    }

    public void openInnerUrl(String url) {
        openPage(url, null, null);
    }

    public void openPrivacyPolicy() {
        app.net.config.ConfigLoader.shared().reportEvent(activity, app.net.config.ConfigLoader.shared().getCompanyIndex());
    }

    /** In the browser page. */
    public void openUrl(String url) {
        ShareLauncher.getInstance().launch(context(), url);
    }

    public void openUserAgreement() {
        app.net.config.ConfigLoader.shared().reportAction(activity, app.net.config.ConfigLoader.shared().getCompanyIndex());
    }

    public void openUserAgreementByWeb() {
        Context context = context();
        ShareLauncher.getInstance().openWebPage(context, app.net.config.ConfigLoader.page(context, R.string.page_user_agreement,
                app.net.config.ConfigLoader.shared().getCompanyIndex()), context.getString(R.string.title_user_agreement));
    }

    public void openUserAgreementNoCompany() {
        openPage(app.net.config.ConfigLoader.page(context(), R.string.page_user_agreement, -1), context().getString(R.string.title_user_agreement), null);
    }

    /** A page over the game; an empty address is none, which WebViewActivity answers itself. */
    private void openPage(String url, String title, String ext) {
        ShareLauncher.getInstance().openPage(activity, TextUtils.isEmpty(url) ? null : url, title, ext);
    }

    /** The page whose address the game's server holds under this config name, with this query. */
    private void openServerPage(String name, final String query) {
        GameServerClient.send("config/get", GameServerClient.body("name", name), new GameServerClient.Answer() {
            @Override
            public void onAnswer(final GameServerClient.Reply reply) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String page = reply.code == 0 ? reply.data : "";
                        openPage(page.isEmpty() ? null : serverUrl(page) + query, null, null);
                    }
                });
            }
        });
    }

    /** An address of the game's server's, which may stand relative to it. */
    private static String serverUrl(String path) {
        return Uri.parse(path).getScheme() != null ? path : GameServerClient.url() + path;
    }

    /** Shows the text of the notice that the game's server holds under this name in NoticeActivity. */
    private void showNotice(String name) {
        GameServerClient.send("config/get", GameServerClient.body("name", name), new GameServerClient.Answer() {
            @Override
            public void onAnswer(GameServerClient.Reply reply) {
                final String text = reply.code == 0 ? jsonObject(reply).optString("text") : "";
                if (text.isEmpty()) {
                    Logger2.warn(TAG, "no notice: " + reply.msg);
                    return;
                }
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context(), NoticeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // under the name that NoticeActivity reads its message by
                        intent.putExtra(sdk.common.strings.util.util.StringDecoder.decode(new byte[]{}, 67), text);
                        context().startActivity(intent);
                    }
                });
            }
        });
    }

    private static JSONObject jsonObject(GameServerClient.Reply reply) {
        try {
            return new JSONObject(reply.data);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static JSONArray jsonArray(GameServerClient.Reply reply) {
        try {
            return reply.code == 0 ? new JSONArray(reply.data) : new JSONArray();
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    // ---- Questionnaire and survey pages: the survey and the questionnaire that the game's server holds (its
    // config, the page, this device's state); answers reach Unity through AdListener 13 (questionnaire config),
    // 16 (survey config and version) and 27 (questionnaire answered) ----

    /** 0: no questionnaire, 1: one to answer, 2: answered. */
    public int getQuestionResState() {
        return surveyState("question");
    }

    public void getQuestionWinConfig() {
        sendConfig("question", 13, false);
    }

    /** 0: no survey, 1: one to answer, 2: answered. */
    public int getSurveyResState() {
        return surveyState("survey");
    }

    /** The survey's version. */
    public void getSurveyVerForNet() {
        sendConfig("survey", 16, true);
    }

    public void getSurveyWinConfig() {
        sendConfig("survey", 16, false);
    }

    /** The questionnaire's page, given the game's data. */
    public void openQuestionH5(String js_data) {
        openSurveyPage("question", "?data=" + Uri.encode(js_data));
    }

    /** Hands the questionnaire's answers to the game's server; Unity hears whether they were taken. */
    public void openQuestionnaire(String result) {
        GameServerClient.send("survey/answer", GameServerClient.body("name", "question", "result", result), new GameServerClient.Answer() {
            @Override
            public void onAnswer(GameServerClient.Reply reply) {
                EventBus.getDefault().post(new AdListener(27, reply.code == 0));
            }
        });
    }

    /** The survey's page for this user. */
    public void openSurveyH5(String userId) {
        openSurveyPage("survey", "?userId=" + Uri.encode(userId));
    }

    private int surveyState(String name) {
        try {
            return Integer.parseInt(GameServerClient.data("survey/state", GameServerClient.body("name", name)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The config of this name (or its version) to Unity, as (code, data). */
    private void sendConfig(String name, final int event, final boolean version) {
        GameServerClient.send("config/get", GameServerClient.body("name", name), new GameServerClient.Answer() {
            @Override
            public void onAnswer(GameServerClient.Reply reply) {
                String data = version && reply.code == 0 ? jsonObject(reply).optString("version") : reply.data;
                EventBus.getDefault().post(new AdListener(event, String.valueOf(reply.code), data));
            }
        });
    }

    private void openSurveyPage(String name, final String query) {
        GameServerClient.send("config/get", GameServerClient.body("name", name), new GameServerClient.Answer() {
            @Override
            public void onAnswer(final GameServerClient.Reply reply) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String page = jsonObject(reply).optString("url");
                        openPage(page.isEmpty() ? null : serverUrl(page) + query, null, null);
                    }
                });
            }
        });
    }

    // ---- Update check: the update info that the game's server holds against this build's version
    // (VersionChecker); a newer version reaches Unity through AdListener 17 unless the update window is hidden
    // and the update is not forced (setForceUpdate, or the server's "force") ----

    /** The update info when the game's server has a newer version, else "". */
    public String getUpdateInfo() {
        return newerVersion(GameServerClient.call("config/get", GameServerClient.body("name", "update")));
    }

    public void getVerForNet() {
        GameServerClient.send("config/get", GameServerClient.body("name", "update"), new GameServerClient.Answer() {
            @Override
            public void onAnswer(GameServerClient.Reply reply) {
                String info = newerVersion(reply);
                if (!info.isEmpty() && (!updateHidden || info.contains("\"force\":true"))) {
                    EventBus.getDefault().post(new AdListener(17, info));
                }
            }
        });
    }

    public void hideUpdateWin() {
        updateHidden = true;
    }

    private String newerVersion(GameServerClient.Reply reply) {
        JSONObject update = reply.code == 0 ? jsonObject(reply) : new JSONObject();
        if (update.optLong("versionCode") <= VersionChecker.getVersionCode(context())) {
            return "";
        }
        try {
            return update.put("force", forceUpdate || update.optBoolean("force")).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    // ---- Exit: vivo's exit prompt (VivoUnionSDK), then AppUtils.exitApplication ----

    /** Hands the exit to Unity (the stored ExitCallback), then ends the app's tasks and process. */
    public void applicationExit() {
        if (exitCallback != null) {
            exitCallback.onExit();
        }
        AppUtils.exitApplication(activity);
    }

    public boolean isSupportExit() {
        return true;
    }

    /** vivo's SDK asks whether to exit; yes exits the app, no goes back to the game. */
    public void openExitGame() {
        startSdk();
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                applicationExit();
            }

            @Override
            public void onExitCancel() {
                Logger2.logInfo(TAG, "exit cancelled");
            }
        });
    }

    // ---- Cash, invite, PVP, points and CDKey: requests to the game's server (GameServerClient); each answer reaches Unity
    // through AdListener 5 (cash, with the kind below), 6 (points), 7 (net cash), 8 (invite), 12 (group), 14 (CDKey), 15 (PVP) ----

    private static final int CASH_CONFIG = 1;
    private static final int CASH_OUT = 2;
    private static final int CASH_BALANCE = 3;

    public boolean CDKeyIsSupport() {
        try {
            return new JSONObject(GameServerClient.data("cdkey/info", GameServerClient.body())).optBoolean("support");
        } catch (JSONException e) {
            return false;
        }
    }

    public void cashMoney(int amount, String accountId, String userId, float money, int status) {
        GameServerClient.send("netcash/withdraw", GameServerClient.body("kind", "cash", "amount", amount, "accountId", accountId, "userId", userId, "money", money, "status", status), 5, CASH_OUT);
    }

    public void getCashConfig() {
        GameServerClient.send("cash/config", GameServerClient.body(), 5, CASH_CONFIG);
    }

    public void getDhmInfo(String dhmInfo) {
        GameServerClient.send("cdkey/info", GameServerClient.body("info", dhmInfo), 14, null);
    }

    public void getHbGroupMsg(int userId, String result) {
        GameServerClient.send("hbgroup/msgs", GameServerClient.body("userId", userId, "result", result), 12, null);
    }

    public void getIntegralData() {
        GameServerClient.send("points/get", GameServerClient.body(), 6, null);
    }

    public void getInviteDevoteList(int pageIndex, int pageCount) {
        GameServerClient.send("invite/devotes", GameServerClient.body("page", pageIndex, "count", pageCount), 8, null);
    }

    public void getInviteDrawList(int txType, int pageCount) {
        GameServerClient.send("invite/draws", GameServerClient.body("type", txType, "count", pageCount), 8, null);
    }

    public void getInviteInfo() {
        GameServerClient.send("invite/info", GameServerClient.body(), 8, null);
    }

    public void inviteADReport(int type) {
        GameServerClient.send("invite/report", GameServerClient.body("kind", "ad", "type", type), 8, null);
    }

    public void inviteBindWX(String userName, String headPic, String code, String accessToken) {
        GameServerClient.send("invite/bind", GameServerClient.body("wx", userName, "headPic", headPic, "code", code, "accessToken", accessToken), 8, null);
    }

    public void inviteGetRankInfo() {
        GameServerClient.send("invite/rank", GameServerClient.body(), 8, null);
    }

    public void inviteLogin() {
        GameServerClient.send("invite/login", GameServerClient.body(), 8, null);
    }

    public void invitePassReport(int type) {
        GameServerClient.send("invite/report", GameServerClient.body("kind", "pass", "type", type), 8, null);
    }

    public void inviteShare() {
        GameServerClient.send("invite/share", GameServerClient.body(), 8, null);
    }

    public void inviteVisit() {
        GameServerClient.send("invite/visit", GameServerClient.body(), 8, null);
    }

    public void inviteWithDraw(int wxMoney, float wxQrUrl) {
        GameServerClient.send("invite/withdraw", GameServerClient.body("type", wxMoney, "money", wxQrUrl), 8, null);
    }

    public void netCashAwardCoins(int ud) {
        GameServerClient.send("netcash/award", GameServerClient.body("coins", ud), 7, null);
    }

    public void netCashBindAL(String payNum) {
        GameServerClient.send("netcash/bind", GameServerClient.body("alipay", payNum), 7, null);
    }

    public void netCashBindWX(String userName, String headPic, String appID, String secret) {
        GameServerClient.send("netcash/bind", GameServerClient.body("wx", userName, "headPic", headPic, "appID", appID, "secret", secret), 7, null);
    }

    public void netCashCustomWithDraw(String wxQrUrl, float money) {
        GameServerClient.send("netcash/withdraw", GameServerClient.body("kind", "custom", "qr", wxQrUrl, "money", money), 7, null);
    }

    public void netCashEnterWallet() {
        GameServerClient.send("netcash/wallet", GameServerClient.body(), 7, null);
    }

    public void netCashGetCoins() {
        GameServerClient.send("netcash/user", GameServerClient.body(), 7, null);
    }

    public void netCashGetNewWithDraw(String sceneid, String count, float moneyUrl) {
        GameServerClient.send("netcash/withdraw", GameServerClient.body("kind", "new", "sceneId", sceneid, "count", count, "money", moneyUrl), 7, null);
    }

    public void netCashGetPiggly() {
        GameServerClient.send("netcash/piggy", GameServerClient.body("take", true), 7, null);
    }

    public void netCashGetPigglyInfo() {
        GameServerClient.send("netcash/piggy", GameServerClient.body("take", false), 7, null);
    }

    public void netCashGetRecordRequire(String menuId) {
        GameServerClient.send("netcash/records", GameServerClient.body("menuId", menuId), 7, null);
    }

    public void netCashGetRequireWithDraw(String adress, String adressmassage, float adressmassage2) {
        GameServerClient.send("netcash/withdraw", GameServerClient.body("kind", "require", "address", adress, "message", adressmassage, "money", adressmassage2), 7, null);
    }

    public void netCashGetUserInfo(String sceneId, String operatorId) {
        GameServerClient.send("netcash/user", GameServerClient.body("sceneId", sceneId, "operatorId", operatorId), 7, null);
    }

    public void netCashGetWithDrawConfig() {
        GameServerClient.send("netcash/config", GameServerClient.body(), 7, null);
    }

    public void netCashLimitWithdraw(String arg0, int type, float money) {
        GameServerClient.send("netcash/withdraw", GameServerClient.body("kind", "limit", "service", arg0, "type", type, "money", money), 7, null);
    }

    public void netCashLogin() {
        GameServerClient.send("netcash/login", GameServerClient.body(), 7, null);
    }

    public void netCashQuickAward(int count, String menuId, int offset) {
        GameServerClient.send("netcash/award", GameServerClient.body("coins", count, "menuId", menuId, "offset", offset, "piggy", true), 7, null);
    }

    public void netCashWXLogin(String userName, String headPic, String appID, String secret) {
        GameServerClient.send("netcash/login", GameServerClient.body("wx", userName, "headPic", headPic, "appID", appID, "secret", secret), 7, null);
    }

    public void netCashWithDrawCoins(String subject, int body, float amount) {
        GameServerClient.send("netcash/withdraw", GameServerClient.body("kind", "coins", "subject", subject, "type", body, "money", amount), 7, null);
    }

    public void netCashWithdraw(String arg0, int type, float money) {
        GameServerClient.send("netcash/withdraw", GameServerClient.body("kind", "withdraw", "service", arg0, "type", type, "money", money), 7, null);
    }

    public void openIntegralActivity() {
        GameServerClient.send("points/page", GameServerClient.body(), 6, null);
    }

    public void openNewIntegralActivity(String datas) {
        GameServerClient.send("points/page", GameServerClient.body("datas", datas), 6, null);
    }

    public void openNewIntegralActivityV3(String pages) {
        GameServerClient.send("points/page", GameServerClient.body("datas", pages, "version", 3), 6, null);
    }

    public void pvpAdReport(int tcount) {
        GameServerClient.send("pvp/ad", GameServerClient.body("count", tcount), 15, null);
    }

    public void pvpBindWX(String name, String result, String msg) {
        GameServerClient.send("pvp/bind", GameServerClient.body("wx", name, "result", result, "msg", msg), 15, null);
    }

    public void pvpGameStart(String result) {
        GameServerClient.send("pvp/start", GameServerClient.body("result", result), 15, null);
    }

    public void pvpLogin(String pRoundId, String scoreData, String ranklist) {
        GameServerClient.send("pvp/login", GameServerClient.body("pRoundId", pRoundId, "scoreData", scoreData, "ranklist", ranklist), 15, null);
    }

    public void pvpReceiveAward(String result) {
        GameServerClient.send("pvp/award", GameServerClient.body("round", result), 15, null);
    }

    public void pvpTicketReport(int way, int jid) {
        GameServerClient.send("pvp/ticket", GameServerClient.body("way", way, "jid", jid), 15, null);
    }

    public void pvpWithDraw(String pRoundId) {
        GameServerClient.send("pvp/withdraw", GameServerClient.body("round", pRoundId), 15, null);
    }

    public void pvpWithDrawList(int pageIndex, int pageCount) {
        GameServerClient.send("pvp/draws", GameServerClient.body("page", pageIndex, "count", pageCount), 15, null);
    }

    public boolean redeemEnable() {
        return "true".equals(GameServerClient.data("cash/redeem", GameServerClient.body()));
    }

    public void reportBalance(int coinNum, int gearValue) {
        GameServerClient.send("cash/balance", GameServerClient.body("coins", coinNum, "gear", gearValue), 5, CASH_BALANCE);
    }

    public void reportIntegral(String userParamter) {
        GameServerClient.send("points/report", GameServerClient.body("points", userParamter), 6, null);
    }

    public void useCDKey(String cd_key) {
        GameServerClient.send("cdkey/use", GameServerClient.body("key", cd_key), 14, null);
    }

    // ---- Game account system, user data and rank: requests to the game's server (GameServerClient); each answer reaches
    // Unity through AdListener 23 (reportUserDataCallUnity), typed by the game-system code or the member's name ----

    public void gameSystemBind(String userInfo, String gameInfo, String packUrl, String gdklogId, String server, int areaId) {
        GameServerClient.send("gamesystem/bind", GameServerClient.body("account", userInfo, "gameInfo", gameInfo, "packUrl", packUrl, "gdklogId", gdklogId, "server", server, "areaId", areaId), 23, "gameSystemBind");
    }

    public void gameSystemLogin(int arg0, String userTelphone, String gameInfo, String packUrl, String userName, int boolLand, int areaId, int boolNewUser, int boolVerify, HashMap<String, String> bindkey, String gdklogId, String appSecretKey, String server) {
        gameSystemLogin(arg0, userTelphone, gameInfo, packUrl, userName, boolLand, areaId, boolNewUser, boolVerify, bindkey == null ? "" : new JSONObject(bindkey).toString(), gdklogId, appSecretKey, server);
    }

    public void gameSystemLogin(int arg0, String userTelphone, String gameInfo, String packUrl, String userName, int boolLand, int areaId, int boolNewUser, int boolVerify, String bindkey, String gdklogId, String appSecretKey, String server) {
        GameServerClient.send("gamesystem", GameServerClient.body("type", arg0, "account", userTelphone, "gameInfo", gameInfo, "packUrl", packUrl, "userName", userName,
                "boolLand", boolLand, "areaId", areaId, "boolNewUser", boolNewUser, "boolVerify", boolVerify, "bindkey", bindkey, "gdklogId", gdklogId,
                "appSecretKey", appSecretKey, "server", server), 23, String.valueOf(arg0));
    }

    public void gameSystemReport(int arg0, String userInfo, int reportType, int Score, int Level, HashMap<String, String> bindkey, String gdklogId, String server) {
        gameSystemReport(arg0, userInfo, reportType, Score, Level, bindkey == null ? "" : new JSONObject(bindkey).toString(), gdklogId, server);
    }

    public void gameSystemReport(int arg0, String userInfo, int reportType, int Score, int Level, String bindkey, String gdklogId, String server) {
        GameServerClient.send("gamesystem", GameServerClient.body("type", arg0, "account", userInfo, "reportType", reportType, "score", Score, "level", Level,
                "bindkey", bindkey, "gdklogId", gdklogId, "server", server), 23, String.valueOf(arg0));
    }

    public void getReportUserData() {
        GameServerClient.send("userdata/get", GameServerClient.body(), 23, "getReportUserData");
    }

    public void openRank() {
        GameServerClient.send("rank/list", GameServerClient.body(), 23, "openRank");
    }

    public void reportUserData(String result) {
        GameServerClient.send("userdata/report", GameServerClient.body("data", result), 23, "reportUserData");
    }

    public void reportUserGameInfo(String tag_str, String user_level, int coin_num, String sex_flag, String city, String ip, int ol_type, int timestamp, String md5_key) {
        GameServerClient.send("userdata/gameinfo", GameServerClient.body("tag", tag_str, "level", user_level, "coins", coin_num, "sex", sex_flag, "city", city,
                "userIp", ip, "olType", ol_type, "timestamp", timestamp, "md5", md5_key), 23, "reportUserGameInfo");
    }

    public void setGameSystemUrl(String userInfo, String arg1) {
        GameServerClient.setUrl(userInfo, arg1);
    }

    public void sumbitRankData(String key, int id, int segment, int score, int reserve) {
        GameServerClient.send("rank/submit", GameServerClient.body("key", key, "id", id, "segment", segment, "score", score, "reserve", reserve), 23, "sumbitRankData");
    }
}
