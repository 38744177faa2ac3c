/*
 * Sends a recharge request once the SDK is ready. It assigns a fresh transaction number, registers
 * the callback under it, and sends jump command 13. If the installed version value is below 622,
 * it instead answers the callback at once with result -1 and drops it. When the SDK is not ready,
 * the request is parked on the manager and a progress dialog is shown.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.utils.DeviceInfoUtils;

import java.util.Map;

import ads.common.crypto.codec.text.StringDecoder;
import ads.common.crypto.codec.text.StringDecoder2;

public class RechargeRunnable implements Runnable {
   public final VivoSdkManager manager;
   public final VivoRechargeInfo rechargeInfo;
   public final VivoPayCallback callback;
   public final Activity activity;

   public RechargeRunnable(VivoSdkManager manager, VivoRechargeInfo rechargeInfo, VivoPayCallback callback, Activity activity) {
      this.manager = manager;
      this.rechargeInfo = rechargeInfo;
      this.callback = callback;
      this.activity = activity;
   }

   @Override
   public void run() {
      if (VivoSdkManager.ensureSdkReady(manager)) {
         VivoSdkManager.setPendingAction(manager, -1);
         // The transaction number must be set before toMapParams and before the callback is
         // stored, because both use it as the order's identity.
         rechargeInfo.setTransNo(String.valueOf(VivoSdkManager.nextSequence()));
         Map<String, String> params = rechargeInfo.toMapParams();
         VivoSdkManager.getOrderCallbacks(manager).put(rechargeInfo.getTransNo(), callback);
         params.put(StringDecoder.decode(new byte[]{}, 119), String.valueOf(true));
         int appCode = DeviceInfoUtils.getIntValue(activity, StringDecoder2.decode(new byte[]{}, 80));
         // For example, a value of 600 is below 622, so no command is sent. The callback is looked
         // up by transNo, given result -1 with an OrderResultInfo holding only that transNo, and
         // then removed from the map.
         if (appCode < 622) {
            String transNo = rechargeInfo.getTransNo();
            OrderResultInfo result = (new OrderResultInfo.Builder()).transNo(transNo).build();
            manager.dispatchPayResult(-1, result, VivoSdkManager.getOrderCallbacks(manager).get(transNo));
            VivoSdkManager.getOrderCallbacks(manager).remove(transNo);
            return;
         }
         JumpCommand cmd = new JumpCommand(activity, 13, params);
         CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
      } else {
         // Unlike the pay and sign-pay paths, no pending action code is set here. Only the
         // activity, recharge info and callback are stored.
         VivoSdkManager.setPendingActivity(manager, activity);
         VivoSdkManager.setPendingRechargeInfo(manager, rechargeInfo);
         VivoSdkManager.setPendingPayCallback(manager, callback);
         VivoSdkManager.showProgressDialog(manager, activity);
      }
   }
}
