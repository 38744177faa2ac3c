/*
 * Sends the request's app key, app name, token and app secret as a ParamsCommand through
 * VivoSdkManager.sendPayCommand, together with the caller's package name. A new ResultCallback
 * bound to the same request receives the response. This step never calls proceed itself, so
 * continuing is left to ResultCallback.onResult.
 */
package com.vivo.sdkplugin.verify;

import android.app.Activity;

import com.vivo.sdkplugin.SdkRequest;
import com.vivo.sdkplugin.command.ParamsCommand;
import com.vivo.unionsdk.core.VivoSdkManager;
import com.vivo.unionsdk.utils.LogUtils;

import java.util.HashMap;

import ads.guard.strings.codec.runtime.StringDecoder2;
import ads.guard.strings.codec.runtime.StringDecoder3;

public class RequestHandler implements VerifyStep {
    @Override
    public void process(StatusListener callback) {
        LogUtils.debug(StringDecoder3.dbHelper(new byte[]{},13),StringDecoder2.timer(new byte[]{},225));
        SdkRequest  request = (SdkRequest) callback;
        Activity activity = request.getActivity();
        // The Activity is dereferenced without a null check.
        String packageName = activity.getPackageName();
        ParamsCommand command = new ParamsCommand();
        // Values are put exactly as returned, so an empty field reaches the command unchanged.
        HashMap<String,String> params = new HashMap<>();
        String appKey = request.getAppKey();
        params.put(StringDecoder2.timer(new byte[]{},231), appKey);
        String appName = request.getAppName();
        params.put(StringDecoder2.timer(new byte[]{},153), appName);
        String token = request.getToken();
        params.put(StringDecoder3.dbHelper(new byte[]{},168), token);
        String appSecret = request.getAppSecret();
        params.put(StringDecoder3.dbHelper(new byte[]{},243), appSecret);

        command.setParams(params);
        VivoSdkManager.getInstance().sendPayCommand(command,new ResultCallback(this,request),packageName);

    }
}
