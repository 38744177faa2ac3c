/*
 * Holds process-wide account state in one lazily created instance: the application context,
 * package name and app type set by the first init, one account callback per activity class, the
 * last login info and pending flags. init must run first, because the preference write and event
 * reporting both use the context and app data it stores; it also registers an activity lifecycle
 * listener that is given this manager. dispatchLoginResult saves a success flag to the default
 * shared preferences, then sends the result to each non-null registered callback, reporting login
 * and cancel outcomes. The static helpers that take a manager argument read and write its current
 * activity, callbacks, pending map and pending flag.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.params.RequestParams;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ads.protect.strings.codec.impl.StringDecoder2;
import ads.protect.strings.codec.impl.StringDecoder3;

/*
 com.vivo.unionsdk.core.AccountManager
 全局单例
 第三方应用登录登出的事件
 */
public class AccountManager {
    /**
     * Created on the first getInstance call and never reset here.
     */
    private static AccountManager instance;
    /*
     应用上下文
     */
    private Context context;
    /*
     app包名
     */
    private String packageName;
    /**
     * Copied from VivoConfigInfo during the first init and passed along with every login report.
     */
    private int appType;
    /*
     当前的activity
     */
    private Activity currentActivity = null;
    /**
     * Written only through setPending; hasPending does not read this flag but reads pendingStates.
     */
    private boolean pending = false;

    /**
     * hasPending is true when any value here is true; this class never adds entries itself, so
     * other classes fill it through getPendingStates.
     */
    private HashMap<String, Boolean> pendingStates = new HashMap<String, Boolean>();

    // activity类名 -> 账号回调
    private HashMap<String, VivoAccountCallback> callbacks;
    /*
     登录信息
     */
    private RequestParams loginInfo;

