/*
 * Cancels a running vibration by sending a cancel command to the server side under the app's
 * package name. This happens only when the SDK manager reports it is ready and vibration is
 * supported. If the SDK is not ready, the task does nothing.
 */
package com.vivo.unionsdk.core;

import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.utils.LogUtils;

import ads.internal.text.codec.decoder.StringDecoder2;
import ads.internal.text.codec.decoder.StringDecoder3;

public class CancelVibrateTask implements Runnable {
    public final VivoSdkManager controller;

    public CancelVibrateTask(VivoSdkManager sdkManager) {
        this.controller = sdkManager;
    }

    @Override
    public void run() {
        if (VivoSdkManager.ensureSdkReady(controller)) {
            // An unsupported device only gets a warning log, and no command is sent.
            if (!VivoSdkManager.getSecretaryManager(controller).isVibrateSupported()) {
                LogUtils.w(StringDecoder3.dbHelper(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 2));
                return;
            }
            CancelVibrateCommand command = new CancelVibrateCommand();
            CommandClient.getInstance().sendCommandToServer(VivoSdkManager.getAppContext(controller).getPackageName(), command);
        }
    }
}
