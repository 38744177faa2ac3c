/*
 * A singleton that runs one authentication round for an activity and routes commands to a bound
 * remote service. authenticate records the callback, activity and token, reads the session id and
 * account values from the payment service, fills the shared params map and reports an event. When
 * privacy is agreed it creates a PayPresenter with this object as its status listener, and the
 * request is sent from onStatusChanged; otherwise it is sent at once. onAuthSuccess and
 * onAuthFailed notify the callback, report the outcome and reset the per-round state.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.SdkRequest;
import com.vivo.sdkplugin.params.RequestParams;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.install.BaseTask;
import com.vivo.unionsdk.install.PayPresenter;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.DeviceInfoUtils2;
import com.vivo.unionsdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import ads.protect.strings.codec.impl.CipherUtil;
import ads.protect.strings.codec.impl.StringDecoder2;

/**
 * Status changes from the PayPresenter built in init2 arrive through BaseTask.StatusListener.
 */
public class AuthManager implements BaseTask.StatusListener {
    public static class AuthManagerHolder {
        public static AuthManager instance = new AuthManager();
    }

    private Activity activity;
    private AuthenticCallback callback;
    private Handler handler;
    /**
     * Only authenticate and setAuthStarted change this flag; reset leaves it as it is, so a later
     * authenticate call returns early until something clears it.
     */
    private boolean authStarted;
    private String token;
    private String sessionId;
    /**
     * Null when privacy is not agreed, after a nonzero status or after reset; getService then
     * yields null.
     */
    private PayPresenter serviceConnection;
    private String appKey;
    private String appSecret;
    private HashMap params;

    private AuthManager() {
        this.authStarted = false;
        this.handler = new Handler();
        this.params = new HashMap();
    }

    /**
     * The three values may be null, and appKey and appSecret keep the previous round's values when
     * loadPackageInfo finds no account.
     */
    private void fillParams() {
        this.params.put(CipherUtil.decode(new byte[0], 137), this.sessionId);
        this.params.put(StringDecoder2.decode(new byte[0], 116), this.appKey);
        this.params.put(CipherUtil.decode(new byte[0], 254), this.appSecret);
    }

    /**
     * Does nothing when no service is bound, and logs rather than rethrows a RemoteException, so
     * the caller gets no sign of failure.
     */
    private void sendCommand(String s, BaseCommand baseCommand) {
        try {
            if (this.getService() != null) {
                this.getService().doCommand(baseCommand.getCommandKey(), baseCommand.getJsonArg(), s, 4741);
            }
        } catch (RemoteException ex) {
            LogUtils.error(CipherUtil.decode(new byte[0], 181), StringDecoder2.decode(new byte[0], 243), ex);
        }
    }

