/*
 * Checks an SdkRequest's fields in a fixed order and keeps only the first failure's message. When
 * no check fails it calls proceed. Otherwise it logs the message with a prefix, reports failure
 * code 100 to AuthManager and does not proceed. The listener is cast straight to SdkRequest.
 */
package com.vivo.sdkplugin.verify;

import android.text.TextUtils;

import com.vivo.sdkplugin.SdkRequest;
import com.vivo.unionsdk.core.AuthManager;
import com.vivo.unionsdk.utils.LogUtils;

import ads.guard.strings.codec.runtime.StringDecoder2;
import ads.guard.strings.codec.runtime.StringDecoder3;

public class ParamValidator implements VerifyStep {
    @Override
    public void process(StatusListener callback) {
        LogUtils.debug(StringDecoder2.timer(new byte[]{},160), StringDecoder3.dbHelper(new byte[]{},170));
        SdkRequest request = (SdkRequest) callback;
        // errorMsg stays empty unless a check fails, and its emptiness alone selects the success
        // path below.
        String errorMsg = "";
        // The else-if order sets which message wins: with both the app key and the token missing,
        // only the app-key message is kept.
        if (TextUtils.isEmpty(request.getAppKey())) {
            errorMsg = StringDecoder3.dbHelper(new byte[]{},185);
        }else if (request.getActivity() == null) {
            errorMsg = StringDecoder2.timer(new byte[]{},224);
        }else if (request.getCallback() == null) {
            errorMsg = StringDecoder2.timer(new byte[]{},14);
        }else if (TextUtils.isEmpty(request.getAppName())) {
            errorMsg = StringDecoder2.timer(new byte[]{},76);
        }else if (TextUtils.isEmpty(request.getToken())) {
            errorMsg = StringDecoder3.dbHelper(new byte[]{},141);
        } else if (TextUtils.isEmpty(request.getAppSecret())) {
            errorMsg = StringDecoder3.dbHelper(new byte[]{},110);
        }

        if (TextUtils.isEmpty(errorMsg)) {
            LogUtils.info(StringDecoder2.timer(new byte[]{},93), StringDecoder2.timer(new byte[]{},138));
            callback.proceed();

        } else {
            errorMsg = StringDecoder2.timer(new byte[]{},208) + errorMsg;
            LogUtils.info(StringDecoder3.dbHelper(new byte[]{},223), errorMsg);
            // Failure ends this step without proceed, so no later step runs from here.
            AuthManager.getInstance().onAuthFailed(100);
        }
    }
}
