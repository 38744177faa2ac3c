/*
 * Gates payment and related requests on the version code that DeviceInfoUtils2 reports for an
 * external client package. Depending on that version, a request proceeds locally, sends a jump
 * command to the server, or opens the client activity with a parameter string. requestPay,
 * payWithCallback and payViaClient first clear the stored request, then record a payType (0, 1 or
 * 2) along with the activity, pay info, callback and request code. jumpToClient, onPayCallback and
 * onActivityResume later read that state and either resume the request through
 * continuePendingAction or end it through failPendingAction, and both of those clear the state
 * again.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.TimeRecorder;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.install.PayPresenter;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.DeviceInfoUtils2;
import com.vivo.unionsdk.utils.LogUtils;
import com.vivo.unionsdk.utils.MapPairs;

import java.util.HashMap;

import ads.strings.codec.cipher.text.StringDecoder2;
import ads.strings.codec.cipher.text.StringDecoder3;

/**
 * Holds at most one pending request at a time, because each entry point calls resetState before
 * storing its own.
 */
public class VivoPayHandler {
    private final Context appContext;
    /**
     * -1 means nothing is pending. 0 is set by requestPay, 1 by payWithCallback and 2 by
     * payViaClient, and the value selects the branch taken in continuePendingAction and
     * failPendingAction.
     */
    private int payType = -1;
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    private Activity activity;
    /**
     * Set by payWithCallback. Cleared only by the type 1 branch of failPendingAction or by
     * clearPendingFlags, so it can outlive resetState.
     */
    private boolean payInProgress = false;
    /**
     * Holds the version argument of payViaClient, which is passed back as the last argument of
     * startPayWithType.
     */
    private int payRequestCode = -1;

    /**
     * Set by requestPay. Cleared only by the type 0 branch of failPendingAction or by
     * clearPendingFlags.
     */
    private boolean requestInProgress = false;
    /**
     * Set by onPayCallback when payResult is true and consumed once by onActivityResume. Every
     * entry point clears it so a stale resume cannot replay a new request.
     */
    private boolean resumeCheckPending = false;

    public VivoPayHandler(Context context) {
        // Keeps the application context rather than the passed one; it is used for version
        // lookups, toasts and the package name.
        this.appContext = context.getApplicationContext();
    }

    private void sendJumpCommand(Activity activity) {
        // Command code 25 with a null third argument, sent under the activity's own package name.
        JumpCommand jumpCommand = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
    }