    /**
     * Synchronized so two threads calling at the same time cannot each create an instance.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Only the first call, while context is still null, takes effect; later calls only log a
     * warning, so their config is ignored. appId and isSandbox are not read here.
     */
    public void init(Context context, String appId, boolean isSandbox, VivoConfigInfo configInfo) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            this.packageName = this.context.getPackageName();
            this.appType = configInfo.getAppType();
            LogUtils.info(StringDecoder2.decode(new byte[]{}, 65),
                    StringDecoder2.decode(new byte[]{}, 193) + this.packageName + StringDecoder3.decode(new byte[]{}, 235) + this.appType);
            // The cast needs the application context to be an Application, otherwise it throws
            // ClassCastException.
            registerLifecycle((Application) this.context);
        } else {
            LogUtils.warn(StringDecoder2.decode(new byte[]{}, 104),
                    StringDecoder2.decode(new byte[]{}, 120));
        }
    }

    private void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new AccountLifecycleCallbacks(this));
    }

    /**
     * The map is created on first use. Keys are canonical class names, so a second activity of the
     * same class replaces the earlier callback. A null callback may be stored and is skipped at
     * dispatch.
     */
    public void registerCallback(Activity activity, VivoAccountCallback callback) {
        if (activity == null) {
            return;
        }
        if (callbacks == null) {
            callbacks = new HashMap<String, VivoAccountCallback>();
        }
        // activity/classs name
        callbacks.put(activity.getClass().getCanonicalName(), callback);
    }

    /*
     上传登录的事件
     */
    private void reportLoginEvent(int loginResult, String vivoNick, String autoToken) {
        // Result 0 picks one event name and any result except 2 picks the other, so for 2 (logout)
        // the map below gets a null value.
        String event = null;
        if (loginResult == 0) {
            event = StringDecoder3.decode(new byte[]{}, 201);
        } else if (loginResult != 2) {
            event = StringDecoder2.decode(new byte[]{}, 32);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder3.decode(new byte[]{}, 138), StringDecoder3.decode(new byte[]{}, 177));
        params.put(StringDecoder2.decode(new byte[]{}, 101), event);
        params.put(StringDecoder3.decode(new byte[]{}, 232), StringDecoder3.decode(new byte[]{}, 246));
        // Uses context, appType and packageName, so before init the report carries null or zero
        // values.
        ReportUtils.addEventParams(params, context, appType, packageName, vivoNick, autoToken);
    }

    // 告诉activity，登陆状态
    public void dispatchLoginResult(int loginResult, RequestParams requestParams, int errorType) {
        // Before init the preference write is skipped, but callbacks below still fire.
        if (context != null) {
            SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(this.context);
            // Success needs result 0 and non-null params; result 0 with null params stores false
            // and falls into the cancel branch below.
            boolean success = loginResult == 0 && requestParams != null;
            prf.edit().putBoolean(StringDecoder3.decode(new byte[]{}, 26), success).commit();
        }
        if (callbacks != null) {
            // 取出所有的activity登录状态回调
            Set<Map.Entry<String, VivoAccountCallback>> entrySet = callbacks.entrySet();
            for (Map.Entry<String, VivoAccountCallback> entry : entrySet) {
                VivoAccountCallback callback = entry.getValue();
                if (callback == null) {
                    continue;
                }
                // Logs the class name only when the key is non-null.
                if (entry.getKey() != null && entry.getKey() instanceof String) {
                    String className = (String) entry.getKey();
                    LogUtils.debug(StringDecoder3.decode(new byte[]{}, 181), StringDecoder3.decode(new byte[]{}, 229) + className);
                }
                LogUtils.debug(StringDecoder2.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 185) + callback.toString());
                // login succ
                if (loginResult == 0 && requestParams != null) {
                    // The callback gets the open id, auth token and username, while the report
                    // gets the display name and the same token.
                    callback.onVivoAccountLogin(requestParams.getOpenId(), requestParams.getAuthToken(), requestParams.getUsername());
                    reportLoginEvent(loginResult, requestParams.getDisplayName(), requestParams.getAuthToken());
                    // logout
                } else if (loginResult == 2) {
                    // Logout passes errorType to the callback and reports no event.
                    callback.onVivoAccountLogout(errorType);
                } else {
                    // cancel
                    callback.onVivoAccountLoginCancel();
                    // Reached for every result other than 0 and 2, and for result 0 with null
                    // params; reported without a nick or token.
                    reportLoginEvent(loginResult, null, null);
                }
            }
        }
    }

    public void setLoginInfo(RequestParams loginInfo) {
        this.loginInfo = loginInfo;
    }

    /**
     * Returns whatever setLoginInfo last stored, or null if it was never called.
     */
    public RequestParams getLoginInfo() {
        return loginInfo;
    }

    public boolean hasPending() {
        return pendingStates.containsValue(true);
    }

    /**
     * The message text is never sent; only whether it is empty chooses between two report values.
     */
    public void showMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            ReportUtils.reportEvent(context, StringDecoder3.decode(new byte[]{}, 164), new String[]{StringDecoder3.decode(new byte[]{}, 12)});
        } else {
            ReportUtils.reportEvent(context, StringDecoder3.decode(new byte[]{}, 164), new String[]{StringDecoder2.decode(new byte[]{}, 88)});
        }
    }

    /*
     通过客户端打开网页链接，优先使用当前的activity
     */
    public void openUrlInActivity(Activity cxtActivity, String url, int appOpType) {
        // Non-http(s) URLs, including null or empty ones, return without doing anything.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.decode(new byte[]{}, 97), String.valueOf(1001));
        params.put(StringDecoder3.decode(new byte[]{}, 176), url);
        params.put(StringDecoder2.decode(new byte[]{}, 14), String.valueOf(appOpType));
        // A remembered current activity wins over the one passed in. cxtActivity is still
        // dereferenced for the package name on the next line, so it must not be null.
        Activity targetActivity = currentActivity == null ? cxtActivity : currentActivity;
        // clent package name
        String clientPackage = cxtActivity.getPackageName();
        JumpUtils.jumpToClientActivity(targetActivity, StringDecoder3.decode(new byte[]{}, 61), clientPackage, params);
    }

    public static Activity getCurrentActivity(AccountManager manager) {
        return manager.currentActivity;
    }

    public static HashMap<String, VivoAccountCallback> getCallbacks(AccountManager manager) {
        return manager.callbacks;
    }

    /**
     * Returns the value it was given, so a caller can assign and use it in one expression.
     */
    public static Activity setCurrentActivity(AccountManager manager, Activity currentActivity) {
        manager.currentActivity = currentActivity;
        return currentActivity;
    }

    public static HashMap<String, Boolean> getPendingStates(AccountManager manager) {
        return manager.pendingStates;
    }

    /**
     * Returns the flag it was given; hasPending is not affected.
     */
    public static boolean setPending(AccountManager manager, boolean pending) {
        manager.pending = pending;
        return pending;
    }
}
