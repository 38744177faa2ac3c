/*
 * Receives the pay info that the pay command sent by PayClickListener returns. When there is no
 * info it ends the request with code 105 and cancels the dialog. Otherwise it logs and passes the
 * info, with the dialog's activity, to the payment service, whose result goes to
 * PayCompleteListener.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;

import com.vivo.sdkplugin.callback.PayCallback;
import com.vivo.unionsdk.core.AuthManager;
import com.vivo.unionsdk.core.SdkInitializer;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LogUtils;

import stringcrypt.runtime.codec.text.impl.CipherUtil;
import stringcrypt.runtime.codec.text.impl.StringDecoder2;

public class PayResultListener implements PayCallback {
    public final PayClickListener owner;

    public PayResultListener(PayClickListener payClickListener) {
        owner = payClickListener;
    }

    @Override
    public void onPayInfo(VivoPayInfo payInfo) {
        if (payInfo == null) {
            // 无支付信息，通知失败并取消对话框
            AuthManager.getInstance().onAuthFailed(105);
            // Here failure is reported before the cancel, while CancelClickListener cancels first.
            owner.dialog.cancel();
        } else {
            // 返回payInfo，调用pay接口
            Activity activity = (Activity) owner.dialog.getActivity();
            LogUtils.log(CipherUtil.decrypt(new byte[]{}, 100), StringDecoder2.decrypt(new byte[]{}, 200));
            // Passing this lets PayCompleteListener follow the owner chain back to the dialog.
            SdkInitializer.getInstance().getPaymentService().pay(activity, payInfo, new PayCompleteListener(this));
        }
    }
}
