/*
 * Binder callback for single-pay results. It logs the transaction number and pay type, then posts
 * a SinglePayResultTask to the presenter's handler, so the result is handled on that handler's
 * thread.
 */
package com.vivo.unionsdk.install;

import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.utils.LogUtils;

import ads.internal.text.codec.decoder.StringDecoder2;
import ads.internal.text.codec.decoder.StringDecoder3;

public class SinglePayCallback extends ISinglePayCallBack.Stub {
    public final PayPresenter presenter;

    public SinglePayCallback(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void payResult(String transNo, boolean result, String payType, String msg, String data) {
        String log = StringDecoder3.dbHelper(new byte[]{}, 231) + transNo + StringDecoder2.decode(new byte[]{}, 39) + payType;
        LogUtils.i(StringDecoder2.decode(new byte[]{}, 108), log);
        PayPresenter.getHandler(presenter).post(new SinglePayResultTask(this, transNo, result, payType));
    }
}