    // Runs the action remembered for the current pay type, then clears the state.
    private void continuePendingAction() {
        String str = StringDecoder3.decode(new byte[]{}, 1) + this.payType;
        LogUtils.d(StringDecoder3.decode(new byte[]{}, 154), str);
        // Without an activity nothing runs and resetState is skipped, so the stored request stays
        // in place. This is also what happens when a second call arrives after the state was
        // already cleared.
        if (this.activity == null) {
            LogUtils.e(StringDecoder3.decode(new byte[]{}, 70),
                    StringDecoder2.decode(new byte[]{},
                            244));
            return;
        }
        // 0 resumes the activity through handleActivityResume, 1 calls startPay, and 2 calls
        // startPayWithType with the stored request code. Any other value, such as -1, runs nothing
        // but still resets.
        int i = this.payType;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    VivoSdkManager.getInstance().startPayWithType(this.activity, this.payInfo,
                            this.payCallback, this.payRequestCode);
                }
            } else {
                VivoSdkManager.getInstance().startPay(this.activity, this.payInfo, this.payCallback);
            }
        } else {
            VivoSdkManager.getInstance().handleActivityResume(this.activity);
        }
        resetState();
    }

    // Reports a failure for the current pay type and shows a toast.
    private void failPendingAction() {
        Context context;
        String str2;
        // Types 1 and 2 report result -1 with an OrderResultInfo built from the stored payInfo,
        // and type 1 also releases payInProgress. Type 0 instead calls onLoginSuccess with a fixed
        // string and releases requestInProgress. Other values only reset.
        int i = this.payType;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    VivoSdkManager.getInstance().dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.payCallback);
                    context = this.appContext;
                    str2 = StringDecoder3.decode(new byte[]{}, 104);
                    Toast.makeText(context, str2, Toast.LENGTH_SHORT).show();
                }
            } else {
                VivoSdkManager.getInstance().dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.payCallback);
                this.payInProgress = false;
                context = this.appContext;
                str2 = StringDecoder3.decode(new byte[]{},
                        224);
                Toast.makeText(context, str2, Toast.LENGTH_SHORT).show();
            }
        } else {
            VivoSdkManager.getInstance().onLoginSuccess(StringDecoder2.decode(new byte[]{},
                    9));
            this.requestInProgress = false;
            context = this.appContext;
            str2 = StringDecoder2.decode(new byte[]{},
                    160);
            Toast.makeText(context, str2, Toast.LENGTH_SHORT).show();
        }
        resetState();
    }

    /**
     * Returns true only for a version in [0, 600) on a supported device; for example, 599 gives
     * true while 600 or -1 give false. A true result makes requestPay return true at once.
     */
    private boolean isLegacyPayClient() {
        int clientVersion = DeviceInfoUtils2.getVersionCode(this.appContext, StringDecoder3.decode(new byte[]{}, 115));
        if (clientVersion < 0 || clientVersion >= 600 || !DeviceInfoUtils2.isSupportedDevice()) {
            return false;
        }
        return true;
    }

    private void resetState() {
        this.payType = -1;
        this.payInfo = null;
        this.payCallback = null;
        this.payRequestCode = -1;
        this.activity = null;
        int clientVersion = DeviceInfoUtils2.getVersionCode(this.appContext,
                StringDecoder2.decode(new byte[]{}, 41));
        // The in-progress flags are cleared here only when the looked-up version is zero or below.
        // Otherwise they survive until failPendingAction or clearPendingFlags.
        if (clientVersion <= 0) {
            clearPendingFlags();
        }
    }

    /**
     * True only when i is 0, the version is in [9, 600) and the device is supported. For example,
     * i=0 with version 500 gives true, while version 5 or i=1 give false.
     */
    private boolean isLegacyClientForType(int i) {
        int clientVersion = DeviceInfoUtils2.getVersionCode(this.appContext,
                StringDecoder2.decode(new byte[]{}, 143));
        if (clientVersion < 0 || clientVersion >= 600) {
            return false;
        }
        return i == 0 && clientVersion >= 9 && DeviceInfoUtils2.isSupportedDevice();
    }

    public void clearPendingFlags() {
        this.requestInProgress = false;
        this.payInProgress = false;
    }

    public boolean isAbilitySupported() {
        // Each of the ability checks asks CommandClient whether the client supports one fixed
        // ability string.
        return CommandClient.getInstance().checkApkAbility(
                StringDecoder3.decode(new byte[]{}, 43));
    }

    public boolean checkHighVersion(Activity activity) {
        // Stores the activity so that jumpToClient has one to launch from.
        this.activity = activity;
        int clientVersion = DeviceInfoUtils2.getVersionCode(activity,
                StringDecoder2.decode(new byte[]{}, 46));
        // A version of 4199 or below opens the client as a failed type 0 jump and returns false;
        // 4200 or more returns true.
        if (clientVersion < 4200) {
            jumpToClient(0, true, null);
            return false;
        }
        return true;
    }

    public boolean isFeatureSupported() {
        return CommandClient.getInstance().checkApkAbility(StringDecoder3.decode(new byte[]{},
                135));
    }

    public void onActivityResume() {
        String str = StringDecoder2.decode(new byte[]{}, 167)
                + this.payType + StringDecoder2.decode(new byte[]{},
                149) + this.resumeCheckPending;
        LogUtils.d(StringDecoder2.decode(new byte[]{}, 167), str);
        if (this.resumeCheckPending) {
            continuePendingAction();
        }
        // Cleared whether or not the action ran, so one pay callback triggers at most one resumed
        // action.
        this.resumeCheckPending = false;
    }

    public void jumpToClient(int jumpType, boolean jumpFailed, String token) {
        if (this.activity == null) {
            LogUtils.e(StringDecoder2.decode(new byte[]{}, 49),
                    StringDecoder3.decode(new byte[]{}, 137));
            return;
        }
        boolean finishing = this.activity.isFinishing();
        String str = StringDecoder3.decode(new byte[]{}, 246)
                + jumpType
                + StringDecoder3.decode(new byte[]{}, 166)
                + jumpFailed
                + StringDecoder2.decode(new byte[]{}, 241)
                + this.payType
                + StringDecoder2.decode(new byte[]{}, 165)
                + finishing;
        LogUtils.d(StringDecoder2.decode(new byte[]{}, 82), str);
        // No launch happens when the activity is finishing or jumpType is neither 0 nor 101. In
        // that case jumpFailed alone picks the outcome; for example, jumpType 5 with jumpFailed
        // false continues the stored action.
        if (finishing || !(jumpType == 0 || jumpType == 101)) {
            if (jumpFailed) {
                failPendingAction();
                return;
            } else {
                continuePendingAction();
                return;
            }
        }
        // Type 0 always replaces the caller's token with the current account token, while type 101
        // keeps the token passed in.
        if (jumpType == 0) {
            String accountToken = VivoSdkManager.getInstance().getAccountToken();
            token = accountToken;
        }
        // The three parameters are the fixed code 26, the token, and jumpFailed as "true" or
        // "false". MapPairs.appendParams joins them onto a base string.
        final HashMap<String, String> aMapPairs = new HashMap<>();
        aMapPairs.put(
                StringDecoder3.decode(new byte[]{}, 208),
                String.valueOf(26)
        );
        aMapPairs.put(
                StringDecoder2.decode(new byte[]{}, 206),
                token
        );
        aMapPairs.put(
                StringDecoder3.decode(new byte[]{}, 102),
                String.valueOf(jumpFailed)
        );
        String param = MapPairs.appendParams(
                StringDecoder3.decode(new byte[]{}, 197),
                aMapPairs
        );
        // The stored state is not reset here; it is left for a later jumpToClient, onPayCallback
        // or onActivityResume call to continue or fail.
        JumpUtils.jumpToClientActivity(this.activity, param, this.appContext.getPackageName(), null);
    }

    public void onPayCallback(boolean payResult, boolean jumpResult, int retryCount) {
        String str = StringDecoder3.decode(new byte[]{}, 255)
                + payResult
                + StringDecoder3.decode(new byte[]{}, 121)
                + jumpResult
                + StringDecoder2.decode(new byte[]{}, 196)
                + retryCount;
        LogUtils.d(StringDecoder2.decode(new byte[]{}, 36), str);
        // On success the action continues at once only when getAccountInfo is a PayPresenter, and
        // every success arms resumeCheckPending. After an immediate continue the state is already
        // cleared, so the later resume finds no activity and only logs.
        if (payResult) {
            if (VivoSdkManager.getInstance().getAccountInfo() instanceof PayPresenter) {
                continuePendingAction();
            }
            this.resumeCheckPending = true;
            return;
        }
        // On failure, jumpResult true ends the request and false resumes it. Only the resumed case
        // records the current time with TimeRecorder.
        if (jumpResult) {
            failPendingAction();
        } else {
            continuePendingAction();
        }
        if (!jumpResult) {
            TimeRecorder.getInstance(this.appContext).recordTime(System.currentTimeMillis());
        }
    }

    public boolean isCapabilitySupported() {
        return CommandClient.getInstance().checkApkAbility(
                StringDecoder2.decode(new byte[]{}, 106));
    }

    public boolean checkBaseVersion(Activity activity) {
        this.activity = activity;
        int clientVersion = DeviceInfoUtils2.getVersionCode(activity,
                StringDecoder3.decode(new byte[]{}, 24));
        // Same gate as checkHighVersion but with 3370 as the minimum version.
        if (clientVersion < 3370) {
            jumpToClient(0, true, null);
            return false;
        }
        return true;
    }

    public boolean requestPay(Activity activity, int version) {
        String str = StringDecoder2.decode(new byte[]{}, 60) + version;
        LogUtils.d(StringDecoder3.decode(new byte[]{}, 170), str);
        // The stored request is always discarded, even when this call then returns true without
        // storing a new one.
        resetState();
        this.resumeCheckPending = false;
        // Returns true without acting while a type 0 request is outstanding or when
        // isLegacyPayClient holds.
        if (!this.requestInProgress && !isLegacyPayClient()) {
            this.requestInProgress = true;
            this.payType = 0;
            this.activity = activity;
            int clientVersion = DeviceInfoUtils2.getVersionCode(this.appContext,
                    StringDecoder2.decode(new byte[]{}, 236));
            String value = ConfigManager.getInstance().getValue(
                    StringDecoder3.decode(new byte[]{}, 174),
                    ""
            );
            String value2 = ConfigManager.getInstance().getValue(
                    StringDecoder2.decode(new byte[]{}, 230),
                    ""
            );
            boolean parseBoolean = Boolean.parseBoolean(value2);

            // Stays -1 when the config value is empty or does not parse, so the clientVersion >=
            // minVersion test passes for any non-negative version.
            int minVersion = -1;
            if (!TextUtils.isEmpty(value)) {
                try {
                    minVersion = Integer.parseInt(value);
                } catch (Exception e) {
                    LogUtils.logException(StringDecoder3.decode(new byte[]{}, 213),
                            StringDecoder2.decode(new byte[]{},
                                    190), e);
                }
            }
            // Requires a known version, at least 9 when version is 0 and at least 600 when version
            // is 2. An unsupported device also needs at least 600 and, when the config flag is
            // true, at least minVersion. For example, an unsupported device at 700 with minVersion
            // 800 and the flag set fails.
            if (clientVersion >= 0 && (version != 0 || clientVersion >= 9) && (version != 2 || clientVersion >= 600)
                    && (DeviceInfoUtils2.isSupportedDevice() || clientVersion >= 600)
                    && (DeviceInfoUtils2.isSupportedDevice() || clientVersion >= minVersion || !parseBoolean)) {
                // Below 600 the method returns true while leaving requestInProgress set and the
                // type 0 request stored.
                if (clientVersion < 600) {
                    LogUtils.d(StringDecoder2.decode(new byte[]{},
                            128),
                            StringDecoder3.decode(new byte[]{}, 233));
                    return true;
                }
                if (clientVersion >= 600) {
                    LogUtils.d(StringDecoder3.decode(new byte[]{}, 102),
                            StringDecoder2.decode(new byte[]{},
                                    199));
                    sendJumpCommand(activity);
                }
            } else {
                // Failing the gate opens the client as a failed type 0 jump. If the activity is
                // finishing, failPendingAction runs instead.
                jumpToClient(0, true, null);
                LogUtils.d(StringDecoder3.decode(new byte[]{}, 246),
                        StringDecoder2.decode(new byte[]{}, 34));
            }
            return false;
        }
        return true;
    }

    public boolean payWithCallback(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int version) {
        resetState();
        this.resumeCheckPending = false;
        if (!this.payInProgress && !isLegacyClientForType(version)) {
            this.payInProgress = true;
            this.payType = 1;
            this.activity = activity;
            this.payInfo = payInfo;
            this.payCallback = payCallback;
            int clientVersion = DeviceInfoUtils2.getVersionCode(this.appContext,
                    StringDecoder3.decode(new byte[]{}, 133));
            String value = ConfigManager.getInstance().getValue(
                    StringDecoder3.decode(new byte[]{}, 197),
                    ""
            );
            String value2 = ConfigManager.getInstance().getValue(
                    StringDecoder2.decode(new byte[]{}, 46),
                    ""
            );
            boolean parseBoolean = Boolean.parseBoolean(value2);

            int minVersion = -1;
            if (!TextUtils.isEmpty(value)) {
                try {
                    minVersion = Integer.parseInt(value);
                } catch (Exception e) {
                    LogUtils.logException(StringDecoder3.decode(new byte[]{}, 17),
                            StringDecoder3.decode(new byte[]{}, 8), e);
                }
            }
            // Order checks take priority over the version gate. For example, a non-empty CpOrderNo
            // with version 1700, or a withhold pay with version 2000, goes straight to the client
            // jump.
            if (payInfo != null &&
                    (!TextUtils.isEmpty(payInfo.getCpOrderNo()) && clientVersion < 1800 || payInfo.isWithHoldPay() && clientVersion < 2110)) {
                jumpToClient(0, true, null);
            } else if (clientVersion >= 0 && (version != 0 || clientVersion >= 9) && (version != 2 || clientVersion >= 600)
                    && (DeviceInfoUtils2.isSupportedDevice() || clientVersion >= 600)
                    && (DeviceInfoUtils2.isSupportedDevice() || clientVersion >= minVersion || !parseBoolean)) {
                if (clientVersion < 600) {
                    LogUtils.d(StringDecoder2.decode(new byte[]{}, 181),
                            StringDecoder2.decode(new byte[]{},
                                    193));
                    return true;
                }
                if (clientVersion >= 600) {
                    LogUtils.d(StringDecoder3.decode(new byte[]{}, 247),
                            StringDecoder2.decode(new byte[]{},
                                    236));
                    sendJumpCommand(activity);
                }
            } else {
                jumpToClient(0, true, null);
                LogUtils.d(StringDecoder3.decode(new byte[]{}, 113),
                        StringDecoder3.decode(new byte[]{}, 213));
            }
            return false;
        }
        return true;
    }

    public boolean payViaClient(Activity activity, VivoPayInfo info, VivoPayCallback callback, int version, int operateType, boolean directJump) {
        resetState();
        this.resumeCheckPending = false;
        int clientVersion = DeviceInfoUtils2.getVersionCode(this.appContext,
                StringDecoder2.decode(new byte[]{}, 122));
        String str = StringDecoder3.decode(new byte[]{}, 194) + clientVersion;
        LogUtils.d(StringDecoder3.decode(new byte[]{}, 212), str);
        // Needs a jump when an order number is present below version 1800, or for any version
        // below 21, which includes negative values.
        boolean needJump = info != null && !TextUtils.isEmpty(info.getCpOrderNo()) && clientVersion < 1800
                || clientVersion < 21;
        if (clientVersion < 600) {
            // Below 600 an unsupported device also needs a jump.
            needJump = needJump || !DeviceInfoUtils2.isSupportedDevice();
        }
        if (directJump) {
            // A direct jump additionally needs version 1500 or above to avoid jumping.
            needJump = needJump || clientVersion < 1500;
        }

        // The jump launches from the manager's current activity, while the activity passed in is
        // the one stored for continuePendingAction.
        Activity activity1 = VivoSdkManager.getInstance().getCurrentActivity();
        // When no jump is needed or there is no current activity, the method returns true with the
        // state left cleared.
        if (!needJump || activity1 == null) {
            str = StringDecoder2.decode(new byte[]{},
                    232) + needJump + StringDecoder2.decode(new byte[]{},
                    237) + activity1;
            LogUtils.i(StringDecoder2.decode(new byte[]{},
                    60), str);
        } else {
            this.payType = 2;
            this.activity = activity;
            this.payInfo = info;
            this.payCallback = callback;
            // The version argument becomes the request code used later by startPayWithType.
            this.payRequestCode = version;
            final HashMap<String, String> aMapPairs = new HashMap<>();
            aMapPairs.put(
                    StringDecoder2.decode(new byte[]{}, 173),
                    String.valueOf(26)
            );
            String accountToken = VivoSdkManager.getInstance().getAccountToken();
            aMapPairs.put(
                    StringDecoder2.decode(new byte[]{}, 66),
                    accountToken
            );
            // This path always sends jumpFailed as "true".
            aMapPairs.put(
                    StringDecoder3.decode(new byte[]{}, 76),
                    String.valueOf(true)
            );
            String param = MapPairs.appendParams(
                    StringDecoder2.decode(new byte[]{},
                            104),
                    aMapPairs
            );
            JumpUtils.jumpToClientActivity(activity1, param, this.appContext.getPackageName(), null);
            return false;
        }
        return true;
    }

    public boolean supportsQuickPay(Context context) {
        int clientVersion = DeviceInfoUtils2.getVersionCode(context,
                StringDecoder2.decode(new byte[]{}, 68));
        // Version 5320 or above returns true. The lookup uses the caller's context instead of the
        // stored one.
        if (clientVersion < 5320) {
            return false;
        }
        return true;
    }
}
