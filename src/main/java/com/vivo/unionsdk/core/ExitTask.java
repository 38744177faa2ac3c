/*
 * Handles an exit request. It may first show a long toast, then stores the exit callback on the
 * manager and checks the current account task. If that task is a PayPresenter that does not need
 * exit confirmation, it sends a jump command with code 31 and leaves the callback stored. Every
 * other path calls onExitConfirm right away and then clears the stored callback.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.widget.Toast;

import com.vivo.unionsdk.ReportConstants;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.install.BaseTask;
import com.vivo.unionsdk.install.PayPresenter;
import com.vivo.unionsdk.open.VivoExitCallback;

import ads.internal.text.codec.decoder.StringDecoder2;

public class ExitTask implements Runnable {
    public final VivoSdkManager manager;
    public final VivoExitCallback exitCallback;
    public final Activity activity;

    public ExitTask(VivoSdkManager manager, VivoExitCallback callback, Activity activity) {
        this.manager = manager;
        this.exitCallback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (VivoSdkManager.isShowInitToast(manager)) {
            CharSequence msg = ReportConstants.getMessage(StringDecoder2.decode(new byte[]{}, 142));
            Toast.makeText(VivoSdkManager.getAppContext(manager), msg, Toast.LENGTH_LONG).show();
        }
        // The callback is stored before the branch, so the confirm paths can read it back through
        // the manager and the jump path leaves it registered.
        VivoSdkManager.setExitCallback(manager, exitCallback);
        BaseTask task = VivoSdkManager.getAccountInfo(manager).getCurrentTask();
        if (task instanceof PayPresenter) {
            if (((PayPresenter) task).needsExitConfirm()) {
                VivoSdkManager.getExitCallback(manager).onExitConfirm();
                // Clearing it after the call means the manager no longer holds a callback that has
                // already fired.
                VivoSdkManager.setExitCallback(manager, (VivoExitCallback) null);
                return;
            } else {
                JumpCommand jumpCommand = new JumpCommand(activity, 31, null);
                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
                return;
            }
        }
        VivoSdkManager.getExitCallback(manager).onExitConfirm();
        VivoSdkManager.setExitCallback(manager, (VivoExitCallback) null);
    }
}
