/*
 * Turns the result of a real-name lookup into a numeric status on the flow's controller: 3 on
 * failure and 0 when the user is verified. For an unverified user whose current task is a
 * PayPresenter, it reports 4 if that presenter requires real name. Otherwise it sends a jump
 * command with code 53 and one key/value parameter from the flow's activity.
 */
package com.vivo.unionsdk.core;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.install.PayPresenter;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;

import java.util.HashMap;

import ads.internal.text.codec.decoder.StringDecoder3;

public class RealNameCallback implements VivoRealNameInfoCallback {
    public final RealNameFlow flow;

    public RealNameCallback(RealNameFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onGetRealNameInfoFailed() {
        VivoSdkManager.notifyRealNameStatus(flow.controller, 3);
    }

    @Override
    public void onGetRealNameInfoSucc(boolean isRealName, int age) {
        if (isRealName) {
            VivoSdkManager.notifyRealNameStatus(flow.controller, 0);
        } else {
            // An unverified user with any other current task gets neither a status nor a command.
            com.vivo.unionsdk.install.BaseTask task = VivoSdkManager.getAccountInfo(flow.controller).getCurrentTask();
            if (task instanceof PayPresenter) {
                PayPresenter presenter = (PayPresenter) task;
                if (presenter.isRealNameRequired()) {
                    VivoSdkManager.notifyRealNameStatus(flow.controller, 4);
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put(StringDecoder3.dbHelper(new byte[]{}, 86), StringDecoder3.dbHelper(new byte[]{}, 253));
                JumpCommand command = new JumpCommand(flow.activity, 53, params);
                CommandClient.getInstance().sendCommandToServer(flow.activity.getPackageName(), command);
            }
        }
    }
}
