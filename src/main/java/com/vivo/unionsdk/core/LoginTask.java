/*
 * Starts a login through the manager. If the manager is initialized, it clears the pending action,
 * may show a toast, and, when the client checker accepts the request, reports an event and sends a
 * type-2 jump command with flag parameters to the client. If the manager is not initialized, it
 * stores login as the pending action along with this activity and asks the manager to initialize.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.widget.Toast;

import com.vivo.unionsdk.AppConfig;
import com.vivo.unionsdk.ClientInfo;
import com.vivo.unionsdk.ReportConstants;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.LogUtils;

import java.util.HashMap;

import ads.protect.strings.codec.impl.StringDecoder2;
import ads.protect.strings.codec.impl.StringDecoder3;

public class LoginTask implements Runnable {

    public final VivoSdkManager manager;
    public final Activity activity;

    public LoginTask(VivoSdkManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run()  {
        if(VivoSdkManager.isInitialized(this.manager)) {
            // -1 clears the pending action; 0 (set below) marks a login and PayTask uses 1 for
            // payment.
            VivoSdkManager.setPendingAction(this.manager, -1);
            if(VivoSdkManager.shouldShowToast(this.manager)) {
                String message = ReportConstants.getString(StringDecoder2.decode(new byte[]{}, 96));
                // A duration of 1 is Toast.LENGTH_LONG.
                Toast.makeText(VivoSdkManager.getContext(this.manager), message, 1).show();
            }

            // If requestLogin returns false, nothing is reported or sent.
            if(VivoSdkManager.getClientChecker(this.manager).requestLogin(this.activity, VivoSdkManager.getRequestType(this.manager))) {
                HashMap params = new HashMap();
                // The first flag is always "false"; a separate key gets "true" only when AppConfig
                // enables this package, and both go into the same command.
                String falseValue = String.valueOf(false);
                params.put(StringDecoder3.decode(new byte[]{}, 158), falseValue);
                String clientValue = ClientInfo.get(VivoSdkManager.getContext(this.manager)).getValue();
                params.put(StringDecoder2.decode(new byte[]{}, 140), clientValue);
                if(AppConfig.getInstance(this.activity).isEnabled(this.activity.getPackageName(), false)) {
                    LogUtils.info(StringDecoder2.decode(new byte[]{}, 17), StringDecoder3.decode(new byte[]{}, 93));
                    String trueValue = String.valueOf(true);
                    params.put(StringDecoder3.decode(new byte[]{}, 254), trueValue);
                }

                ReportUtils.reportEvent(VivoSdkManager.getContext(this.manager), StringDecoder3.decode(new byte[]{}, 99), new String[0]);
                // Command type 2 carries the login request to the client, addressed by this
                // activity's package name.
                JumpCommand command = new JumpCommand(this.activity, 2, params);
                CommandClient.getInstance().sendCommandToServer(this.activity.getPackageName(), command);
            }
        } else {
            VivoSdkManager.setPendingAction(this.manager, 0);
            VivoSdkManager.setPendingActivity(this.manager, this.activity);
            VivoSdkManager.requestInit(this.manager, this.activity);
            LogUtils.info(StringDecoder2.decode(new byte[]{}, 244), StringDecoder3.decode(new byte[]{}, 15));
        }

    }
}
