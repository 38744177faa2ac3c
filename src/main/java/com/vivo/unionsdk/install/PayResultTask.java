/*
 * Maps a pay result to a manager call. Success goes to onOrderFinished. A failure whose pay type
 * equals one fixed value goes to onOrderFinishedWithFlag. Any other failure goes to
 * onPayOrderResult with the pay type. The order info holds only the transaction number.
 */
package com.vivo.unionsdk.install;

import com.vivo.unionsdk.core.VivoSdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;

import ads.internal.text.codec.decoder.StringDecoder2;

public class PayResultTask implements Runnable {
    public final PayCallback owner;
    public final String transNo;
    public final boolean success;
    public final String payType;

    public PayResultTask(PayCallback callback, String txNo, boolean ok, String type) {
        this.owner = callback;
        this.transNo = txNo;
        this.success = ok;
        this.payType = type;
    }

    @Override
    public void run() {
        OrderResultInfo result = new OrderResultInfo.Builder().transNo(transNo).build();
        if (success) {
            VivoSdkManager.getInstance().onOrderFinished(result, false);
        } else if (StringDecoder2.decode(new byte[]{}, 125).equals(payType)) {
            VivoSdkManager.getInstance().onOrderFinishedWithFlag(result, false, false);
        } else {
            VivoSdkManager.getInstance().onPayOrderResult(result, payType, false);
        }
    }
}
