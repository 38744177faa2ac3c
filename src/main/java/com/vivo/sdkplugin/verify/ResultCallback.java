/*
 * Receives the response code for a RequestHandler command and maps it to one of three outcomes for
 * the stored SdkRequest: continue, open the client activity, or report failure.
 */
package com.vivo.sdkplugin.verify;

import android.app.Activity;

import com.vivo.sdkplugin.SdkRequest;
import com.vivo.sdkplugin.callback.ResultListener;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.MapPairs;

import java.util.HashMap;

import ads.guard.strings.codec.runtime.StringDecoder2;
import ads.guard.strings.codec.runtime.StringDecoder3;

public class ResultCallback implements ResultListener {
    public final RequestHandler handler ;
    public final SdkRequest request;

    public ResultCallback(RequestHandler handler, SdkRequest request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public void onResult(int respCode) {
        // A code of 0 continues the request, and -500 opens the client activity with a two-entry
        // map holding "1002". Any other code, for example 3, becomes verifyFailed(3) on the
        // request's callback.
        if (respCode == 0){
            //验证通过
            request.proceed();
        }else if (respCode == -500){
            //跳转到客户端页面处理
            Activity activity = request.getActivity();
            HashMap<String,String> params = new HashMap<>();
            String key = String.valueOf(1002);
            params.put(StringDecoder3.dbHelper(new byte[]{},250), key);
            params.put(StringDecoder2.timer(new byte[]{},127), StringDecoder2.timer(new byte[]{},7));

            JumpUtils.jumpToClientActivity(activity, MapPairs.appendParams(StringDecoder3.dbHelper(new byte[]{},125), params),activity.getPackageName(),params);
        }else {
            request.getCallback().verifyFailed(respCode);
        }
    }
}
