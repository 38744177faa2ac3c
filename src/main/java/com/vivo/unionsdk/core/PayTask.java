/*
 * Starts a payment through the manager. If the manager is initialized, it clears the pending
 * action, passes the client checks, registers the pay callback under the pay info's callback key,
 * chooses a command type from the pay mode and the client version, then records the pay info,
 * sends the command and reports the payment. If the manager is not initialized, it stores action 1
 * with the activity, pay info and callback, and requests initialization.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.ReportConstants;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.install.BaseTask;
import com.vivo.unionsdk.install.PayPresenter;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.DeviceInfoUtils2;

import java.util.Map;

import ads.protect.strings.codec.impl.StringDecoder2;
import ads.protect.strings.codec.impl.StringDecoder3;

public class PayTask implements Runnable {

    public final VivoSdkManager manager;
    public final VivoPayInfo payInfo;
    public final Activity activity;
    public final VivoPayCallback callback;

    public PayTask(VivoSdkManager manager, VivoPayInfo payInfo, Activity activity, VivoPayCallback callback) {
        this.manager = manager;
        this.payInfo = payInfo;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        if(VivoSdkManager.isInitialized(this.manager)) {
            VivoSdkManager.setPendingAction(this.manager, -1);
            if(VivoSdkManager.shouldShowToast(this.manager)) {
                String message = ReportConstants.getString(StringDecoder3.decode(new byte[]{}, 83));
                Toast.makeText(VivoSdkManager.getContext(this.manager), message, 1).show();
            }

            // The extra check runs only when hasSecondNum is true. A failed check or a refused
            // startPay returns before any callback is registered or command sent.
            if(this.payInfo.hasSecondNum() && !VivoSdkManager.getClientChecker(this.manager).check(this.activity)) {
                return;
            }

            if(!VivoSdkManager.getClientChecker(this.manager).startPay(this.activity, this.payInfo, this.callback, VivoSdkManager.getRequestType(this.manager))) {
                return;
            }

            VivoSdkManager.onPayRequested(this.manager);
            VivoSdkManager.getPayCallbacks(this.manager).put(this.payInfo.getCallbackKey(), this.callback);
            JumpCommand command = null;
            // Read once; 1500 splits older clients, which get the pay-type and unit-conversion
            // handling below, from newer ones.
            int clientVersion = DeviceInfoUtils2.getInt(VivoSdkManager.getContext(this.manager), StringDecoder2.decode(new byte[]{}, 212));
            // The order matters: withhold pay (45) is checked before account-linked pay (3), and
            // only plain payments fall through to the version split (27 or 39).
            if(this.payInfo.isWithHoldPay()) {
                Map params = VivoSdkManager.buildPayParams(this.manager, this.payInfo);
                command = new JumpCommand(this.activity, 45, params);
            } else if(!TextUtils.isEmpty(this.payInfo.getExtUid()) || !TextUtils.isEmpty(this.payInfo.getAccessOpenid())) {
                // Example: client 1400 with request type -1 sets pay type 1 on the current
                // PayPresenter, and request type 3 sets 3; for either, the command type stays 3.
                if(clientVersion < 1500) {
                    int payType = 1;
                    if(VivoSdkManager.getRequestType(this.manager) != -1) {
                        payType = VivoSdkManager.getRequestType(this.manager);
                    }

                    BaseTask task = VivoSdkManager.getTaskManager(this.manager).getCurrentTask();
                    if(task instanceof PayPresenter) {
                        ((PayPresenter)task).setPayType(payType);
                    }
                }

                Map params = VivoSdkManager.buildPayParams(this.manager, this.payInfo);
                command = new JumpCommand(this.activity, 3, params);
            } else if(clientVersion < 1500) {
                // unitConvert changes payInfo itself, so the converted values are both sent and
                // stored by recordPayInfo below.
                this.payInfo.unitConvert();
                BaseTask task = VivoSdkManager.getTaskManager(this.manager).getCurrentTask();
                if(task instanceof PayPresenter) {
                    ((PayPresenter)task).setPayType(0);
                }
                command = new JumpCommand(this.activity, 27, this.payInfo.toMapParams());
            } else {
                // Newer clients get the unconverted map under command type 39.
                command = new JumpCommand(this.activity, 39, this.payInfo.toMapParams());
            }

            // Reached by every branch above, so the stored pay info always matches the command
            // being sent.
            VivoSdkManager.recordPayInfo(this.manager, this.payInfo);
            CommandClient.getInstance().sendCommandToServer(this.activity.getPackageName(), command);
            ReportUtils.reportPay(this.activity, this.payInfo);
        } else {
            // 1 marks a pending payment; the callback is kept on the manager and is not yet put in
            // the pay callback map.
            VivoSdkManager.setPendingAction(this.manager, 1);
            VivoSdkManager.setPendingActivity(this.manager, this.activity);
            VivoSdkManager.setPendingPayInfo(this.manager, this.payInfo);
            VivoSdkManager.setPendingPayCallback(this.manager, this.callback);
            VivoSdkManager.requestInit(this.manager, this.activity);
        }

    }
}
