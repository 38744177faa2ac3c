/*
 * Parses the reply to the order status query made by OrderManager.queryOrderStatus. It pulls one
 * JSON array out of the response and hands the array's text back to the owning manager, which
 * builds the order results.
 */
package com.vivo.sdkplugin.order;

import com.vivo.unionsdk.network.DataCallback;
import com.vivo.unionsdk.network.LoadResult;
import com.vivo.unionsdk.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.lib.util.text.codec.StringDecoder2;

public class MissOrderResponseParser
  extends DataCallback
{
  /**
   * Manager that created this parser; it receives the extracted orders as text.
   */
  public final OrderManager owner;
  
  public MissOrderResponseParser(OrderManager paramOrderManager)
  {
    this.owner = paramOrderManager;
  }
  
  @Override
  public LoadResult parseData(JSONObject paramJSONObject)
    throws JSONException
  {
    JSONArray localJSONArray = paramJSONObject.getJSONArray(StringDecoder2.timer(new byte[] {  }, 14));
    if (localJSONArray == null)
    {
      LogUtils.error(StringDecoder2.timer(new byte[] {  }, 2), StringDecoder2.timer(new byte[] {  }, 252));
      return null;
    }
    // the orders are handed on to the manager; no result object is produced
    this.owner.reportMissOrders(localJSONArray.toString());
    return null;
  }
}
