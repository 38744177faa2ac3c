/*
 * Binder callback for pay and recharge results. Each method logs the details and posts a result
 * task to the presenter's handler. The SDK manager is therefore notified on that handler's thread,
 * not on the binder thread that delivered the call.
 */
package com.vivo.unionsdk.install;

import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.unionsdk.core.VivoSdkManager;
import com.vivo.unionsdk.utils.LogUtils;

import ads.internal.text.codec.decoder.StringDecoder2;
import ads.internal.text.codec.decoder.StringDecoder3;

public class PayCallback extends IPayAndRechargeCallBack.Stub {
    public final PayPresenter presenter;

    public PayCallback(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void payResult(String transNo, boolean result, String payType, String msg, String data) {
        String log = StringDecoder3.dbHelper(new byte[]{}, 73) + transNo + StringDecoder3.dbHelper(new byte[]{}, 28) + payType;
        LogUtils.i(StringDecoder2.decode(new byte[]{}, 216), log);
        PayPresenter.getHandler(presenter).post(new PayResultTask(this, transNo, result, payType));
    }

    @Override
    public void rechargeResult(String transNo, boolean result, String payType, String msg, String data) {
        // The recharge log holds only the pay type; the transaction number is neither logged nor
        // passed on.
        String log = StringDecoder3.dbHelper(new byte[]{}, 14) + payType;
        LogUtils.i(StringDecoder2.decode(new byte[]{}, 240), log);
        PayPresenter.getHandler(presenter).post(new RechargeResultTask(this, result, payType));
    }
}
