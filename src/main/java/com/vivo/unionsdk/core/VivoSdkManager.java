/*
 * Central singleton that runs the SDK side of a host app: initSdk stores the application context,
 * app type and app id, then builds the main-thread Handler, lifecycle monitor, pay handler
 * (secretary) and AccountSession that the other methods depend on. Most public entry points wrap
 * their work in a helper Runnable and post it to that Handler, while commands to the remote
 * service go through CommandClient. Result callbacks are kept in maps keyed by order number, or in
 * single fields that are cleared once they fire. A request made before the session reports ready
 * is parked in the pending* fields under a pendingAction code, and launchSdk replays it once
 * launch succeeds.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.params.NumberMasker;
import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.sdkplugin.params.RequestParams;
import com.vivo.sdkplugin.callback.PayCallback;
import com.vivo.sdkplugin.callback.StatusCallback;
import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.unionsdk.DeviceInfoUtils;
import com.vivo.unionsdk.LifecycleMonitor;
import com.vivo.unionsdk.ResourceLoader;
import com.vivo.unionsdk.SessionInfo;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.config.SdkConfig;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.DataReporter;
import com.vivo.unionsdk.session.AccountSession;
import com.vivo.unionsdk.install.BaseTask;
import com.vivo.unionsdk.install.PayPresenter;
import com.vivo.unionsdk.utils.AppUtils;
import com.vivo.unionsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import encoded.strings.codec.decode.impl.AltStringDecoder;
import encoded.strings.codec.decode.impl.StringDecoder;

/**
 * Single shared instance; all state lives on it. Only getInstance is synchronized; the fields are
 * read and written both by direct callers and by runnables posted to the main thread.
 */
