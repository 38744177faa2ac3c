/*
 * Verification step that asks AuthManager for an ability check: on success it calls proceed on the
 * listener, otherwise it opens the client activity and does not proceed. The listener must be an
 * SdkRequest, because jumpToClient casts it to get the Activity.
 */
package com.vivo.sdkplugin.verify;

import android.app.Activity;

import com.vivo.sdkplugin.SdkRequest;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.core.AuthManager;
import com.vivo.unionsdk.utils.LogUtils;
import com.vivo.unionsdk.utils.MapPairs;

import java.util.HashMap;

import ads.guard.strings.codec.runtime.StringDecoder2;
import ads.guard.strings.codec.runtime.StringDecoder3;

public class ClientGate implements VerifyStep {
    /**
     * Builds a two-entry map, one value being the string "1002". The map is passed twice: appended
     * to a base string by MapPairs.appendParams, and again as the separate map argument of
     * jumpToClientActivity.
     */
    private void jumpToClient(StatusListener callback) {
        SdkRequest request = (SdkRequest) callback;
        Activity activity = request.getActivity();

        HashMap<String, String> params = new HashMap<>();
        String key = String.valueOf(1002);
        params.put(StringDecoder2.timer(new byte[]{},106), key);
        params.put(StringDecoder3.dbHelper(new byte[]{},97), StringDecoder2.timer(new byte[]{},249));


        JumpUtils.jumpToClientActivity(activity, MapPairs.appendParams(StringDecoder3.dbHelper(new byte[]{},243), params), activity.getPackageName(), params);

    }

    @Override
    public void process(StatusListener callback) {
        LogUtils.debug(StringDecoder2.timer(new byte[]{},197), StringDecoder2.timer(new byte[]{},108));
        boolean checkSuc = AuthManager.getInstance().checkApkAbility2(StringDecoder3.dbHelper(new byte[]{},161));
        if (checkSuc) {
            LogUtils.debug(StringDecoder2.timer(new byte[]{},1), StringDecoder2.timer(new byte[]{},96));
            callback.proceed();
        } else {
            LogUtils.debug(StringDecoder2.timer(new byte[]{},169), StringDecoder3.dbHelper(new byte[]{},12));
            // This branch never calls proceed, so the chain does not continue from this step.
            jumpToClient(callback);
        }
    }
}
