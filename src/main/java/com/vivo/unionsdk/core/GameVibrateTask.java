/*
 * Triggers a game vibration effect. When the SDK is ready and vibration is supported, it builds a
 * command carrying the effect id and sends it under the app's package name. Otherwise it logs a
 * warning or does nothing.
 */
package com.vivo.unionsdk.core;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.utils.LogUtils;

import ads.internal.text.codec.decoder.StringDecoder3;

public class GameVibrateTask implements Runnable {
    public final VivoSdkManager sdkManager;
    /**
     * Passed unchanged to setEffectID, with no range check here.
     */
    public final int effectId;

    public GameVibrateTask(VivoSdkManager sdkManager, int effectId) {
        this.sdkManager = sdkManager;
        this.effectId = effectId;
    }

    @Override
    public void run() {
        if (VivoSdkManager.ensureSdkReady(sdkManager)) {
            if (!VivoSdkManager.getSecretaryManager(sdkManager).isVibrateSupported()) {
                LogUtils.w(StringDecoder3.dbHelper(new byte[]{}, 113), StringDecoder3.dbHelper(new byte[]{}, 243));
                return;
            }
            GameVibrateCommand command = new GameVibrateCommand();
            command.setEffectID(effectId);
            CommandClient.getInstance().sendCommandToServer(VivoSdkManager.getAppContext(sdkManager).getPackageName(), command);
        }
    }
}
