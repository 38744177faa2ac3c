/*
 * Coordinates order traffic for one app context. queryOrders and sendCompleteOrders send commands
 * through CommandClient, tagged with the package name. queryOrderStatus and uploadOrders post
 * parameter maps of device, app and account details to fixed URLs. The status query's response
 * goes through MissOrderResponseParser back into reportMissOrders, which builds OrderResultInfo
 * objects for the handler. joinOrderNumbers is shared by both methods that send order numbers.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.account.LoginInfo;
import com.vivo.unionsdk.ReportConstants;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.web.CookieSync;
import com.vivo.unionsdk.core.AccountManager;
import com.vivo.unionsdk.network.NetRequester;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.ReportManager;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.DeviceInfoUtils;
import com.vivo.unionsdk.utils.DeviceInfoUtils2;
import com.vivo.unionsdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.lib.util.text.codec.StringDecoder2;
import ads.lib.util.text.codec.StringDecoder3;

public class OrderManager
{
  /**
   * Supplies the package name and device details and is passed to event reporting.
   */
  private Context context;
  /**
   * May be null, in which case reportMissOrders discards everything it receives.
   */
  private MissOrderEventHandler handler;
  
  public OrderManager(Context paramContext, MissOrderEventHandler paramMissOrderEventHandler)
  {
    this.context = paramContext;
    this.handler = paramMissOrderEventHandler;
  }
  
  /**
   * Returns null for a null or empty list. Otherwise it returns the non-empty entries joined by a
   * separator, for example ["a", "", "b"] gives a, separator, b. A list whose entries are all
   * empty yields "", which callers treat the same as null.
   */
  private String joinOrderNumbers(List<String> paramList)
  {
    if ((paramList == null) || (paramList.isEmpty())) {
      return null;
    }
    // Only the first 100 entries are looked at, so with 150 order numbers the last 50 are silently
    // left out.
    int i = Math.min(paramList.size(), 100);
    StringBuffer localStringBuffer = new StringBuffer();
    int j = 0;
    while (j < i)
    {
      if (!TextUtils.isEmpty((CharSequence)paramList.get(j)))
      {
        // The separator is added only once something is already in the buffer, so skipped entries
        // never leave a leading or doubled separator.
        if (localStringBuffer.length() > 0) {
          localStringBuffer.append(StringDecoder3.dbHelper(new byte[] {  }, 4));
        }
        localStringBuffer.append((String)paramList.get(j));
      }
      j += 1;
    }
    return localStringBuffer.toString();
  }
  
  /**
   * Fire-and-forget: the command is only dispatched, and any reply is not handled here.
   */
  public void queryOrders()
  {
    QueryOrderCommand localQueryOrderCommand = new QueryOrderCommand();
    CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), localQueryOrderCommand);
  }
  
  /**
   * Turns a JSON array of order objects into OrderResultInfo items and passes them to the handler
   * in one call.
   */
  public void reportMissOrders(String paramString)
  {
    if (TextUtils.isEmpty(paramString)) {
      return;
    }
    if (this.handler != null) {
      // A missing key in any element makes getString throw. The catch below then logs it and drops
      // the whole batch, so the handler gets nothing.
      try
      {
        JSONArray localJSONArray = new JSONArray(paramString);
        ArrayList localArrayList = new ArrayList();
        StringBuilder localStringBuilder = new StringBuilder();
        int i = 0;
        while (i < localJSONArray.length())
        {
          JSONObject localObject = (JSONObject)localJSONArray.get(i);
          localArrayList.add(new OrderResultInfo.Builder().cpOrderNumber(localObject.getString(StringDecoder2.timer(new byte[] {  }, 199))).transNo(localObject.getString(StringDecoder2.timer(new byte[] {  }, 17))).build());
          localStringBuilder.append(localObject.getString(StringDecoder3.dbHelper(new byte[] {  }, 230)));
          // The separator goes only between elements, so three elements give two separators and no
          // trailing one.
          if (i < localJSONArray.length() - 1) {
            localStringBuilder.append(StringDecoder3.dbHelper(new byte[] {  }, 235));
          }
          i += 1;
        }
        // An empty array skips both the event report and the handler.
        if (localArrayList.isEmpty()) {
          return;
        }
        // The event carries one joined string holding a third field of every element, and it is
        // sent before the handler runs.
        ReportUtils.reportEvent(this.context, StringDecoder3.dbHelper(new byte[] {  }, 67), new String[] { localStringBuilder.toString() });
        this.handler.process(localArrayList);
        return;
      }
      catch (JSONException localJSONException)
      {
        String str = localJSONException.getMessage();
        LogUtils.error(StringDecoder2.timer(new byte[] {  }, 131), str);
      }
    }
  }
  
  /**
   * Builds the request from device info, app version, a fixed value, the package name, device id
   * and system version. It adds the account name when someone is logged in, then adds the second
   * argument under its own key.
   */
  public void queryOrderStatus(String paramString1, String paramString2)
  {
    HashMap localHashMap = new HashMap();
    ReportManager.fillDeviceInfo(localHashMap, this.context);
    String str = DeviceInfoUtils2.getAppVersion(this.context);
    localHashMap.put(StringDecoder2.timer(new byte[] {  }, 99), str);
    localHashMap.put(StringDecoder2.timer(new byte[] {  }, 249), StringDecoder3.dbHelper(new byte[] {  }, 160));
    paramString1 = this.context.getPackageName();
    localHashMap.put(StringDecoder3.dbHelper(new byte[] {  }, 84), paramString1);
    paramString1 = DeviceInfoUtils.getDeviceId(this.context);
    localHashMap.put(StringDecoder2.timer(new byte[] {  }, 164), paramString1);
    paramString1 = DeviceInfoUtils.getSystemVersion();
    localHashMap.put(StringDecoder3.dbHelper(new byte[] {  }, 72), paramString1);
    LoginInfo localLoginInfo = AccountManager.getInstance().getLoginInfo();
    // Without a current login the display-name key is left out of the request altogether.
    if (localLoginInfo != null)
    {
      paramString1 = localLoginInfo.getDisplayName();
      localHashMap.put(StringDecoder3.dbHelper(new byte[] {  }, 91), paramString1);
    }
    localHashMap.put(StringDecoder3.dbHelper(new byte[] {  }, 250), paramString2);
    // QueryOrderCallback only logs the outcome. The orders themselves reach reportMissOrders
    // through MissOrderResponseParser.
    NetRequester.request(ReportConstants.QUERY_ORDER_URL, localHashMap, new QueryOrderCallback(this), new MissOrderResponseParser(this));
  }
  
  /**
   * Nothing is sent when the list is null, empty, or has only empty entries, because
   * joinOrderNumbers then gives null or "".
   */
  public void sendCompleteOrders(List<String> paramList)
  {
    String str = joinOrderNumbers(paramList);
    if (TextUtils.isEmpty(str)) {
      return;
    }
    SendCompleteOrderCommand localSendCompleteOrderCommand = new SendCompleteOrderCommand();
    localSendCompleteOrderCommand.setParams(str);
    CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), localSendCompleteOrderCommand);
  }
  
  /**
   * Builds the same set of device and app fields as queryOrderStatus, plus the joined order
   * numbers and the second argument. The same empty-list guard applies.
   */
  public void uploadOrders(List<String> paramList, String paramString)
  {
    String str1 = joinOrderNumbers(paramList);
    if (TextUtils.isEmpty(str1)) {
      return;
    }
    HashMap localHashMap = new HashMap();
    ReportManager.fillDeviceInfo(localHashMap, this.context);
    String str = DeviceInfoUtils2.getAppVersion(this.context);
    localHashMap.put(StringDecoder3.dbHelper(new byte[] {  }, 167), str);
    localHashMap.put(StringDecoder3.dbHelper(new byte[] {  }, 117), StringDecoder3.dbHelper(new byte[] {  }, 232));
    str = this.context.getPackageName();
    localHashMap.put(StringDecoder3.dbHelper(new byte[] {  }, 181), str);
    str = DeviceInfoUtils.getDeviceId(this.context);
    localHashMap.put(StringDecoder3.dbHelper(new byte[] {  }, 254), str);
    str = DeviceInfoUtils.getSystemVersion();
    localHashMap.put(StringDecoder2.timer(new byte[] {  }, 215), str);
    localHashMap.put(StringDecoder3.dbHelper(new byte[] {  }, 139), str1);
    // The login here comes from CookieSync for the account URL rather than from AccountManager as
    // in queryOrderStatus.
    LoginInfo localLoginInfo = CookieSync.getLoginInfo(ReportConstants.ACCOUNT_URL);
    if (localLoginInfo != null)
    {
      str = localLoginInfo.getDisplayName();
      localHashMap.put(StringDecoder2.timer(new byte[] {  }, 144), str);
    }
    localHashMap.put(StringDecoder3.dbHelper(new byte[] {  }, 249), paramString);
    // SendOrderCallback only logs whether the upload succeeded.
    NetRequester.request(ReportConstants.COMPLETE_ORDER_URL, localHashMap, new SendOrderCallback(this), new SendOrderCallbackHelper(this));
  }
}
