/*
 * Carries one payment request to the command server. If the SDK is ready, it checks permission and
 * lets startPay accept the order. It then stores the callback under the order's key and picks jump
 * command 27, 39 or 40, depending on the order's ids and an installed version value. Finally it
 * sends the command and reports the payment. If the SDK is not ready, the whole request is parked
 * on the manager as pending action 2, and a progress dialog is shown.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.ReportConstants;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.install.BaseTask;
import com.vivo.unionsdk.install.PayPresenter;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.DeviceInfoUtils;

import java.util.Map;

import ads.common.crypto.codec.text.StringDecoder;
import ads.common.crypto.codec.text.StringDecoder2;

public class PayRunnable implements Runnable {
   public final VivoSdkManager manager;
   public final VivoPayInfo payInfo;
   public final Activity activity;
   public final VivoPayCallback callback;
   public final int requestCode;

   public PayRunnable(VivoSdkManager manager, VivoPayInfo payInfo, Activity activity, VivoPayCallback callback, int requestCode) {
      this.manager = manager;
      this.payInfo = payInfo;
      this.activity = activity;
      this.callback = callback;
      this.requestCode = requestCode;
   }

   @Override
   public void run() {
      JumpCommand cmd;
      if (VivoSdkManager.ensureSdkReady(manager)) {
         // Resets the pending action to -1, since this request is being handled now rather than
         // parked.
         VivoSdkManager.setPendingAction(manager, -1);
         if (VivoSdkManager.isShowInitToast(manager)) {
            Toast.makeText(VivoSdkManager.getAppContext(manager), ReportConstants.getMessage(StringDecoder2.decode(new byte[]{}, 164)), Toast.LENGTH_LONG).show();
         }
         // Computed before the checks because startPay takes it as its last argument.
         boolean hasExtUid = !TextUtils.isEmpty(payInfo.getExtUid());
         // Orders with a second number stop here, with no callback, when the activity lacks the
         // permission.
         if (payInfo.hasSecondNum() && !VivoSdkManager.getSecretaryManager(manager).hasPermission(activity)) {
            return;
         }
         // Nothing is sent unless startPay accepts the request. On false, the method ends without
         // storing or calling the callback.
         if (VivoSdkManager.getSecretaryManager(manager).startPay(activity, payInfo, callback, requestCode, VivoSdkManager.getAppType3(manager), hasExtUid)) {
            VivoSdkManager.sendStartupBroadcast(manager);
            // The callback is stored under the order's callback key before the command goes out,
            // so the later result can be matched to it.
            VivoSdkManager.getOrderCallbacks(manager).put(payInfo.getCallbackKey(), callback);
            // With neither an external uid nor an access openid, the version value decides the
            // command: below 1500 gives command 27, otherwise command 39. With either id set, the
            // manager builds the params for command 40. For example, a value of 1400 takes the
            // command 27 path.
            if (TextUtils.isEmpty(payInfo.getExtUid()) && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
               if (DeviceInfoUtils.getIntValue(VivoSdkManager.getAppContext(manager), StringDecoder2.decode(new byte[]{}, 198)) < 1500) {
                  // unitConvert changes payInfo before toMapParams, so only this older-version
                  // path sends converted values.
                  payInfo.unitConvert();
                  Map<String, String> params = payInfo.toMapParams();
                  params.put(StringDecoder.decode(new byte[]{}, 153), String.valueOf(requestCode));
                  BaseTask task = VivoSdkManager.getAccountSession(manager).getCurrentTask();
                  // Pay mode 0 is set only when the current task is a PayPresenter; any other task
                  // is left as is.
                  if (task instanceof PayPresenter) {
                     ((PayPresenter) task).setPayMode(0);
                  }
                  cmd = new JumpCommand(activity, 27, params);
               } else {
                  Map<String, String> params = payInfo.toMapParams();
                  params.put(StringDecoder2.decode(new byte[]{}, 0), String.valueOf(requestCode));
                  cmd = new JumpCommand(activity, 39, params);
               }
            } else {
               Map<String, String> params = VivoSdkManager.buildPayParams(manager, payInfo);
               params.put(StringDecoder2.decode(new byte[]{}, 174), String.valueOf(requestCode));
               cmd = new JumpCommand(activity, 40, params);
            }
            // Logging, sending and reporting run only once a command has been chosen. The command
            // is addressed with the calling activity's package name.
            VivoSdkManager.logPayInfo(manager, payInfo);
            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
            ReportUtils.reportPay(activity, payInfo);
         }
      } else {
         // In the not-ready case, the activity, order, callback and request code are all kept on
         // the manager for the pending action.
         VivoSdkManager.setPendingAction(manager, 2);
         VivoSdkManager.setPendingActivity(manager, activity);
         VivoSdkManager.setPendingPayInfo(manager, payInfo);
         VivoSdkManager.setPendingPayCallback(manager, callback);
         VivoSdkManager.setPendingSubType(manager, requestCode);
         VivoSdkManager.showProgressDialog(manager, activity);
      }
   }
}
