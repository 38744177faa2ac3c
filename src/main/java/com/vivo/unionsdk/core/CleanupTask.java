/*
 * Runnable that logs a message and then asks the manager to hide its assist view for the manager's
 * SDK package name, passing 0 and a fixed string.
 */
package com.vivo.unionsdk.core;

import com.vivo.unionsdk.utils.LogUtils;

import encoded.strings.support.runtime.decode.StringDecoder;
import encoded.strings.support.runtime.decode.StringDecoder2;

public class CleanupTask implements Runnable {
    public final VivoSdkManager manager;

    public CleanupTask(VivoSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        LogUtils.d(StringDecoder2.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 213));
        VivoSdkManager.hideAssistView(this.manager, VivoSdkManager.getSdkPackageName(this.manager), 0, StringDecoder.decode(new byte[]{}, 78));
    }
}
