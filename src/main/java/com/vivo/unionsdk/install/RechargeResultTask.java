/*
 * Uses the same three-way mapping as the pay result task, but for recharge. Every branch passes a
 * null order result, because no transaction number is kept.
 */
package com.vivo.unionsdk.install;

import com.vivo.unionsdk.core.VivoSdkManager;

import ads.internal.text.codec.decoder.StringDecoder3;

public class RechargeResultTask implements Runnable {
    public final PayCallback owner;
    public final boolean success;
    public final String payType;

    public RechargeResultTask(PayCallback callback, boolean ok, String type) {
        this.owner = callback;
        this.success = ok;
        this.payType = type;
    }

    @Override
    public void run() {
        if (success) {
            VivoSdkManager.getInstance().onOrderFinished(null, false);
        } else if (StringDecoder3.dbHelper(new byte[]{}, 214).equals(payType)) {
            VivoSdkManager.getInstance().onOrderFinishedWithFlag(null, false, false);
        } else {
            VivoSdkManager.getInstance().onPayOrderResult(null, payType, false);
        }
    }
}
