/*
 * Asks the server side to show a light effect at the given level, sent under the app's package
 * name. It runs only when the SDK manager is ready. It checks the general isSupported flag rather
 * than the vibration check the vibrate tasks use.
 */
package com.vivo.unionsdk.core;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.utils.LogUtils;

import ads.internal.text.codec.decoder.StringDecoder3;

public class ShowCoolLightTask implements Runnable {
    public final VivoSdkManager controller;
    public final int level;

    public ShowCoolLightTask(VivoSdkManager instance, int level) {
        this.controller = instance;
        this.level = level;
    }

    @Override
    public void run() {
        if (VivoSdkManager.ensureSdkReady(controller)) {
            if (!VivoSdkManager.getSecretaryManager(controller).isSupported()) {
                LogUtils.w(StringDecoder3.dbHelper(new byte[]{}, 43), StringDecoder3.dbHelper(new byte[]{}, 20));
                return;
            }
            ShowCoolLightCommand command = new ShowCoolLightCommand();
            command.setLevel(level);
            CommandClient.getInstance().sendCommandToServer(VivoSdkManager.getAppContext(controller).getPackageName(), command);
        }
    }
}
