/*
 * Runnable that logs its attempt number and asks the manager's account session to retry.
 */
package com.vivo.unionsdk.core;

import com.vivo.unionsdk.utils.LogUtils;

import encoded.strings.support.runtime.decode.StringDecoder;
import encoded.strings.support.runtime.decode.StringDecoder2;

public class RetryTask implements Runnable {
    /**
     * Set at construction; here it appears only in the log line and is not passed to retry.
     */
    public final int attempt;
    public final VivoSdkManager manager;

    public RetryTask(VivoSdkManager manager, int attempt) {
        this.manager = manager;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, 80), StringDecoder2.decode(new byte[]{}, 228) + this.attempt);
        VivoSdkManager.getAccountSession(this.manager).retry();
    }
}
