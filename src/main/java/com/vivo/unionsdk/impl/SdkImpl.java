/*
 * Implements PaymentService by handing accounts to AccountManager, payments to PayManager and
 * reports to ReportUtils, while several calls are answered at once with fixed values or do
 * nothing. init must run first: it stores the context, app id and start time, and creates the
 * main-looper Handler that postToMain uses. setMissOrderHandler needs that stored context and
 * creates the OrderManager, and both event-reporting methods depend on that OrderManager existing.
 * The static accessors let ExitClickListener and the other tasks of the package read this private
 * state.
 */
package com.vivo.unionsdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.sdkplugin.params.RequestParams;
import com.vivo.unionsdk.ReportConstants;
import com.vivo.unionsdk.TaskDispatcher;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.core.AccountManager;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.network.NetRequester;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.utils.LogUtils;
import com.vivo.unionsdk.utils.MapPairs;
import com.vivo.unionsdk.web.CookieSync;

import java.util.HashMap;
import java.util.List;

import encoded.strings.runtime.cipher.CipherUtil.StringDecoder;
import encoded.strings.runtime.cipher.CipherUtil.StringDecoder2;

public class SdkImpl implements PaymentService{
  /**
   * Created only by setMissOrderHandler. While it is null, reportEvent throws and reportEventList
   * returns early.
   */
  private OrderManager orderHandler;
  /**
   * Wall-clock milliseconds of the last init call. ExitClickListener subtracts it from the current
   * time to get the session length.
   */
  private long startTime;
  /**
   * Created in init. While it is null, postToMain drops its runnables.
   */
  private Handler mainHandler;
  /**
   * The context passed to init. It is null until then, which setMissOrderHandler checks.
   */
  private Context context;
  private String appId;

  // Accessors for the listeners and tasks of this package.
  public static Context getContext(SdkImpl sdk) {
    return sdk.context;
  }

  public static String getAppIdOf(SdkImpl sdk) {
    return sdk.appId;
  }

  public static OrderManager getOrderHandler(SdkImpl sdk) {
    return sdk.orderHandler;
  }

  public static long getStartTime(SdkImpl sdk) {
    return sdk.startTime;
  }

  @Override
  public void checkUpdate(Context context, String appId, String imei, VivoCallback vivoCallback) {
  }

  @Override
  public void onPause() {
  }

  @Override
  public void signPay(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback signPayResultCallback) {
    // Only logs an error; the signing callback is never invoked.
    LogUtils.logError(StringDecoder2.dbHelper(new byte[]{}, 81), StringDecoder2.dbHelper(new byte[]{}, 83));
  }

  @Override
  public void onWindowFocus(int focus) {
  }

  @Override
  public void showJumpTip(VivoConstants.JumpType type) {
    // Shows a toast with fixed text; the jump type is not read. It uses the stored context, so
    // init must have run.
    Toast.makeText(context, StringDecoder.decode(new byte[]{}, 237), Toast.LENGTH_SHORT).show();
  }

  @Override
  public void getVibrateStatus(VibrateStatusCallback vibrateStatusCallback) {
    // Always reports status 3 without any lookup.
    vibrateStatusCallback.onReceivedVibrateStatus(3);
  }

  @Override
  public void fillRealName(Activity activity, FillRealNameCallback fillRealNameCallback) {
    // Reports the event with status 5 and passes the same 5 to the callback. No real-name screen
    // is shown.
    ReportUtils.reportEvent(context, StringDecoder.decode(new byte[]{}, 136), new String[]{String.valueOf(5)});
    fillRealNameCallback.onRealNameStatus(5);
  }

  @Override
  public void submitExtra(Activity activity, String appId, String type, String money, String extra) {
  }

