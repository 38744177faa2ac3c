/*
 * Starts a sign-and-pay agreement flow. When the SDK is ready, it validates the info and checks
 * that the activity may start. It then stores the callback under the CP agreement number, fills a
 * missing uid from the registered plugin, and sends jump command 49. Failed validation reports -3
 * and a refused start reports -1, both with null data. If the SDK is not ready, the request is
 * parked as pending action 5 and a progress dialog is shown.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.sdkplugin.params.PluginRegistry;
import com.vivo.sdkplugin.params.RequestParams;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.utils.LogUtils;

import ads.common.crypto.codec.text.StringDecoder;

public class SignPayRunnable implements Runnable {
   public final VivoSdkManager manager;
   public final SignPayInfo signInfo;
   public final SignPayResultCallback callback;
   public final Activity activity;

   public SignPayRunnable(VivoSdkManager manager, SignPayInfo signInfo, SignPayResultCallback callback, Activity activity) {
      this.manager = manager;
      this.signInfo = signInfo;
      this.callback = callback;
      this.activity = activity;
   }

   @Override
   public void run() {
      int result;
      if (VivoSdkManager.ensureSdkReady(manager)) {
         VivoSdkManager.setPendingAction(manager, -1);
         // Invalid info is logged through its toString and answered at once, without storing the
         // callback.
         if (!signInfo.check()) {
            LogUtils.i(StringDecoder.decode(new byte[]{}, 169), signInfo.toString());
            result = -3;
            callback.onSignPayResult(result, null);
            return;
         }
         if (VivoSdkManager.getSecretaryManager(manager).canStart(activity)) {
            // The callback is stored by agreement number before the command is sent, so a later
            // result can be matched. It is not stored on the -3 or -1 paths.
            VivoSdkManager.getSignPayCallbacks(manager).put(signInfo.getCpAgreementNo(), callback);
            // Only an empty uid is filled, using the plugin registered under the manager's SDK
            // package name. If no plugin is found, the uid stays empty and the command is still
            // sent.
            if (TextUtils.isEmpty(signInfo.getUid())) {
               RequestParams params = PluginRegistry.getInstance().getPluginByAlias(VivoSdkManager.getSdkPackageName(manager));
               if (params != null) {
                  signInfo.setUid(params.getDisplayName());
               }
            }
            JumpCommand cmd = new JumpCommand(activity, 49, signInfo.toMapParams());
            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
         } else {
            result = -1;
            callback.onSignPayResult(result, null);
         }
      } else {
         // Keeps the activity, info and callback on the manager along with pending action 5.
         VivoSdkManager.setPendingAction(manager, 5);
         VivoSdkManager.setPendingActivity(manager, activity);
         VivoSdkManager.setPendingSignPayInfo(manager, signInfo);
         VivoSdkManager.setPendingSignPayCallback(manager, callback);
         VivoSdkManager.showProgressDialog(manager, activity);
      }
   }
}