    /**
     * Returns false both when no service is bound and when the remote call throws.
     */
    private boolean checkAbility(String packageName) {
        if (this.getService() != null) {
            try {
                return this.getService().checkApkAbility(packageName, null, null);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The activity's package name is used as the lookup key; a null result leaves both fields
     * unchanged.
     */
    private void loadPackageInfo(String remoteClientId) {
        RequestParams p = SdkInitializer.getInstance().getPaymentService().getAccountInfo(remoteClientId);
        if (p != null) {
            this.appKey = p.getDisplayName();
            this.appSecret = p.getAppSecret();
        }
    }

    /**
     * Clears per-round references and the SdkManager listeners; token, sessionId and the params
     * map are kept.
     */
    private void reset() {
        this.activity = null;
        this.serviceConnection = null;
        this.callback = null;
        VivoSdkManager.getInstance().clearPayStatusListener();
        VivoSdkManager.getInstance().clearPayResultListener();
    }

    /**
     * Both checks are needed because the presenter can exist before its service is available.
     */
    private ExecuteServiceAIDL getService() {
        if (this.serviceConnection != null && this.serviceConnection.getService() != null) {
            return this.serviceConnection.getService();
        }
        return null;
    }

    public static AuthManager getInstance() {
        return AuthManagerHolder.instance;
    }

    /**
     * With privacy agreed, this binds a PayPresenter with this object as its listener, so the
     * request goes out later from onStatusChanged; otherwise the connection stays null and
     * authenticate sends it directly.
     */
    private void init2(Context context) {
        if (this.isEnabled()) {
            int versionCode = DeviceInfoUtils2.getVersionCode(context, CipherUtil.decode(new byte[0], 114));
            (this.serviceConnection = new PayPresenter(context, CipherUtil.decode(new byte[0], 176), -1, versionCode, this)).bind();
            CommandClient.getInstance().init(context);
        } else {
            this.serviceConnection = null;
        }
    }

    public void onAuthSuccess() {
        LogUtils.d(CipherUtil.decode(new byte[0], 233), StringDecoder2.decode(new byte[0], 75));
        if (this.callback != null) {
            this.callback.verifyOk();
        }
        // Runs after the callback, while activity is still set; reset below clears it.
        ReportUtils.reportEvent(this.activity, CipherUtil.decode(new byte[0], 121), new String[0]);
        this.reset();
    }

    public void onAuthFailed(int status) {
        String msg = CipherUtil.decode(new byte[0], 187);
        String mes = msg + status;
        LogUtils.d(CipherUtil.decode(new byte[0], 9), mes);
        if (this.callback != null) {
            this.callback.verifyFailed(status);
        }
        // The status code is sent as the single event argument, so for status 3 the argument is
        // "3".
        String status2 = String.valueOf(status);
        ReportUtils.reportEvent(this.activity, CipherUtil.decode(new byte[0], 63), new String[]{status2});
        this.reset();
    }

    public boolean isEnabled() {
        return SdkInitializer.getInstance().isPrivacyAgreed();
    }

    /**
     * Returns the live map itself, so callers see and can change what fillParams stored.
     */
    public Map getParams() {
        return this.params;
    }

    @Override
    public void onStatusChanged(int i) {
        // Any nonzero status drops the connection, but the request is still executed in both
        // cases.
        if (i != 0) {
            this.serviceConnection = null;
        }
        SdkRequest.create(this.callback, this.activity, this.token, this.sessionId, this.appKey, this.appSecret).execute();
    }

    /**
     * The activity must be non-null, since its package name is read before anything else.
     */
    public void authenticate(AuthenticCallback callback, Activity activity, String token) {
        if (this.authStarted) {
            return;
        }
        String msg = CipherUtil.decode(new byte[0], 223);
        String mes = msg + activity.getPackageName();
        LogUtils.d(StringDecoder2.decode(new byte[0], 75), mes);
        // Scheduled before the flag is set; the task gets this instance.
        this.handler.postDelayed(new AuthDelayedTask(this), 1000L);
        this.authStarted = true;
        this.callback = callback;
        this.activity = activity;
        this.token = token;
        // Must run before fillParams, which copies sessionId, appKey and appSecret into params.
        this.sessionId = SdkInitializer.getInstance().getPaymentService().getSessionId();
        this.loadPackageInfo(activity.getPackageName());
        this.fillParams();
        ReportUtils.reportEvent(this.activity, CipherUtil.decode(new byte[0], 39), new String[0]);
        this.init2(activity);
        // Without a bound service the request goes out directly
        if (this.serviceConnection == null) {
            SdkRequest.create(callback, activity, token, this.sessionId, this.appKey, this.appSecret).execute();
        }
    }

    /**
     * With privacy agreed the command goes over the bound service; otherwise it goes through
     * CommandClient.
     */
    public void dispatchCommand(String tag, BaseCommand command) {
        if (this.isEnabled()) {
            this.sendCommand(tag, command);
        } else {
            CommandClient.getInstance().sendCommandToServer(tag, command);
        }
    }

    public boolean checkApkAbility2(String resultMsg) {
        return this.isEnabled() ? this.checkAbility(resultMsg) : CommandClient.getInstance().checkApkAbility(resultMsg);
    }

    /**
     * Lets code holding an instance set the flag that authenticate checks, and returns the value
     * that was set.
     */
    public static boolean setAuthStarted(AuthManager authManager, boolean authStarted) {
        authManager.authStarted = authStarted;
        return authStarted;
    }
}
