package game.core.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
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
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.device.DeviceInfo;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;

import ads.core.agent.host.AppContextHolder;
import app.ads.manager.RequestHub;
import app.core.util.cache.ConfigManager;
import com.adbridge.RequestBuilder;
import app.assets.xml.config.NotchHelper;
import app.deviceid.DeviceIdManager;
import app.hook.AdSdkContext;
import identifier.sdk.remote.service.client.IdentifierClient;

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

    private static final long SHOCK_MILLIS = 100L;

    private static final ConfigEntry instance = new ConfigEntry();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private boolean keyEnable = true;
    private Runnable keyTask;
    private ExitCallback exitCallback;
    private boolean forceUpdate;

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

    public void initGameConfig(int timeout) {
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

    // ---- Cross-promotion, store and links: not yet joined; each member does nothing and returns its type's empty value ----

    public void OpenWebGLGame(String game_url) {
    }

    public void downloadApp(String app_id) {
    }

    public String getXyxConfigString() {
        return "";
    }

    public boolean isMoreGameBtn() {
        return false;
    }

    public void openAppraise() {
    }

    public int openDeepLink(String dpLink) {
        return 0;
    }

    public void openMarket(String strUrl) {
    }

    public void openMarketPlus(String strAppPkg, String strAppUrl) {
    }

    public void openMoreGame() {
    }

    public void pullLaunchAppList(String result) {
    }

    public void requestXyxConfig(String content) {
    }

    public void xyxAdClickExposure(boolean isClick, String adInfo) {
    }

    // ---- Pay and orders: not yet joined; each member does nothing and returns its type's empty value ----

    public void checkOrderId(String orderId) {
    }

    public String consumePayOrder(String orderDesc) {
        return "";
    }

    public int getChargeStatus() {
        return 0;
    }

    public boolean getConsumeOrderSwitch() {
        return false;
    }

    public String getDefaultFeeInfo() {
        return "";
    }

    public String getDefaultFeeItem(int index) {
        return "";
    }

    public int getDefaultPayType() {
        return 0;
    }

    public String getFeeInfoByType(int id) {
        return "";
    }

    public String getFeeItemByTypeAndId(int money, int payKey) {
        return "";
    }

    public void getLostOrderData() {
    }

    public void getLostOrderDataV3() {
    }

    public void getOrderData(String tag) {
    }

    public void getOrderDataV3(String tag) {
    }

    public void getProdouctData() {
    }

    public void getProdouctDataV3() {
    }

    public String getUnshippedOrderList() {
        return "";
    }

    public void getUnshippedOrderListInThread() {
    }

    public boolean isBillingPointExist(String payKey) {
        return false;
    }

    public boolean isPayReady() {
        return false;
    }

    public void orderPay(int payID) {
    }

    public void orderPay(int id, int ttl) {
    }

    public void orderPay(int id, String ttl) {
    }

    public void orderPay(int id, int payID, String channel) {
    }

    public void orderPay(int id, int payID, int price, String payOrder) {
    }

    public void orderPay(int id, int payID, String payOrder, String prizeName, int width, String ttl, String cost, String size) {
    }

    public void orderPay(int id, int payID, String payOrder, String prizeName, int width, String ttl, String cost, String size, String id2) {
    }

    public void orderPay(HashMap<String, String> payID) {
    }

    public void orderPay(int id, HashMap<String, String> ttl) {
    }

    public void orderPay(String payID) {
    }

    public void orderPayWithType(int payID, int type, int price, String payOrder) {
    }

    public void replenishmentPayOrder() {
    }

    public void setConsumeOrderSwitch(boolean enable) {
    }

    public void setPayWxFirst() {
    }

    public void setPayZfbFirst() {
    }

    public void showPayFailDialog() {
    }

    public void updateOrderState(String orderId) {
    }

    public void updateOrderStateV3(String orderId) {
    }

    // ---- Login, account and social: not yet joined; each member does nothing and returns its type's empty value ----

    public void closeAccount() {
    }

    public void getAccountLevel() {
    }

    public void getUserInfo(int share_id, AdRenderCallback arg1) {
    }

    public void getUserSysInfo(String result) {
    }

    public void getWeChatInfo(int id) {
    }

    public boolean isSupportSocialAgent(int position) {
        return false;
    }

    public void login(int defuatl_pay_type, AdRenderCallback arg1) {
    }

    public void loginAndGetUserInfo(int defuatl_pay_type, AdRenderCallback arg1) {
    }

    public void openMiniProgram(String mProgramId, String mProgramPath) {
    }

    public void share(HashMap<String, String> shareParams) {
    }

    public void openWxCustomer(String p0, String p1, AdRenderCallback p2) {
    }

    // ---- Real-name check: not yet joined; each member does nothing and returns its type's empty value ----

    public int authState() {
        return 0;
    }

    public void certification(String idCard, String userName) {
    }

    public boolean identityCardVerification(String idcard) {
        return false;
    }

    public void openAuth() {
    }

    public void setAuthForceClose(boolean forceClose) {
    }

    // ---- Analytics: not yet joined; each member does nothing and returns its type's empty value ----

    public void bonus(double coinNum, int source) {
    }

    public void bonus(String ttl, int ttl_leng, double cost, int source_id) {
    }

    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {
    }

    public void TJChargeResult(String result) {
    }

    public void TJCustomEvent(String eventName) {
    }

    public void TJCustomEvent(String id, String data) {
    }

    public void TJCustomEvent(String id, HashMap<String, String> data) {
    }

    public void TJEventValue(String eventName, HashMap<String, String> eventData, int value) {
    }

    public void TJPay(double cashAmount, double virtualCoinAmount, int payType) {
    }

    public void TJPayAndBuy(double cashAmout, String itemName, int itemCount, double itemPrice, int payType) {
    }

    public void reportPayResult(String orderID, int arg1, int payType, int money) {
    }

    public void profileSignIn(String accountType, String accountId) {
    }

    public void profileSignOff() {
    }

    public void use(String item, int itemCount, double itemPrice) {
    }

    public void failLevel(String levelTag, String score) {
    }

    public void finishLevel(String levelTag, String score) {
    }

    public void kafkaReport(int count, String result) {
    }

    public void onPageEnd(String pageName) {
    }

    public void onPageStart(String pageName) {
    }

    public void reportAbTestAction(String userParamter) {
    }

    public void setALiYunUpData(String data) {
    }

    public void setAccountId(String account_id) {
    }

    public void setCommonParameter(String info) {
    }

    public void setTjParameter(String result) {
    }

    public void setTrackArtifact(String times) {
    }

    public void startLevel(String levelTag) {
    }

    // ---- Config and switches: not yet joined; each member does nothing and returns its type's empty value ----

    public void gameHolidays() {
    }

    public String getAppKey() {
        return "";
    }

    public String getAppid() {
        return "";
    }

    public String getAssetsFileData(String jsonName) {
        return "";
    }

    public boolean getAuditSwitch() {
        return false;
    }

    public String getAutoNodeInfo() {
        return "";
    }

    public void getBlackConfig(String result) {
    }

    public int getButtonType(int index) {
        return 0;
    }

    public String getBuyChannel() {
        return "";
    }

    public String getBuyUserId() {
        return "";
    }

    public String getChannel() {
        return "";
    }

    public void getChatList() {
    }

    public String getConfigValue(String key) {
        return "";
    }

    public String getConfigVigameValue(String key) {
        return "";
    }

    public String getCustomSwitch(String key) {
        return "";
    }

    public int getGiftCtrlFlagUse(int msgId) {
        return 0;
    }

    public String getHostUrl(String urlType, String content) {
        return "";
    }

    public String getLaunchOption() {
        return "";
    }

    public String getLsn() {
        return "";
    }

    public void getMailConfig(String result) {
    }

    public int getMarketType() {
        return 0;
    }

    public String getPrjid() {
        return "";
    }

    public String getRedPacketSwitch() {
        return "";
    }

    public String getTasksActvitys() {
        return "";
    }

    public String nativeGetConfigString() {
        return "";
    }

    public void openDB() {
    }

    public void setDebug(boolean debug) {
    }

    public void setDomainType(int type) {
    }

    public void setGameName(String name) {
    }

    public void setLogFlag(boolean enable) {
    }

    public void setNodeInfo(String var) {
    }

    public void setSceneName(String sceneName) {
    }

    public String wordFilter(String content) {
        return "";
    }

    public void wordFilterUpdate() {
    }

    // ---- Notifications: not yet joined; each member does nothing and returns its type's empty value ----

    public void notifyNotification(int notificationID, String descText, long offTime, int loop, HashMap<String, String> dataMap) {
    }

    public boolean openNotificationSettings() {
        return false;
    }

    // ---- Web, notice and agreement pages: not yet joined; each member does nothing and returns its type's empty value ----

    public void getGameNoticeConfig() {
    }

    public void getLoginNoticeConfig() {
    }

    public void openActivityNotice() {
    }

    public void openActivityPage() {
    }

    public void openActivityWeb(String url, String userPicUrl) {
    }

    public void openClientCenter(String titleColor, String titleTxtColor, boolean isLandscape) {
    }

    public void openDialogWeb(String url, String userPicUrl) {
    }

    public void openFeedback() {
    }

    public void openFeedback(String userName) {
    }

    public void openFeedback(String url, String userName) {
    }

    public void openInnerUrl(String url) {
    }

    public void openPrivacyPolicy() {
    }

    public void openUrl(String url) {
    }

    public void openUserAgreement() {
    }

    public void openUserAgreementByWeb() {
    }

    public void openUserAgreementNoCompany() {
    }

    // ---- Questionnaire and survey pages: not yet joined; each member does nothing and returns its type's empty value ----

    public int getQuestionResState() {
        return 0;
    }

    public void getQuestionWinConfig() {
    }

    public int getSurveyResState() {
        return 0;
    }

    public void getSurveyVerForNet() {
    }

    public void getSurveyWinConfig() {
    }

    public void openQuestionH5(String js_data) {
    }

    public void openQuestionnaire(String result) {
    }

    public void openSurveyH5(String userId) {
    }

    // ---- Update check: not yet joined; each member does nothing and returns its type's empty value ----

    public String getUpdateInfo() {
        return "";
    }

    public void getVerForNet() {
    }

    public void hideUpdateWin() {
    }

    // ---- Exit: not yet joined; each member does nothing and returns its type's empty value ----

    public void applicationExit() {
    }

    public boolean isSupportExit() {
        return false;
    }

    public void openExitGame() {
    }

    // ---- Cash, invite, PVP, points and CDKey: not yet joined; each member does nothing and returns its type's empty value ----

    public boolean CDKeyIsSupport() {
        return false;
    }

    public void cashMoney(int amount, String accountId, String userId, float money, int status) {
    }

    public void getCashConfig() {
    }

    public void getDhmInfo(String dhmInfo) {
    }

    public void getHbGroupMsg(int userId, String result) {
    }

    public void getIntegralData() {
    }

    public void getInviteDevoteList(int pageIndex, int pageCount) {
    }

    public void getInviteDrawList(int txType, int pageCount) {
    }

    public void getInviteInfo() {
    }

    public void inviteADReport(int type) {
    }

    public void inviteBindWX(String userName, String headPic, String code, String accessToken) {
    }

    public void inviteGetRankInfo() {
    }

    public void inviteLogin() {
    }

    public void invitePassReport(int type) {
    }

    public void inviteShare() {
    }

    public void inviteVisit() {
    }

    public void inviteWithDraw(int wxMoney, float wxQrUrl) {
    }

    public void netCashAwardCoins(int ud) {
    }

    public void netCashBindAL(String payNum) {
    }

    public void netCashBindWX(String userName, String headPic, String appID, String secret) {
    }

    public void netCashCustomWithDraw(String wxQrUrl, float money) {
    }

    public void netCashEnterWallet() {
    }

    public void netCashGetCoins() {
    }

    public void netCashGetNewWithDraw(String sceneid, String count, float moneyUrl) {
    }

    public void netCashGetPiggly() {
    }

    public void netCashGetPigglyInfo() {
    }

    public void netCashGetRecordRequire(String menuId) {
    }

    public void netCashGetRequireWithDraw(String adress, String adressmassage, float adressmassage2) {
    }

    public void netCashGetUserInfo(String sceneId, String operatorId) {
    }

    public void netCashGetWithDrawConfig() {
    }

    public void netCashLimitWithdraw(String arg0, int type, float money) {
    }

    public void netCashLogin() {
    }

    public void netCashQuickAward(int count, String menuId, int offset) {
    }

    public void netCashWXLogin(String userName, String headPic, String appID, String secret) {
    }

    public void netCashWithDrawCoins(String subject, int body, float amount) {
    }

    public void netCashWithdraw(String arg0, int type, float money) {
    }

    public void openIntegralActivity() {
    }

    public void openNewIntegralActivity(String datas) {
    }

    public void openNewIntegralActivityV3(String pages) {
    }

    public void pvpAdReport(int tcount) {
    }

    public void pvpBindWX(String name, String result, String msg) {
    }

    public void pvpGameStart(String result) {
    }

    public void pvpLogin(String pRoundId, String scoreData, String ranklist) {
    }

    public void pvpReceiveAward(String result) {
    }

    public void pvpTicketReport(int way, int jid) {
    }

    public void pvpWithDraw(String pRoundId) {
    }

    public void pvpWithDrawList(int pageIndex, int pageCount) {
    }

    public boolean redeemEnable() {
        return false;
    }

    public void reportBalance(int coinNum, int gearValue) {
    }

    public void reportIntegral(String userParamter) {
    }

    public void useCDKey(String cd_key) {
    }

    // ---- Game account system, user data and rank: not yet joined; each member does nothing and returns its type's empty value ----

    public void gameSystemBind(String userInfo, String gameInfo, String packUrl, String gdklogId, String server, int areaId) {
    }

    public void gameSystemLogin(int arg0, String userTelphone, String gameInfo, String packUrl, String userName, int boolLand, int areaId, int boolNewUser, int boolVerify, HashMap<String, String> bindkey, String gdklogId, String appSecretKey, String server) {
    }

    public void gameSystemLogin(int arg0, String userTelphone, String gameInfo, String packUrl, String userName, int boolLand, int areaId, int boolNewUser, int boolVerify, String bindkey, String gdklogId, String appSecretKey, String server) {
    }

    public void gameSystemReport(int arg0, String userInfo, int reportType, int Score, int Level, HashMap<String, String> bindkey, String gdklogId, String server) {
    }

    public void gameSystemReport(int arg0, String userInfo, int reportType, int Score, int Level, String bindkey, String gdklogId, String server) {
    }

    public void getReportUserData() {
    }

    public void openRank() {
    }

    public void reportUserData(String result) {
    }

    public void reportUserGameInfo(String tag_str, String user_level, int coin_num, String sex_flag, String city, String ip, int ol_type, int timestamp, String md5_key) {
    }

    public void setGameSystemUrl(String userInfo, String arg1) {
    }

    public void sumbitRankData(String key, int id, int segment, int score, int reserve) {
    }
}
