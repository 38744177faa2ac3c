/*
 * Turns a single-pay result into a manager call, as the pay result task does. Success calls
 * onOrderFinished. A failure on one matching channel calls onOrderFinishedWithFlag. Any other
 * failure, including a null channel, calls onPayOrderResult with the channel. The order info
 * carries only the transaction number.
 */
package com.vivo.unionsdk.install;

import com.vivo.unionsdk.core.VivoSdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;

import ads.internal.text.codec.decoder.StringDecoder3;

public class SinglePayResultTask implements Runnable {
    public final SinglePayCallback callback;
    public final String orderId;
    public final boolean result;
    public final String channel;

    public SinglePayResultTask(SinglePayCallback owner, String orderNo, boolean success, String payChannel) {
        this.callback = owner;
        this.orderId = orderNo;
        this.result = success;
        this.channel = payChannel;
    }

    @Override
    public void run() {
        OrderResultInfo order = new OrderResultInfo.Builder().transNo(orderId).build();
        if (result) {
            VivoSdkManager.getInstance().onOrderFinished(order, false);
        } else if (StringDecoder3.dbHelper(new byte[]{}, 206).equals(channel)) {
            VivoSdkManager.getInstance().onOrderFinishedWithFlag(order, false, false);
        } else {
            VivoSdkManager.getInstance().onPayOrderResult(order, channel, false);
        }
    }
}