public class VivoSdkManager {
    /**
     * Counter behind nextSequence, starting at 0; it is not synchronized and wraps to a negative
     * value after Integer.MAX_VALUE.
     */
    private static int sSession;
    private static VivoSdkManager instance;
    private String appId;
    private int appType;
    private Handler handler;
    private AccountSession session;
    /**
     * Written only through the static setLoggedIn accessor; failPendingOrders reads it to decide
     * whether to retry showing the assist view.
     */
    private boolean loggedIn = false;
    /**
     * Counts assist-view retries in failPendingOrders, which stops at 5; this class only ever
     * increments it.
     */
    private int retryCount;
    /**
     * Starts true; together with a registered plugin it decides whether showAssistView sends
     * anything, and launchSdk also requires it.
     */
    private boolean realNameConfigEnabled = true;
    /**
     * Mirrors the isDevMode flag given to initSdk.
     */
    private boolean showInitToast;
    private boolean selfCheck = true;
    /**
     * Activities seen by trackActivityStart, with no duplicates; when it becomes empty the assist
     * view is hidden and type-0 apps are reported as backgrounded.
     */
    private ArrayList<Activity> activityStack = new ArrayList();
    private HashSet callbacks = new HashSet();
    private Context context;
    private Activity currentActivity = null;
    /**
     * Built in initSdk with the app type; launchSdk starts it only for types 0 and 1, and
     * foreground/background events reach it only for type 0.
     */
    private LifecycleMonitor lifecycleCallbacks;
    /**
     * True once registerMissOrderHandler has run; queryMissOrder and notifyPayMode do nothing but
     * warn while it is false.
     */
    private boolean missOrderRegistered;
    private OrderManager missOrderManager;
    /**
     * Created lazily once in launchSdk and reused for the shutdown hook on every later launch.
     */
    private Thread shutdownThread = null;
    /**
     * Maps an order number (cp order number or transaction number) to its VivoPayCallback; each
     * entry is removed when a result for that key arrives, and failPendingOrders fails and clears
     * all of them.
     */
    private HashMap orderCallbacks = new HashMap();
    /**
     * Maps an order id to its SignPayResultCallback; onSignPayResult removes the entry as it
     * delivers the result.
     */
    private HashMap signPayCallbacks = new HashMap();
    private VibrateStatusCallback vibrateCallback;
    /**
     * Maps the first argument of dispatchCallbackResult to a VivoCallback; each entry is removed
     * after one dispatch.
     */
    private Map mScanCallback = new HashMap();
    private VivoCommunityCallback communityCallback;
    private VivoExitCallback exitCallback;
    private VivoRealNameInfoCallback realNameInfoCallback;
    // Action to resume once the SDK is ready (-1: none)
    private int pendingAction = -1;
    /**
     * Package name of the application context, recorded in initSdk; isSdkPackage compares other
     * contexts against it.
     */
    private String sdkPackageName;
    /**
     * Created in initSdk; several methods call it without a null check, so they need initSdk to
     * have run first.
     */
    private VivoPayHandler secretary;
    /**
     * Set by registerSecretary; until then notifyMessageCount drops every count it receives.
     */
    private boolean registerSecretary = false;
    private SecretaryHandler secretaryHandler;
    /**
     * This and the other pending* fields hold a request that arrived while the session was not
     * ready; launchSdk reads the ones that match pendingAction.
     */
    private VivoPayInfo pendingPayInfo;
    /**
     * Account callbacks grouped by key, each value a HashSet of VivoAccountCallback; null until
     * setAccountCallbacks is used, and dispatchAccountResult does nothing while it is null.
     */
    private HashMap callbacks1;
    private Activity pendingActivity;
    private VivoPayCallback pendingPayCallback;
    /**
     * Registered against the application context by registerPackageReceiver during initSdk.
     */
    private BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);
    private ProgressDialog progressDialog;
    private Runnable pendingRunnable = new PendingRunnable(this);
    private VivoRechargeInfo pendingRechargeInfo;
    private String pendingOrderNo;
    private String pendingParam2;
    private String pendingThirdParam;
    private String pendingParam4;
    private SignPayInfo pendingSignPayInfo;
    private SignPayResultCallback pendingSignPayCallback;
    private FillRealNameCallback realNameCallback;
    private int pendingSubType;
    /**
     * Two values: [0] and [1] are the first two arguments of setVersionInfo, and they are passed
     * as the appKey and subPressed parameters of ShowAssitViewCommand.
     */
    private int[] versionCode;
    private MissOrderEventHandler missOrderCallback;
    /**
     * Single listener slot each; a later sendPayCommand replaces the earlier listener, and the
     * clear* methods empty it.
     */
    private PayCallback pluginPayCallback;
    private StatusCallback pluginStatusCallback;

    /**
     * Private so that getInstance is the only way to get the manager.
     */
    private VivoSdkManager() {
    }

    /**
     * Creates the instance on first call; the lock keeps two racing first callers from getting
     * different instances.
     */
    public static synchronized VivoSdkManager getInstance() {
        if (instance == null) {
            instance = new VivoSdkManager();
        }
        return instance;
    }

    // Accessors used by the helper classes of this package.

    public static Handler getHandler(VivoSdkManager manager) {
        // These static accessors let helper classes in this package reach private state; they hand
        // back the live objects, so a change made through a returned map or set is seen here.
        return manager.handler;
    }

    public static VivoExitCallback getExitCallback(VivoSdkManager manager) {
        return manager.exitCallback;
    }

    public static void dismissProgressDialog(VivoSdkManager manager, Activity activity) {
        manager.dismissProgressDialog(activity);
    }

    public static int setPendingAction(VivoSdkManager manager, int action) {
        // Each set* accessor returns the value it stored, the same result a plain assignment
        // expression gives.
        manager.pendingAction = action;
        return action;
    }

    public static void showProgressDialog(VivoSdkManager manager, Activity activity) {
        manager.showProgressDialog(activity);
    }

    public static void logPayInfo(VivoSdkManager manager, VivoPayInfo payInfo) {
        manager.logPayInfo(payInfo);
    }

    public static boolean isShowInitToast(VivoSdkManager manager) {
        return manager.showInitToast;
    }

    public static boolean checkLoginState(VivoSdkManager manager, boolean checkSecretary) {
        // Passing true makes a not-ready session also show a toast; see checkLoginState for the
        // state codes.
        return manager.checkLoginState(checkSecretary);
    }

    public static Activity getCurrentActivity(VivoSdkManager manager) {
        return manager.currentActivity;
    }

    public static LifecycleMonitor getLifecycleCallbacks(VivoSdkManager manager) {
        return manager.lifecycleCallbacks;
    }

    public static int setPendingSubType(VivoSdkManager manager, int subType) {
        manager.pendingSubType = subType;
        return subType;
    }

    public static Activity setCurrentActivity(VivoSdkManager manager, Activity activity) {
        manager.currentActivity = activity;
        return activity;
    }

    public static Context getContext(VivoSdkManager manager) {
        return manager.context;
    }

    public static VivoPayInfo setPendingPayInfo(VivoSdkManager manager, VivoPayInfo payInfo) {
        manager.pendingPayInfo = payInfo;
        return payInfo;
    }

    public static AccountSession getSession(VivoSdkManager manager) {
        return manager.session;
    }

    public static void trackActivityStart(VivoSdkManager manager, Activity activity) {
        manager.trackActivityStart(activity);
    }

    public static boolean ensureSdkReady(VivoSdkManager manager) {
        return manager.ensureSdkReady();
    }

    public static int getAppType(VivoSdkManager manager) {
        return manager.appType;
    }

    public static VivoPayHandler getSecretary(VivoSdkManager manager) {
        return manager.secretary;
    }

    /**
     * Returns the map itself, so entries added by the caller are the ones dispatchAccountResult
     * walks.
     */
    public static HashMap getAccountCallbacks(VivoSdkManager manager) {
        return manager.callbacks1;
    }

    public static VivoCommunityCallback getCommunityCallback(VivoSdkManager manager) {
        return manager.communityCallback;
    }

    public static void sendStartupBroadcast(VivoSdkManager manager) {
        manager.sendStartupBroadcast();
    }

    public static HashMap getOrderCallbacks(VivoSdkManager manager) {
        return manager.orderCallbacks;
    }

    public static HashMap getSignPayCallbacks(VivoSdkManager manager) {
        return manager.signPayCallbacks;
    }

    public static String getSdkPackageName(VivoSdkManager manager) {
        return manager.sdkPackageName;
    }

    public static Runnable getPendingRunnable(VivoSdkManager manager) {
        return manager.pendingRunnable;
    }

    public static HashSet getCallbacks(VivoSdkManager manager) {
        return manager.callbacks;
    }

    public static VivoRealNameInfoCallback getRealNameInfoCallback(VivoSdkManager manager) {
        return manager.realNameInfoCallback;
    }

    public static Map getCallbackMap(VivoSdkManager manager) {
        return manager.mScanCallback;
    }

    public static Activity setPendingActivity(VivoSdkManager manager, Activity activity) {
        manager.pendingActivity = activity;
        return activity;
    }

    public static OrderManager getMissOrderManager(VivoSdkManager manager) {
        return manager.missOrderManager;
    }

    public static FillRealNameCallback setRealNameCallback(VivoSdkManager manager, FillRealNameCallback callback) {
        manager.realNameCallback = callback;
        return callback;
    }

    public static SignPayInfo setPendingSignPayInfo(VivoSdkManager manager, SignPayInfo signInfo) {
        manager.pendingSignPayInfo = signInfo;
        return signInfo;
    }

    public static SignPayResultCallback setPendingSignPayCallback(VivoSdkManager manager, SignPayResultCallback callback) {
        manager.pendingSignPayCallback = callback;
        return callback;
    }

    public static VibrateStatusCallback setVibrateCallback(VivoSdkManager manager, VibrateStatusCallback callback) {
        manager.vibrateCallback = callback;
        return callback;
    }

    public static VivoCommunityCallback setCommunityCallback(VivoSdkManager manager, VivoCommunityCallback callback) {
        manager.communityCallback = callback;
        return callback;
    }

    public static VivoExitCallback setExitCallback(VivoSdkManager manager, VivoExitCallback callback) {
        manager.exitCallback = callback;
        return callback;
    }

    public static VivoPayCallback setPendingPayCallback(VivoSdkManager manager, VivoPayCallback callback) {
        manager.pendingPayCallback = callback;
        return callback;
    }

    public static VivoRealNameInfoCallback setRealNameInfoCallback(VivoSdkManager manager, VivoRealNameInfoCallback callback) {
        manager.realNameInfoCallback = callback;
        return callback;
    }

    public static VivoRechargeInfo setPendingRechargeInfo(VivoSdkManager manager, VivoRechargeInfo rechargeInfo) {
        manager.pendingRechargeInfo = rechargeInfo;
        return rechargeInfo;
    }

    public static HashMap setAccountCallbacks(VivoSdkManager manager, HashMap map) {
        manager.callbacks1 = map;
        return map;
    }

    public static Map buildPayParams(VivoSdkManager manager, VivoPayInfo info) {
        return manager.buildPayParams(info);
    }

    public static void notifyRealNameStatus(VivoSdkManager manager, int status) {
        manager.notifyRealNameStatus(status);
    }

    public static void trackActivityStop(VivoSdkManager manager, Activity activity, long duration, String reason) {
        manager.trackActivityStop(activity, duration, reason);
    }

    public static void hideAssistView(VivoSdkManager manager, String pkgName, long duration, String desc) {
        manager.hideAssistView(pkgName, duration, desc);
    }

    public static boolean setLoggedIn(VivoSdkManager manager, boolean loggedIn) {
        manager.loggedIn = loggedIn;
        return loggedIn;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccountToken() {
        // Null before initSdk has created the session.
        return session == null ? null : session.getToken();
    }

    public BaseTask getAccountInfo() {
        return session == null ? null : session.getCurrentTask();
    }

    /**
     * Does nothing until registerMissOrderHandler has created missOrderManager.
     */
    public void notifyMissOrder(String orderNo) {
        if (missOrderManager != null) {
            missOrderManager.handleOrder(orderNo);
        }
    }

    /**
     * A status of -1 is reported as a failure and any other value as success. The callback is
     * cleared afterwards, so each request gets one answer and later results with no new request
     * are dropped.
     */
    public void onRealNameInfoResult(boolean isConfirmed, int status) {
        if (realNameInfoCallback != null) {
            if (status == -1) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(isConfirmed, status);
            }
            realNameInfoCallback = null;
        }
    }

    /**
     * Fills the pay info's identity fields by app type before turning it into a map. Type 1 copies
     * display name, id and token from the plugin registered for sdkPackageName; type 2 copies
     * extUid into uid; any other type only logs a warning. The info object is changed in place.
     */
    private Map buildPayParams(VivoPayInfo info) {
        String phone = null;
        if (appType == 1) {
            RequestParams params = PluginRegistry.getInstance().getPluginByAlias(sdkPackageName);
            if (params != null) {
                String id = params.getId();
                info.setUid(params.getDisplayName());
                info.setExtUid(params.getId());
                info.setToken(params.getToken());
                // The local named phone carries the plugin id, and it ends up as the extra map
                // entry below.
                phone = id;
            }
        } else if (appType == 2) {
            info.setUid(info.getExtUid());
        } else {
            LogUtils.warn(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 231));
        }
        Map map = info.toMapParams();
        // The extra value is the plugin id for type 1 with a registered plugin, and null in every
        // other case.
        map.put(AltStringDecoder.decode(new byte[]{}, 37), phone);
        return map;
    }

    /**
     * A null payInfo or activity returns without invoking the callback. For type 2 the payer's
     * extUid is recorded as the host package before the pay task is queued.
     */
    public void startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (appType == 2) {
            PluginRegistry.getInstance().setHostPackage(payInfo.getExtUid());
        }
        // Runs PayTask later on the main thread; before initSdk there is no handler and the task
        // is dropped.
        postToMainThread(new PayTask(this, payInfo, activity, callback));
    }

    private void logPayInfo(VivoPayInfo payInfo) {
        String StackTrace = AltStringDecoder.decode(new byte[]{}, 173) + payInfo;
        LogUtils.info(AltStringDecoder.decode(new byte[]{}, 252), StackTrace);
    }

    /**
     * Builds a new non-cancelable dialog on each call, replacing the stored reference, and only
     * when the activity is still alive.
     */
    private void showProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(ResourceLoader.getString(StringDecoder.decode(new byte[]{}, 166)));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Three seconds after the dialog appears, ShowToastTask runs on the main thread for the
        // same activity; handler must already exist.
        handler.postDelayed(new ShowToastTask(this, activity), 3000L);
    }

    /**
     * Skips dismissal when the activity is finishing or no dialog was ever shown; the stored
     * reference is kept afterwards.
     */
    private void dismissProgressDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()
                && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Allocates the two-slot array on first use, then stores both values and persists them through
     * DeviceInfoUtils; context must be set.
     */
    public void setVersionInfo(int videoVersion, int appKeyCount) {
        if (versionCode == null) {
            versionCode = new int[2];
        }
        versionCode[0] = videoVersion;
        versionCode[1] = appKeyCount;
        DeviceInfoUtils.get(context).setVersionInfo(videoVersion, appKeyCount);
    }

    private boolean ensureSdkReady() {
        // Same check as checkLoginState(true): true only for session state 0, with a toast when
        // not ready.
        return checkLoginState(true);
    }

    /**
     * Asks the service to register the secretary for this package, then sets the flag that lets
     * notifyMessageCount forward counts.
     */
    private void registerSecretary() {
        RegisterSecretaryCommand cmd = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        registerSecretary = true;
    }

    private int getAppType2() {
        return appType;
    }

    /**
     * Reached directly from registerMissOrderListener when the session is ready, or from launchSdk
     * case 6 when it was not. It builds the OrderManager with the handler saved in
     * missOrderCallback.
     */
    private void registerMissOrderHandler() {
        MissOrderHandlerCommand cmd = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        missOrderManager = new OrderManager(context, missOrderCallback);
        missOrderRegistered = true;
    }

    /**
     * Single-shot: the callback is cleared after one status, so later statuses need a new
     * requestVibrateStatus.
     */
    public void notifyVibrateStatus(int type) {
        if (vibrateCallback != null) {
            vibrateCallback.onReceivedVibrateStatus(type);
            vibrateCallback = null;
        }
    }

    /**
     * Single-shot like the vibrate callback; results with no waiting callback are dropped.
     */
    public void onCommunityResult(boolean isSuccess, String errCode, String errMsg) {
        if (communityCallback != null) {
            communityCallback.onCommunityResult(isSuccess, errCode, errMsg);
            communityCallback = null;
        }
    }

    /**
     * Needs secretary, so initSdk must have run.
     */
    public void updateSecretaryStatus(int flag, boolean isEnabled, String errMsg) {
        secretary.updateStatus(flag, isEnabled, errMsg);
    }

    /**
     * useOrderId picks the key: the cp order number when true, otherwise the transaction number.
     * The callback receives code 0, and the entry is removed even when no callback was found.
     */
    public void onOrderFinished(OrderResultInfo orderInfo, boolean useOrderId) {
        String StackTrace = AltStringDecoder.decode(new byte[]{}, 66) + orderInfo.toString();
        LogUtils.info(AltStringDecoder.decode(new byte[]{}, 54), StackTrace);
        String cpOrderNo = useOrderId ? orderInfo.getCpOrderNumber() : orderInfo.getTransNo();
        VivoPayCallback callback = (VivoPayCallback) orderCallbacks.get(cpOrderNo);
        notifyPayResult(0, orderInfo, callback);
        removeOrderCallback(cpOrderNo);
    }

    /**
     * isSuccess only appears in the log line; the callback is called with code -1 and the entry is
     * removed.
     */
    public void onOrderFinishedWithFlag(OrderResultInfo orderInfo, boolean isSuccess, boolean useOrderId) {
        String StackTrace = StringDecoder.decode(new byte[]{}, 187) + orderInfo.toString()
                + StringDecoder.decode(new byte[]{}, 6) + isSuccess;
        LogUtils.info(StringDecoder.decode(new byte[]{}, 15), StackTrace);
        String cpOrderNo = useOrderId ? orderInfo.getCpOrderNumber() : orderInfo.getTransNo();
        VivoPayCallback callback = (VivoPayCallback) orderCallbacks.get(cpOrderNo);
        notifyPayResult(-1, orderInfo, callback);
        removeOrderCallback(cpOrderNo);
    }

    /**
     * The numeric resultCode becomes the callback code. For example "0" gives 0, while an empty or
     * non-numeric text such as "abc" leaves the default -100 after a debug log. The map entry is
     * removed whether or not a callback existed.
     */
    public void onPayOrderResult(OrderResultInfo orderInfo, String resultCode, boolean useOrderId) {
        String StackTrace = AltStringDecoder.decode(new byte[]{}, 118) + orderInfo.toString()
                + AltStringDecoder.decode(new byte[]{}, 115) + resultCode;
        LogUtils.info(AltStringDecoder.decode(new byte[]{}, 148), StackTrace);
        String cpOrderNo = useOrderId ? orderInfo.getCpOrderNumber() : orderInfo.getTransNo();
        VivoPayCallback callback = (VivoPayCallback) orderCallbacks.get(cpOrderNo);
        if (callback != null) {
            int status = -100;
            try {
                if (!TextUtils.isEmpty(resultCode)) {
                    status = Integer.valueOf(resultCode).intValue();
                }
            } catch (NumberFormatException e) {
                String msg = e.toString();
                LogUtils.debug(AltStringDecoder.decode(new byte[]{}, 119), msg);
            }
            notifyPayResult(status, orderInfo, callback);
        }
        removeOrderCallback(cpOrderNo);
    }

    private void removeOrderCallback(String cpOrderNo) {
        String msg = StringDecoder.decode(new byte[]{}, 83) + cpOrderNo;
        LogUtils.info(AltStringDecoder.decode(new byte[]{}, 12), msg);
        orderCallbacks.remove(cpOrderNo);
    }

    /**
     * Nothing happens unless both orderInfo and callback are non-null. After the callback, an
     * event carrying the code and transaction number is reported, with null in the first slot.
     */
    public void notifyPayResult(int code, OrderResultInfo orderInfo, VivoPayCallback callback) {
        if (orderInfo != null && callback != null) {
            callback.onVivoPayResult(code, orderInfo);
            String[] params = {null, String.valueOf(code), orderInfo.getTransNo()};
            DataReporter.report(context, StringDecoder.decode(new byte[]{}, 107), params);
        }
    }

    /**
     * Forwards to the listener stored by the StatusCallback overload of sendPayCommand; without
     * one the status is dropped.
     */
    public void notifyPayStatus(int statusCode) {
        if (pluginStatusCallback != null) {
            pluginStatusCallback.onStatusChanged(statusCode);
        }
    }

    public void onSecretaryEnable(boolean enabled, int flags) {
        if (secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(enabled, flags);
        }
    }

    public void clearPayStatusListener() {
        pluginStatusCallback = null;
    }

    /**
     * Stores the listener before dispatching so a status sent back for this command can find it;
     * the listener stays until clearPayStatusListener.
     */
    public void sendPayCommand(BaseCommand cmd, StatusCallback callback, String metadata) {
        pluginStatusCallback = callback;
        AuthManager.getInstance().dispatchCommand(metadata, cmd);
    }

    public void notifyPayListener(VivoPayInfo payInfo) {
        if (pluginPayCallback != null) {
            pluginPayCallback.onPayInfo(payInfo);
        }
    }

    /**
     * Same order as the StatusCallback overload, but fills the PayCallback slot that
     * notifyPayListener uses.
     */
    public void sendPayCommand(BaseCommand cmd, PayCallback callback, String metadata) {
        pluginPayCallback = callback;
        AuthManager.getInstance().dispatchCommand(metadata, cmd);
    }

    public void clearPayResultListener() {
        pluginPayCallback = null;
    }

    public String getSessionId() {
        // Needs context, so it only works after initSdk.
        return SessionInfo.get(context).getSessionId();
    }

    public void onAccountLogin(RequestParams params) {
        // flag false makes loginAccount also push the login result to the account callbacks.
        loginAccount(params, false, StringDecoder.decode(new byte[]{}, 194));
    }

    /**
     * Status 0 or 1 is sent to the account callbacks as a logout carrying that status as the error
     * code; any other status only exits the secretary. In every case the assist view is hidden
     * with duration 0.
     */
    public void onLogoutResult(int status) {
        String msg = StringDecoder.decode(new byte[]{}, 197) + status;
        LogUtils.debug(AltStringDecoder.decode(new byte[]{}, 219), msg);
        switch (status) {
            case 0:
            case 1:
                dispatchAccountResult(2, null, status);
                break;
            default:
                if (secretary != null) {
                    secretary.exit();
                }
                break;
        }
        hideAssistView(context.getPackageName(), 0L, StringDecoder.decode(new byte[]{}, 45));
    }

    /**
     * With an exit callback waiting, a logout with code 20000 is requested before onExitConfirm
     * runs, and the callback is then cleared. The secretary exits whether or not a callback was
     * waiting.
     */
    public void onExitConfirmed(String pkgName) {
        String msg = AltStringDecoder.decode(new byte[]{}, 2) + pkgName;
        LogUtils.info(StringDecoder.decode(new byte[]{}, 145), msg);
        if (exitCallback != null) {
            requestLogout(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }
        if (secretary != null) {
            secretary.exit();
        }
    }

    /**
     * Clears the exit callback so one exit request gets one answer.
     */
    public void onExitCancelled(String pkgName) {
        String msg = AltStringDecoder.decode(new byte[]{}, 204) + pkgName;
        LogUtils.info(StringDecoder.decode(new byte[]{}, 134), msg);
        if (exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Needs a cp agreement number. Without one, the callback gets -1 only if fromOrderResultInfo
     * returns a non-null result, because notifyPayResult ignores a null orderInfo. Otherwise it
     * marks the pay as with-hold and goes through startPayWithOrder, which also needs a cp order
     * number.
     */
    public void startWithHoldPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }
        payInfo.setWithHoldPay(true);
        startPayWithOrder(activity, payInfo, callback);
    }

    /**
     * Rejects a missing cp order number the same way, then marks the order as pushed by the SDK
     * before the normal startPay path.
     */
    public void startPayWithOrder(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }
        payInfo.setPushBySdk(true);
        startPay(activity, payInfo, callback);
    }

    /**
     * Channel variant: same checks and marking, then goes through startPayWithType with the
     * channel.
     */
    public void startPayWithOrder(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int channel) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }
        payInfo.setPushBySdk(true);
        startPayWithType(activity, payInfo, callback, channel);
    }

    /**
     * Builds five extras, two of them the activity's package name, and jumps to the game center
     * for that package; activity must not be null.
     */
    public void openGameCenter(Activity activity) {
        Map extras = new HashMap();
        extras.put(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 37));
        extras.put(StringDecoder.decode(new byte[]{}, 99), activity.getPackageName());
        extras.put(StringDecoder.decode(new byte[]{}, 127), activity.getPackageName());
        extras.put(AltStringDecoder.decode(new byte[]{}, 41), AltStringDecoder.decode(new byte[]{}, 236));
        extras.put(AltStringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 155));
        JumpUtils.jumpToGameCenter(activity, StringDecoder.decode(new byte[]{}, 34), activity.getPackageName(), extras);
    }

    public void submitRoleInfo(VivoRoleInfo roleInfo) {
        // Without a context the role info is dropped silently.
        if (context == null) {
            return;
        }
        postToMainThread(new RoleInfoTask(this, roleInfo));
    }

    public void showAssistViewDefault() {
        showAssistView(StringDecoder.decode(new byte[]{}, 7));
    }

    /**
     * Sends anything only when a plugin is registered for this package or realNameConfigEnabled is
     * set, and only while at least one activity is tracked. The screen flag defaults to true when
     * there is no current activity.
     */
    private void showAssistView(String className) {
        if (PluginRegistry.getInstance().getPluginByAlias(context.getPackageName()) != null
                || realNameConfigEnabled) {
            if (activityStack.size() > 0) {
                // When setVersionInfo was never called, the values come from DeviceInfoUtils; [0]
                // and [1] are read next, so the array must hold two entries.
                if (versionCode == null) {
                    versionCode = DeviceInfoUtils.get(context).getVersionInfo();
                }
                boolean isScreenOn = true;
                Activity activity = getCurrentActivity();
                if (activity != null) {
                    isScreenOn = AppUtils.isScreenOn(activity);
                }
                showAssistView(context.getPackageName(), versionCode[0], versionCode[1], isScreenOn, className);
            }
        } else {
            String msg = StringDecoder.decode(new byte[]{}, 48) + realNameConfigEnabled;
            LogUtils.debug(AltStringDecoder.decode(new byte[]{}, 83), msg);
        }
    }

    private void showAssistView(String pkgName, int appKey, int subPressed, boolean screenFlag, String className) {
        // Sends only for session state 0; false means no toast, but the error log and the retry
        // for states other than 0, 1 and 2 still happen.
        if (checkLoginState(false)) {
            ShowAssitViewCommand cmd = new ShowAssitViewCommand();
            cmd.setCommandParams(appKey, subPressed, screenFlag, className);
            CommandClient.getInstance().sendCommandToServer(pkgName, cmd);
        }
    }

    private void hideAssistView(String pkgName, long duration, String desc) {
        // Same readiness gate as showing.
        if (checkLoginState(false)) {
            HideAssitViewCommand cmd = new HideAssitViewCommand();
            cmd.setCommandParams(duration, desc);
            CommandClient.getInstance().sendCommandToServer(pkgName, cmd);
        }
    }

    /**
     * Called with the launch result. It replays init to InitState when that is not ready, accepts
     * only accountId 0, then sets up the command channel, restores login state, starts helpers and
     * finally replays any parked request.
     */
    public void launchSdk(int accountId) {
        // session must exist here, because getCurrentTask is called before any null check.
        String StackTrace = AltStringDecoder.decode(new byte[]{}, 217) + accountId
                + StringDecoder.decode(new byte[]{}, 145) + session.getCurrentTask()
                + StringDecoder.decode(new byte[]{}, 89) + getAppType(context, context.getPackageName())
                + StringDecoder.decode(new byte[]{}, 80) + "4741"
                + AltStringDecoder.decode(new byte[]{}, 191) + StringDecoder.decode(new byte[]{}, 22)
                + StringDecoder.decode(new byte[]{}, 239) + context.getPackageName();
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 134), StackTrace);
        // Before InitState is ready, it takes over the launch result and nothing else happens
        // here.
        if (!InitState.getInstance().isReady()) {
            InitState.getInstance().onLaunchResult(accountId);
            return;
        }
        // Any non-zero accountId stops the launch.
        if (accountId != 0) {
            return;
        }
        if (context == null) {
            return;
        }
        // The plugin registry and command client are set up before the first command is sent, and
        // the client is told the current task before the launch command goes out.
        PluginRegistry.getInstance().init(context);
        CommandClient.getInstance().init(context);
        CommandClient.getInstance().onInvokerChanged(session.getCurrentTask());
        ClientLaunchCommand launchCmd = new ClientLaunchCommand();
        launchCmd.setParams(SdkConfig.getInstance().getConfig(), AppUtils.getAppVersion(context));
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), launchCmd);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
        // A plugin registered for this package has its login state restored; when it has a display
        // name, its parent plugin, if found, is added to the same command.
        RequestParams plugin = PluginRegistry.getInstance().getPluginByAlias(context.getPackageName());
        if (plugin != null) {
            String s1 = AltStringDecoder.decode(new byte[]{}, 250) + plugin.getId();
            LogUtils.info(AltStringDecoder.decode(new byte[]{}, 112), s1);
            RestoreLoginStateCommand restoreCmd = new RestoreLoginStateCommand();
            restoreCmd.setCommandPrams(plugin);
            if (plugin.hasDisplayName()) {
                RequestParams parentPlugin = PluginRegistry.getInstance().getPlugin(plugin.getParentId());
                if (parentPlugin != null) {
                    String str = AltStringDecoder.decode(new byte[]{}, 223) + parentPlugin.getId();
                    LogUtils.info(AltStringDecoder.decode(new byte[]{}, 225), str);
                    restoreCmd.addParentParam(parentPlugin);
                }
            }
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreCmd);
        }
        secretary.onLaunch();
        DataReporter.init(context);
        // Lifecycle tracking starts only for app types 0 and 1.
        if (appType == 0 || appType == 1) {
            lifecycleCallbacks.start();
        }
        // The thread is built once, but the hook is added on every launch; Runtime rejects a hook
        // already registered with IllegalArgumentException, which the catch logs.
        if (shutdownThread == null) {
            shutdownThread = new Thread(new CleanupTask(this));
        }
        try {
            Runtime.getRuntime().addShutdownHook(shutdownThread);
        } catch (Exception e) {
            LogUtils.warn(StringDecoder.decode(new byte[]{}, 88), AltStringDecoder.decode(new byte[]{}, 71), e);
        }
        int clientVersion = AppUtils.getVersionCode(context, AltStringDecoder.decode(new byte[]{}, 146));
        // With client version 1500 or higher and the real-name flag set, the assist view is shown
        // during launch.
        if (1500 <= clientVersion && realNameConfigEnabled) {
            showAssistView(StringDecoder.decode(new byte[]{}, 22));
        }
        // Replays the request parked while the session was not ready. Cases 0 to 5 first dismiss
        // the progress dialog shown when parking; cases 1 and 5 also clear their pending fields
        // after the replay, while the other cases leave them set.
        switch (pendingAction) {
            case 0:
                // Case 0 reruns the resume flow through handleActivityResume.
                dismissProgressDialog(pendingActivity);
                Activity cachedActivity = pendingActivity;
                if (cachedActivity != null) {
                    handleActivityResume(cachedActivity);
                }
                break;
            case 1:
                dismissProgressDialog(pendingActivity);
                Activity cachedActivity2 = pendingActivity;
                if (cachedActivity2 != null) {
                    VivoPayInfo cachedPayInfo = pendingPayInfo;
                    if (cachedPayInfo != null) {
                        VivoPayCallback cachedPayCallback = pendingPayCallback;
                        if (cachedPayCallback != null) {
                            startPay(cachedActivity2, cachedPayInfo, cachedPayCallback);
                            pendingActivity = null;
                            pendingPayInfo = null;
                            pendingPayCallback = null;
                        }
                    }
                }
                break;
            case 2:
                dismissProgressDialog(pendingActivity);
                Activity cachedActivity3 = pendingActivity;
                if (cachedActivity3 != null) {
                    VivoPayInfo cachedPayInfo2 = pendingPayInfo;
                    if (cachedPayInfo2 != null) {
                        VivoPayCallback cachedPayCallback2 = pendingPayCallback;
                        if (cachedPayCallback2 != null) {
                            // Case 2 replays a channel pay with the stored sub type.
                            startPayWithType(cachedActivity3, cachedPayInfo2, cachedPayCallback2, pendingSubType);
                        }
                    }
                }
                break;
            case 3:
                dismissProgressDialog(pendingActivity);
                Activity cachedActivity4 = pendingActivity;
                if (cachedActivity4 != null) {
                    VivoRechargeInfo cachedRechargeInfo = pendingRechargeInfo;
                    if (cachedRechargeInfo != null) {
                        VivoPayCallback cachedPayCallback3 = pendingPayCallback;
                        if (cachedPayCallback3 != null) {
                            startRecharge(cachedActivity4, cachedRechargeInfo, cachedPayCallback3);
                        }
                    }
                }
                break;
            case 4:
                dismissProgressDialog(pendingActivity);
                Activity cachedActivity5 = pendingActivity;
                if (cachedActivity5 != null) {
                    String orderNo = pendingOrderNo;
                    if (orderNo != null) {
                        // Case 4 replays startPendingPay with the four stored strings.
                        startPendingPay(cachedActivity5, orderNo, pendingParam2, pendingThirdParam, pendingParam4);
                    }
                }
                break;
            case 5:
                dismissProgressDialog(pendingActivity);
                Activity cachedActivity6 = pendingActivity;
                if (cachedActivity6 != null) {
                    SignPayInfo cachedSignPayInfo = pendingSignPayInfo;
                    if (cachedSignPayInfo != null) {
                        SignPayResultCallback cachedPayCallback4 = pendingSignPayCallback;
                        if (cachedPayCallback4 != null) {
                            startSignPay(cachedActivity6, cachedSignPayInfo, cachedPayCallback4);
                            pendingActivity = null;
                            pendingSignPayInfo = null;
                            pendingSignPayCallback = null;
                        }
                    }
                }
                break;
            case 6:
                // Case 6 registers the miss-order handler saved by registerMissOrderListener.
                registerMissOrderHandler();
                break;
            default:
                break;
        }
    }

    /**
     * orderNo carries the status text and orderId is the map key. For example orderNo "-1" gives
     * -1, while an empty or non-numeric value leaves -100. Nothing is delivered when orderId is
     * empty, and the entry is removed as it is read.
     */
    public void onSignPayResult(String orderNo, String msg, String orderId) {
        String StackTrace = StringDecoder.decode(new byte[]{}, 108) + orderNo + StringDecoder.decode(new byte[]{}, 65) + msg
                + AltStringDecoder.decode(new byte[]{}, 76) + orderId;
        LogUtils.info(StringDecoder.decode(new byte[]{}, 185), StackTrace);
        if (!TextUtils.isEmpty(orderId)) {
            int status = -100;
            try {
                if (!TextUtils.isEmpty(orderNo)) {
                    status = Integer.valueOf(orderNo).intValue();
                }
            } catch (NumberFormatException e) {
                String s0 = e.toString();
                LogUtils.debug(AltStringDecoder.decode(new byte[]{}, 62), s0);
            }
            SignPayResultCallback callback = (SignPayResultCallback) signPayCallbacks.remove(orderId);
            if (callback != null) {
                callback.onSignPayResult(status, msg);
            }
        }
    }

    public void requestRealName(Activity activity, FillRealNameCallback callback) {
        // Runs RealNameFlow later on the main thread with the callback and activity.
        postToMainThread(new RealNameFlow(this, callback, activity));
    }

    /**
     * Logs the owner id, drops the request when caller is null, otherwise sends it through
     * CommandSendTask on the main thread.
     */
    public void registerCallback(Context caller, String ownerId, String data, VivoCallback callback) {
        String no = AltStringDecoder.decode(new byte[]{}, 65) + ownerId;
        LogUtils.info(StringDecoder.decode(new byte[]{}, 18), no);
        if (caller == null) {
            return;
        }
        postToMainThread(new CommandSendTask(this, caller, callback, ownerId, data));
    }

    /**
     * Each key is answered once; the entry is removed even when no callback was stored.
     */
    public void dispatchCallbackResult(String cardNo, String paysn, String result) {
        VivoCallback callback = (VivoCallback) mScanCallback.get(cardNo);
        if (callback != null) {
            callback.onCallbackResult(cardNo, paysn, result);
        }
        mScanCallback.remove(cardNo);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    private String getSdkPackageName() {
        return sdkPackageName;
    }

    /**
     * A null callback ends here with no effect; a null signInfo answers -3 at once on the calling
     * thread; a null activity returns silently.
     */
    public void startSignPay(Activity activity, SignPayInfo signInfo, SignPayResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (signInfo == null) {
            callback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }
        postToMainThread(new SignPayRunnable(this, signInfo, callback, activity));
    }

    /**
     * A null handler throws. The handler is stored before any check, so it always receives the
     * answer: (false, 1) when the session is not ready, (false, 2) when the secretary is
     * unsupported, otherwise registration proceeds.
     */
    public void registerSecretaryHandler(Context caller, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 95));
        }
        secretaryHandler = handler;
        if (checkLoginState(false)) {
            if (!secretary.isSecretarySupported()) {
                secretaryHandler.onSecretaryEnable(false, 2);
                return;
            }
            registerSecretary();
        } else {
            secretaryHandler.onSecretaryEnable(false, 1);
        }
    }

    /**
     * Checks secretary support first; when unsupported it reports an event, clears
     * missOrderRegistered and returns. A null context or handler then throws. A ready session
     * registers at once; otherwise pendingAction becomes 6, replacing any earlier parked request,
     * and launchSdk registers later.
     */
    public void registerMissOrderListener(Context caller, MissOrderEventHandler handler) {
        boolean hasPermission = secretary.isMissOrderSupported(caller);
        if (!hasPermission) {
            DataReporter.report(context, StringDecoder.decode(new byte[]{}, 71), new String[0]);
            missOrderRegistered = false;
            LogUtils.warn(AltStringDecoder.decode(new byte[]{}, 92), AltStringDecoder.decode(new byte[]{}, 224));
            return;
        }
        if (context == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 12));
        }
        if (handler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 245));
        }
        if (ensureSdkReady()) {
            pendingAction = -1;
            missOrderCallback = handler;
            registerMissOrderHandler();
        } else {
            pendingAction = 6;
            missOrderCallback = handler;
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 143));
        }
    }

    /**
     * Returns true only for session state 0 and throws when context is null. For example, state 2
     * gives false with no log, state 1 gives false after an error log, and state 3 also posts a
     * RetryTask.
     */
    private boolean checkLoginState(boolean checkSecretary) {
        if (context == null) {
            throw new IllegalArgumentException(AltStringDecoder.decode(new byte[]{}, 219));
        }
        int code = session.getState();
        // The Throwable is created only to attach a stack trace to the error log; the toast
        // appears only when checkSecretary is true.
        if (code != 2 && code != 0) {
            if (checkSecretary) {
                Toast.makeText(context, ResourceLoader.getString(AltStringDecoder.decode(new byte[]{}, 108)), Toast.LENGTH_SHORT).show();
            }
            String s0 = StringDecoder.decode(new byte[]{}, 199) + code;
            Throwable e = new Throwable();
            LogUtils.error(AltStringDecoder.decode(new byte[]{}, 19), s0, e);
        }
        // Throws unless the stored context's package equals sdkPackageName.
        if (!isSdkPackage(context)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 148));
        }
        // Only states outside 0, 1 and 2 trigger a retry on the main thread.
        if (code != 0 && code != 2 && code != 1) {
            postToMainThread(new RetryTask(this, code));
        }
        if (code == 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads the shared instance rather than an argument; false when sdkPackageName is null or
     * empty.
     */
    private static boolean isSdkPackage(Context context) {
        VivoSdkManager manager = VivoSdkManager.getInstance();
        String sdkPkgName = manager.getSdkPackageName();
        if (!TextUtils.isEmpty(sdkPkgName) && sdkPkgName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * For this app's own package the stored type is returned; for any other package CommandServer
     * is asked.
     */
    public static int getAppType(Context context, String packageName) {
        if (isSdkPackage(context)) {
            return getInstance().getAppType2();
        }
        return CommandServer.getInstance(context).getAppType(packageName);
    }

    /**
     * Types 0 and 2 only exit the secretary. Other types need context and send a logout command
     * only when the client version is at least 1500 or a plugin is registered; otherwise nothing
     * is sent.
     */
    public void requestLogout(int appCode) {
        if (appType != 0 && appType != 2) {
            if (context == null) {
                return;
            }
            RequestParams plugin = PluginRegistry.getInstance().getPluginByAlias(context.getPackageName());
            boolean pluginFlag = plugin != null;
            String s1 = StringDecoder.decode(new byte[]{}, 114) + appCode + AltStringDecoder.decode(new byte[]{}, 218) + pluginFlag;
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 248), s1);
            int clientVersion = AppUtils.getVersionCode(context, StringDecoder.decode(new byte[]{}, 71));
            if (1500 <= clientVersion || pluginFlag) {
                ClientRequestLogoutCommand logoutCmd = new ClientRequestLogoutCommand();
                logoutCmd.setCommandParams(appCode);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), logoutCmd);
            }
            return;
        }
        if (secretary != null) {
            secretary.exit();
        }
    }

    private void postToMainThread(Runnable runnable) {
        // Before initSdk there is no handler, so every posted task is dropped silently.
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public void setSecretaryFlags(boolean batteryOpt, boolean locked, int appCode) {
        // Needs secretary, so initSdk must have run.
        secretary.setFlags(batteryOpt, locked, appCode);
    }

    public void requestVibrateStatus(VibrateStatusCallback callback) {
        postToMainThread(new VibrateStatusTask(this, callback));
    }

    /**
     * Runs once: a second call finds context set, logs and returns, unless releaseContext cleared
     * it. context must be set first because the later steps read it.
     */
    public void initSdk(Context context, String appId, boolean isDevMode, VivoConfigInfo configInfo) {
        if (this.context != null) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 156));
            return;
        }
        this.context = context.getApplicationContext();
        if (isDevMode) {
            Toast.makeText(this.context, ResourceLoader.getString(StringDecoder.decode(new byte[]{}, 18)), Toast.LENGTH_LONG)
                    .show();
        }
        // InitManager receives the caller's context, not the application context kept here;
        // configInfo must not be null, since its flags are read next.
        InitManager.getInstance().init(context, appId, configInfo);
        selfCheck = configInfo.isSelfCheck();
        appType = configInfo.getAppType();
        showInitToast = isDevMode;
        this.appId = appId;
        sdkPackageName = this.context.getPackageName();
        String s1 = StringDecoder.decode(new byte[]{}, 153) + sdkPackageName;
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 254), s1);
        // Posted work therefore always runs on the main looper, whichever thread calls the public
        // methods.
        handler = new Handler(this.context.getMainLooper());
        lifecycleCallbacks = new LifecycleMonitor(this.context, appType);
        registerPackageReceiver();
        // The cast needs getApplicationContext to return the Application object.
        registerLifecycleCallbacks((Application) this.context);
        secretary = new VivoPayHandler(this.context);
        // The session is created and started last, after the handler, listeners and secretary
        // exist.
        session = new AccountSession(this.context, appId, appType, isDevMode);
        session.start();
    }

    /**
     * Registers the package receiver for two actions limited to one data scheme.
     */
    private void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 101));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 158));
        intentFilter.addDataScheme(StringDecoder.decode(new byte[]{}, 252));
        context.registerReceiver(packageReceiver, intentFilter);
    }

    /**
     * Registers the activity lifecycle listener and a component listener; the context check comes
     * after the first registration.
     */
    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
        if (context == null) {
            return;
        }
        context.registerComponentCallbacks(new ComponentListener(this));
    }

    public static int nextSequence() {
        // Returns the current value and then increments, so the first call yields 0.
        return sSession++;
    }

    /**
     * A null activity is ignored; otherwise LoginTask runs on the main thread.
     */
    public void handleActivityResume(Activity activity) {
        if (activity == null) {
            return;
        }
        postToMainThread(new LoginTask(this, activity));
    }

    public void requestAccountLogin(Activity activity, VivoAccountCallback callback) {
        // No null checks here; AccountLoginTask receives both arguments as given.
        postToMainThread(new AccountLoginTask(this, activity, callback));
    }

    public void requestExit(Activity activity, VivoExitCallback callback) {
        // A null activity drops the request and the callback is never invoked.
        if (activity == null) {
            return;
        }
        postToMainThread(new ExitTask(this, callback, activity));
    }

    public void requestCommunity(VivoCommunityCallback callback) {
        // Without a context the request is dropped.
        if (context == null) {
            return;
        }
        postToMainThread(new CommunityTask(this, callback));
    }

    public void openSecretary() {
        postToMainThread(new OpenSecretaryTask(this));
    }

    /**
     * Picks the forum route from plugin presence and client version. For example, plugin with
     * version 1600 sends JumpIndirectCommand, plugin with 1200 opens a URL, no plugin with 1500
     * uses jump type 2, and plugin with 500 or no plugin with 1400 opens the client activity with
     * the account token.
     */
    private void jumpToForum() {
        int clientVersion = AppUtils.getVersionCode(context, StringDecoder.decode(new byte[]{}, 219));
        RequestParams plugin = PluginRegistry.getInstance().getPluginByAlias(sdkPackageName);
        boolean pluginFlag = plugin != null;
        if (pluginFlag && clientVersion >= 600) {
            if (clientVersion >= 1540) {
                JumpIndirectCommand jumpCmd = new JumpIndirectCommand();
                jumpCmd.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(sdkPackageName, jumpCmd);
            } else {
                Map data = new HashMap();
                data.put(AltStringDecoder.decode(new byte[]{}, 127), AltStringDecoder.decode(new byte[]{}, 13));
                data.put(AltStringDecoder.decode(new byte[]{}, 133), AltStringDecoder.decode(new byte[]{}, 102));
                String s2 = sdkPackageName;
                // The package name is substituted into the template before the jump.
                String forumUrl = AltStringDecoder.decode(new byte[]{}, 182)
                        .replace(AltStringDecoder.decode(new byte[]{}, 33), s2);
                JumpUtils.jumpTo(getCurrentActivity(), forumUrl, sdkPackageName, data);
            }
        } else if (!pluginFlag && clientVersion >= 1500) {
            Map data = new HashMap();
            String loginFlag = String.valueOf(true);
            data.put(AltStringDecoder.decode(new byte[]{}, 140), loginFlag);
            JumpUtils.jumpTo(getCurrentActivity(), 2, sdkPackageName, data);
        } else {
            Map data = new HashMap();
            data.put(AltStringDecoder.decode(new byte[]{}, 178), String.valueOf(26));
            data.put(StringDecoder.decode(new byte[]{}, 199), getInstance().getAccountToken());
            String loginFlag = String.valueOf(true);
            data.put(StringDecoder.decode(new byte[]{}, 118), loginFlag);
            JumpUtils.jumpToClientActivity(getCurrentActivity(), AltStringDecoder.decode(new byte[]{}, 148), context.getPackageName(), data);
        }
    }

    /**
     * A null type or missing context only logs a warning; with a context, FORUM and SECRETARY are
     * handled and any other type is ignored silently.
     */
    public void jump(VivoConstants.JumpType type) {
        String tag;
        String msg;
        if (type == null) {
            tag = StringDecoder.decode(new byte[]{}, 186);
            msg = StringDecoder.decode(new byte[]{}, 175);
        } else {
            if (context != null) {
                switch (type) {
                    case FORUM:
                        jumpToForum();
                        break;
                    case SECRETARY:
                        openSecretary();
                        break;
                    default:
                        break;
                }
                return;
            }
            tag = AltStringDecoder.decode(new byte[]{}, 49);
            msg = AltStringDecoder.decode(new byte[]{}, 232);
        }
        LogUtils.warn(tag, msg);
    }

    public void releaseContext() {
        // Only context is cleared: initSdk may then run again, methods that check context return
        // early, and checkLoginState throws.
        context = null;
    }

    public void startRecharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        // Only activity is checked; rechargeInfo and callback go to RechargeRunnable as given.
        if (activity == null) {
            return;
        }
        postToMainThread(new RechargeRunnable(this, rechargeInfo, callback, activity));
    }

    public void startPayWithType(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int channel) {
        // Null payInfo or activity returns silently, as in startPay, but here the channel is
        // passed on to PayRunnable.
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        postToMainThread(new PayRunnable(this, payInfo, activity, callback, channel));
    }

    /**
     * Needs context. When ready, it clears pendingAction, packs the arguments into RequestParams
     * (path goes in as the phone number) and posts PendingPayTask. Otherwise it parks everything
     * under action 4 and shows the progress dialog until launchSdk replays it.
     */
    public void startPendingPay(Activity activity, String orderNo, String s1, String s2, String path) {
        if (context == null) {
            return;
        }
        if (ensureSdkReady()) {
            pendingAction = -1;
            RequestParams param = new RequestParams();
            param.setId(orderNo);
            param.setAlias(s1);
            param.setToken(s2);
            param.setPhoneNumber(path);
            handler.post(
                new PendingPayTask(this, param, orderNo, s1, s2, path, activity)
            );
        } else {
            pendingAction = 4;
            showProgressDialog(activity);
            pendingOrderNo = orderNo;
            pendingActivity = activity;
            pendingParam2 = s1;
            pendingThirdParam = s2;
            pendingParam4 = path;
        }
    }

    /**
     * Needs context. It shows the assist view, sends the login command with the device login
     * parameters and flag, and only when flag is false pushes the login result to the account
     * callbacks and reports an event.
     */
    public void loginAccount(RequestParams params, boolean flag, String s) {
        String str1 = StringDecoder.decode(new byte[]{}, 243) + flag;
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 95), str1);
        if (context == null) {
            return;
        }
        showAssistView(StringDecoder.decode(new byte[]{}, 223));
        ClientLoginCommand loginCmd = new ClientLoginCommand();
        loginCmd.setCommandParams(DeviceInfoUtils.get(context).getLoginParam(), flag);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), loginCmd);
        if (!flag) {
            dispatchAccountResult(0, params, -1);
            DataReporter.report(context, StringDecoder.decode(new byte[]{}, 225), new String[]{});
        }
    }

    public void requestLogoutOnFailure() {
        // Logout code 20002, distinct from the 20000 used on confirmed exit.
        requestLogout(20002);
    }

    public void onLoginSuccess(String username) {
        LogUtils.debug(AltStringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 104));
        // Action 1 is neither 0 nor 2, so dispatchAccountResult reaches its final branch and calls
        // onVivoAccountLoginCancel on each callback.
        dispatchAccountResult(1, null, -1);
        DataReporter.report(context, AltStringDecoder.decode(new byte[]{}, 175),
                new String[]{AltStringDecoder.decode(new byte[]{}, 223), username});
    }

    public void notifyMessageCount(int count) {
        // Counts arriving before registerSecretary has run are logged and dropped.
        if (!registerSecretary) {
            LogUtils.warn(AltStringDecoder.decode(new byte[]{}, 10), AltStringDecoder.decode(new byte[]{}, 169));
            return;
        }
        secretaryHandler.onMessageCountChanged(count);
    }

    public void onRealNameStatusChanged(int status) {
        // Runs ShowCoolLightTask on the main thread with the status.
        postToMainThread(new ShowCoolLightTask(this, status));
    }

    /**
     * Reports the status, then calls and clears realNameCallback; callers must make sure it is
     * set, because it is used without a check.
     */
    private void notifyRealNameStatus(int status) {
        DataReporter.report(context, StringDecoder.decode(new byte[]{}, 47), new String[]{String.valueOf(status)});
        realNameCallback.onRealNameStatus(status);
        realNameCallback = null;
    }

    /**
     * Only reports an event through DataReporter.
     */
    private void sendStartupBroadcast() {
        DataReporter.report(context, StringDecoder.decode(new byte[]{}, 179), new String[]{AltStringDecoder.decode(new byte[]{}, 71)});
    }

    public void showAssistViewOnStart() {
        showAssistView(StringDecoder.decode(new byte[]{}, 60));
    }

    /**
     * Parsing ignores case, so "TRUE" or "true" gives status 1, while null, "yes" or any other
     * text gives 2. Nothing happens when no real-name callback is waiting.
     */
    public void onRealNameResult(String flag, String errMsg) {
        String str1 = AltStringDecoder.decode(new byte[]{}, 237) + flag +
                AltStringDecoder.decode(new byte[]{}, 63) + errMsg;
        LogUtils.info(StringDecoder.decode(new byte[]{}, 238), str1);
        if (realNameCallback != null) {
            boolean flagBool = flag != null && Boolean.parseBoolean(flag);
            notifyRealNameStatus(flagBool ? 1 : 2);
        }
    }

    public void refreshRealNameInfo() {
        // Runs RealNameQueryTask on the main thread.
        postToMainThread(new RealNameQueryTask(this));
    }

    public void requestRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        // A null activity drops the request without calling the callback.
        if (activity == null) {
            return;
        }
        postToMainThread(
            new RealNameInfoTask(this, callback, activity)
        );
    }

    /**
     * Action 0 is login, 2 is logout, and any other value is login cancel. A preference records
     * true only for a login that has params, and every callback in every non-null set of
     * callbacks1 is then called.
     */
    private void dispatchAccountResult(int action, RequestParams params, int errCode) {
        if (context != null) {
            boolean flag = action == 0 && params != null;
            // commit writes the preference synchronously before any callback runs.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean(StringDecoder.decode(new byte[]{}, 16), flag).commit();
        }
        if (callbacks1 != null) {
            Iterator iterator = callbacks1.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                HashSet set = (HashSet) entry.getValue();
                if (set == null) {
                    continue;
                }
                if (entry.getKey() != null && entry.getKey() instanceof String) {
                    String key = (String) entry.getKey();
                    String msg = StringDecoder.decode(new byte[]{}, 100) + key;
                    LogUtils.info(StringDecoder.decode(new byte[]{}, 33), msg);
                }
                Iterator setIterator = set.iterator();
                while (setIterator.hasNext()) {
                    VivoAccountCallback accountCallback = (VivoAccountCallback) setIterator.next();
                    if (accountCallback == null) {
                        continue;
                    }
                    String cbStr = StringDecoder.decode(new byte[]{}, 54) + accountCallback.toString();
                    LogUtils.info(AltStringDecoder.decode(new byte[]{}, 127), cbStr);
                    if (action == 0) {
                        // The alias is the open id, with a fallback alias when it is empty; the
                        // phone number is masked before it is passed on.
                        String openid = params.getAlias();
                        if (TextUtils.isEmpty(openid)) {
                            LogUtils.debug(StringDecoder.decode(new byte[]{}, 192), AltStringDecoder.decode(new byte[]{}, 91));
                            openid = params.getFallbackAlias();
                        }
                        String phone = NumberMasker.mask(params.getPhoneNumber());
                        accountCallback.onVivoAccountLogin(phone, params
                                .getId(), openid);
                        // PayManager.onLogin runs once per callback, so two registered callbacks
                        // mean two calls.
                        PayManager.getInstance().onLogin(params);
                        continue;
                    }
                    if (action == 2) {
                        accountCallback.onVivoAccountLogout(errCode);
                        continue;
                    }
                    accountCallback.onVivoAccountLoginCancel();
                }
            }
        }
    }

    /**
     * Every waiting pay callback receives -100 with a result carrying only its map key as the
     * transaction number, then the map is emptied. Any exception is caught and logged, so callers
     * never see it.
     */
    public void failPendingOrders() {
        String StackTrace = AltStringDecoder.decode(new byte[]{}, 27) + loggedIn;
        LogUtils.debug(AltStringDecoder.decode(new byte[]{}, 194), StackTrace);
        try {
            Iterator entrySet = orderCallbacks.entrySet().iterator();
            while (entrySet.hasNext()) {
                Map.Entry entry = (Map.Entry) entrySet.next();
                String orderNo = (String) entry.getKey();
                VivoPayCallback payCallback = (VivoPayCallback) entry.getValue();
                OrderResultInfo resultInfo = new OrderResultInfo.Builder().transNo(orderNo).build();
                notifyPayResult(-100, resultInfo, payCallback);
            }
            orderCallbacks.clear();
            BaseTask task = session.getCurrentTask();
            if (task instanceof PayPresenter) {
                PayPresenter presenter = (PayPresenter) task;
                if (loggedIn) {
                    boolean pending = presenter.isPending();
                    // retryCount values 0 to 4 pass, so at most five retries happen, and only
                    // while logged in with a PayPresenter task that is not pending.
                    if (!pending && retryCount < 5) {
                        retryCount = retryCount + 1;
                        LogUtils.info(StringDecoder.decode(new byte[]{}, 158), AltStringDecoder.decode(new byte[]{}, 119));
                        showAssistView(StringDecoder.decode(new byte[]{}, 155));
                    }
                }
            }
        } catch (Exception e) {
            String msg = StringDecoder.decode(new byte[]{}, 145) + e;
            LogUtils.warn(StringDecoder.decode(new byte[]{}, 177), msg);
        }
    }

    public void realNameNotify(int status) {
        // Runs RealNameNotifyTask on the main thread with the status.
        postToMainThread(new RealNameNotifyTask(this, status));
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    /**
     * Warns and returns when no miss-order handler is registered; throws when registration is
     * marked but the manager is missing; otherwise queries on the main thread and reports an
     * event.
     */
    public void queryMissOrder(String orderId) {
        if (!missOrderRegistered) {
            LogUtils.warn(AltStringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 125));
            return;
        }
        if (missOrderManager == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 171));
        }
        postToMainThread(new MissOrderTask(this));
        DataReporter.report(context, StringDecoder.decode(new byte[]{}, 63),
                new String[]{AltStringDecoder.decode(new byte[]{}, 251)});
    }

    /**
     * A null or empty list, or no registered miss-order handler, only logs a warning. Otherwise
     * NotifyListTask gets the list and a joined text is reported, labelled by withHold.
     */
    public void notifyPayMode(List payMethods, boolean withHold) {
        if (payMethods == null || payMethods.isEmpty()) {
            String s1 = AltStringDecoder.decode(new byte[]{}, 29);
            String desc = AltStringDecoder.decode(new byte[]{}, 7);
            LogUtils.warn(s1, desc);
            return;
        }

        if (missOrderRegistered) {
            if (missOrderManager == null) {
                throw new RuntimeException(AltStringDecoder.decode(new byte[]{}, 2));
            }
            postToMainThread(
                    new NotifyListTask(this, payMethods)
            );

            // Joins the entries with a separator, none after the last: three entries a, b, c
            // become a, separator, b, separator, c. Each entry is cast to String.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < payMethods.size(); i++) {
                String method = (String) payMethods.get(i);
                builder.append(method);
                if (i < payMethods.size() - 1) {
                    builder.append(AltStringDecoder.decode(new byte[]{}, 104));
                }
            }
            if (!TextUtils.isEmpty(builder.toString())) {
                DataReporter.report(context, StringDecoder.decode(new byte[]{}, 59),
                        withHold ? AltStringDecoder.decode(new byte[]{}, 249) : StringDecoder.decode(new byte[]{}, 127),
                        builder.toString());
            }
        } else {
            String warn = AltStringDecoder.decode(new byte[]{}, 129);
            String desc = StringDecoder.decode(new byte[]{}, 216);
            LogUtils.warn(warn, desc);
        }
    }

    /**
     * Adds the activity once, shows the assist view, and for type-0 apps reports the foreground.
     */
    private void trackActivityStart(Activity activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
        showAssistView(AltStringDecoder.decode(new byte[]{}, 185));
        if (appType == 0 && activityStack.size() > 0) {
            lifecycleCallbacks.onForeground();
        }
    }

    private void hideAssistViewIfEmpty(long duration, String reason) {
        // Hides the assist view only when no activity is tracked; context must be set.
        if (activityStack.size() <= 0) {
            hideAssistView(context.getPackageName(), duration, reason);
        }
    }

    /**
     * Removes the activity, hides the assist view when none remain, and for type-0 apps then
     * reports the background.
     */
    private void trackActivityStop(Activity activity, long duration, String reason) {
        activityStack.remove(activity);
        hideAssistViewIfEmpty(duration, reason);
        if (appType == 0 && activityStack.size() <= 0) {
            lifecycleCallbacks.onBackground();
        }
    }
}
