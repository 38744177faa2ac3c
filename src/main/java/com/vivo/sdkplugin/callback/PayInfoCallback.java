/*
 * Turns the parameters of a pay-result command into a VivoPayInfo and hands it to the
 * VivoSdkManager singleton's pay listener. doExec calls buildPayInfo, which reads a result
 * parameter and logs it. Only when that result equals a fixed decoded value does it fill a builder
 * from a series of named parameters; otherwise the listener receives null.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.core.VivoSdkManager;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LogUtils;

import ads.common.text.codec.CipherUtil.StringDecoder;
import ads.common.text.codec.CipherUtil.StringDecoder2;

public class PayInfoCallback extends Callback {

    public PayInfoCallback() {
        super(50203);
    }

    private VivoPayInfo buildPayInfo() {
        String result = getParam(StringDecoder.decode(new byte[]{}, 4));
        String info = StringDecoder.decode(new byte[]{}, 30)
                + result;
        LogUtils.d(StringDecoder2.decode(new byte[]{}, 244), info);

        boolean isPaySuccess = TextUtils.equals(result,
                StringDecoder2.decode(new byte[]{}, 202));

        if (isPaySuccess) {
            VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
            builder.setAppId(getParam(StringDecoder2.decode(new byte[]{}, 154)));
            builder.setCpOrderNo(getParam(StringDecoder2.decode(new byte[]{}, 209)));
            builder.setProductName(getParam(StringDecoder.decode(new byte[]{}, 8)));
            builder.setProductDesc(getParam(StringDecoder.decode(new byte[]{}, 88)));
            builder.setOrderAmount(getParam(StringDecoder2.decode(new byte[]{}, 215)));
            builder.setVivoSignature(getParam(StringDecoder.decode(new byte[]{}, 45)));
            builder.setExtUid(getParam(StringDecoder.decode(new byte[]{}, 80)));
            builder.setNotifyUrl(getParam(StringDecoder2.decode(new byte[]{}, 44)));
            builder.setExpireTime(getParam(StringDecoder2.decode(new byte[]{}, 52)));
            // Unlike the other fields, this extra parameter pairs two fixed decoded strings
            // instead of a value read from the command.
            builder.appendExtParams(StringDecoder2.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 24));
            String vtoken = getParam(StringDecoder.decode(new byte[]{}, 112));
            // The token read just above is added as an extra parameter rather than through a
            // dedicated builder field.
            builder.appendExtParams(StringDecoder.decode(new byte[]{}, 200), vtoken);
            builder.setExtInfo(getParam(StringDecoder.decode(new byte[]{}, 208)));
            return builder.build();
        }
        // Any non-success result yields null, and doExec passes that null on to notifyPayListener
        // unchanged.
        return null;
    }

    @Override
    public void doExec(Context context, boolean needRequestToken) {
        VivoPayInfo payInfo = buildPayInfo();
        VivoSdkManager.getInstance().notifyPayListener(payInfo);
    }
}