  @Override
  public void setSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
    // A null handler raises a RuntimeException rather than being ignored. Otherwise the handler is
    // told the secretary is disabled, with code 4.
    if (secretaryHandler == null) {
      throw new RuntimeException(StringDecoder2.dbHelper(new byte[]{}, 169));
    }
    secretaryHandler.onSecretaryEnable(false, 4);
  }

  @Override
  public void login(Activity activity, VivoAccountCallback vivoAccountCallback) {
    // Login only registers the callback with AccountManager; the rest of the flow belongs to
    // AccountManager.
    AccountManager.getInstance().registerCallback(activity, vivoAccountCallback);
  }

  @Override
  public void setMissOrderHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
    // The stored context is only set by init.
    if (this.context == null) {
      throw new RuntimeException(StringDecoder.decode(new byte[]{}, 228));
    }
    // Each call replaces any earlier OrderManager, so only the latest handler is kept. The stored
    // context is used, not the argument.
    this.orderHandler = new OrderManager(this.context, missOrderEventHandler);
    PayManager.getInstance().setMissOrderEnabled(true);
  }

  @Override
  public void queryRealNameInfo(Activity activity, VivoRealNameInfoCallback vivoRealNameInfoCallback) {
    HashMap params = new HashMap();
    // When the account cookie parses, the display name and avatar are added. Otherwise only the
    // device parameters go into the request.
    RequestParams accountParams = CookieSync.parseAccountCookie(ReportConstants.ACCOUNT_KEY);
    if (accountParams != null) {
      String name = accountParams.getDisplayName();
      params.put(StringDecoder2.dbHelper(new byte[]{}, 174), name);
      String avatar = accountParams.getUserAvatar();
      params.put(StringDecoder2.dbHelper(new byte[]{}, 217), avatar);
    }
    MapPairs.addDeviceParams(activity, params);
    // The listener receives the outcome, while ResultParser builds the RealNameResult from the
    // response JSON.
    RealNameInfoListener callback = new RealNameInfoListener(this, vivoRealNameInfoCallback);
    ResultParser parser = new ResultParser(this);
    NetRequester.post(StringDecoder.decode(new byte[]{}, 107), params, callback, parser);
  }

  @Override
  public void init(Context context, String appId, boolean screenOrientation, VivoConfigInfo vivoConfigInfo) {
    // AccountManager is initialized before any local state is set, so an exception there leaves
    // this object's fields unchanged.
    AccountManager.getInstance().init(context, appId, screenOrientation, vivoConfigInfo);
    this.context = context;
    // The Handler is bound to the main looper of the given context, so posted tasks run on the
    // main thread whatever thread init is called from.
    this.mainHandler = new Handler(this.context.getMainLooper());
    this.appId = appId;
    // This single value feeds both the start report below and the exit duration computed later.
    this.startTime = System.currentTimeMillis();

    HashMap params = new HashMap();
    String startTimeString = String.valueOf(this.startTime);
    params.put(StringDecoder.decode(new byte[]{}, 246), startTimeString);

    params.put(StringDecoder.decode(new byte[]{}, 148), StringDecoder2.dbHelper(
        new byte[]{}, 0));
    params.put(StringDecoder2.dbHelper(new byte[]{}, 13), StringDecoder.decode(
        new byte[]{}, 91));
    // Reports the start event with type 1 for the host package, the same call shape
    // ExitClickListener uses on exit.
    ReportUtils.addEventParams(params, this.context, 1, this.context.getPackageName(), null);
  }

  @Override
  public void openGameCenter(Activity activity) {
    HashMap eventMaps = new HashMap();
    eventMaps.put(StringDecoder2.dbHelper(new byte[]{}, 153), StringDecoder.decode(
        new byte[]{}, 226));
    // The package name is placed under two keys here and is also passed as the jump source below.
    String packageName = activity.getPackageName();
    eventMaps.put(StringDecoder2.dbHelper(new byte[]{}, 41), packageName);
    String extraParam = activity.getPackageName();
    eventMaps.put(StringDecoder2.dbHelper(new byte[]{}, 51), extraParam);
    eventMaps.put(StringDecoder.decode(new byte[]{}, 18), StringDecoder2.dbHelper(new byte[0], 249));
    eventMaps.put(StringDecoder.decode(new byte[]{}, 145), StringDecoder2.dbHelper(new byte[]{}, 93));
    String source = activity.getPackageName();
    JumpUtils.jumpToGameCenter(activity, StringDecoder.decode(new byte[]{}, 132), source, eventMaps);
  }

  @Override
  public void openCommunity(VivoCommunityCallback vivoCommunityCallback) {
    // Always answers with a failure and empty strings, without opening anything.
    vivoCommunityCallback.onCommunityResult(false, "", "");
  }

  @Override
  public void showExitDialog(Activity activity, VivoExitCallback vivoExitCallback) {
    // With a null activity or callback, nothing is shown and the call returns silently.
    if ((activity != null) && (vivoExitCallback != null)) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity)
          .setTitle(StringDecoder.decode(new byte[]{}, 28));
      DialogInterface.OnClickListener cancelListener = new CancelClickListener(this, vivoExitCallback);
      builder.setNegativeButton(StringDecoder.decode(new byte[]{}, 34), cancelListener);
      DialogInterface.OnClickListener confirmListener = new ExitClickListener(this, vivoExitCallback);
      builder.setPositiveButton(StringDecoder.decode(new byte[]{}, 108), confirmListener);
      // Neither the back key nor a touch outside closes the dialog, so the user must pick one of
      // the two buttons.
      AlertDialog dialog = builder.setCancelable(false).create();
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
    }
  }

  @Override
  public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback vivoPayCallback) {
    // No recharge is performed; the callback always gets code -11 and no order data.
    vivoPayCallback.onVivoPayResult(-11, null);
  }

  @Override
  public RequestParams getUserInfo(String key) {
    // The key argument is ignored, and the current login info from AccountManager is returned for
    // any key.
    return AccountManager.getInstance().getLoginInfo();
  }

  @Override
  public void reportPayError(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
    // Only logs an error; the pay callback is never called.
    LogUtils.logError(StringDecoder2.dbHelper(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 135));
  }

  @Override
  public void reportEventList(List events, boolean ayncShow) {
    // Without an OrderManager, the list is dropped silently, unlike reportEvent, which throws.
    if (orderHandler == null) {
      return;
    }
    // The ListReportTask is only queued on the main thread, and the joined report below is built
    // and sent on the calling thread.
    postToMain(new ListReportTask(this, events));
    // Joins the events with a separator for the report.
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < events.size(); i++) {
      builder.append((String) events.get(i));
      // No separator follows the last element. For the events a, b and c the text is a, separator,
      // b, separator, c.
      if (i < (events.size() - 1)) {
        builder.append(StringDecoder2.dbHelper(
            new byte[]{}, 221));
      }
    }
    // An empty list gives an empty string, so no report is sent.
    if (!TextUtils.isEmpty(builder.toString())) {
      ReportUtils.reportEvent(context, StringDecoder.decode(
          new byte[]{}, 155), ayncShow ? StringDecoder2.dbHelper(new byte[]{}, 37) : StringDecoder.decode(new byte[]{},
          221),
          builder.toString());
    }
  }

  private void postToMain(Runnable r) {
    // Before init, the runnable is dropped without any error.
    if (mainHandler != null) {
      mainHandler.post(r);
    }
  }

  @Override
  public void reportEvent(String event) {
    if (orderHandler == null) {
      // Requires setMissOrderHandler to have run first.
      throw new RuntimeException(StringDecoder.decode(
          new byte[]{}, 46));
    }
    // The ReportTask is queued for the main thread, while the fixed report below is sent right
    // away on the calling thread.
    postToMain(new ReportTask(this, event));
    ReportUtils.reportEvent(context, StringDecoder.decode(new byte[]{}, 221), new String[]{
        StringDecoder2.dbHelper(new byte[]{}, 159)});
  }

  @Override
  public void pay(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback) {
    // Payments are passed straight to PayManager, which owns the whole flow and the callback.
    PayManager.getInstance().pay(activity, vivoPayInfo, vivoPayCallback);
  }

  @Override
  public void payWithRequestCode(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback vivoPayCallback, int requestCode) {
    PayManager.getInstance().payWithRequestCode(activity, vivoPayInfo, vivoPayCallback, requestCode);
  }

  @Override
  public void onResume() {
  }

  @Override
  public void checkLoginState(Activity activity) {
    // Hands a LoginTask holding this instance and the activity to TaskDispatcher.
    TaskDispatcher.dispatch(new LoginTask(this, activity));
  }

  @Override
  public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
  }

  @Override
  public String getAppId() {
    // Null until init stores the app id.
    return this.appId;
  }

  @Override
  public void onConfigChanged(int config) {
  }
}
