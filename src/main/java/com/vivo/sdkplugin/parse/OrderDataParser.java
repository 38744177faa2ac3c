/*
 * Turns a server response into an OrderData by looking up one nested JSON object and copying its
 * values into seven setters. Every read goes through JsonHelper, whose calls declare no checked
 * exception, unlike the JSONObject getters the other parser uses. An OrderData is returned even
 * when the nested object is absent.
 */
package com.vivo.sdkplugin.parse;

import com.vivo.sdkplugin.data.OrderData;
import com.vivo.unionsdk.network.DataCallback;
import com.vivo.unionsdk.network.LoadResult;
import com.vivo.unionsdk.utils.JsonHelper;

import org.json.JSONObject;

import ads.lib.util.text.codec.StringDecoder2;
import ads.lib.util.text.codec.StringDecoder3;

public class OrderDataParser
  extends DataCallback
{
  @Override
  public LoadResult parseData(JSONObject paramJSONObject)
  {
    OrderData localOrderData = new OrderData();
    paramJSONObject = JsonHelper.getJSONObject(paramJSONObject, StringDecoder3.dbHelper(new byte[] {  }, 221));
    // Without the nested object every setter is skipped, and the default-constructed OrderData
    // goes back to the caller, never null.
    if (paramJSONObject != null)
    {
      localOrderData.setId(JsonHelper.getString(paramJSONObject, StringDecoder2.timer(new byte[] {  }, 215)));
      // Status, amount and type are read as ints, and the remaining fields as strings.
      localOrderData.setStatus(JsonHelper.getInt(paramJSONObject, StringDecoder3.dbHelper(new byte[] {  }, 67)));
      localOrderData.setDescription(JsonHelper.getString(paramJSONObject, StringDecoder3.dbHelper(new byte[] {  }, 104)));
      localOrderData.setAmount(JsonHelper.getInt(paramJSONObject, StringDecoder2.timer(new byte[] {  }, 82)));
      localOrderData.setType(JsonHelper.getInt(paramJSONObject, StringDecoder2.timer(new byte[] {  }, 38)));
      localOrderData.setName(JsonHelper.getString(paramJSONObject, StringDecoder2.timer(new byte[] {  }, 215)));
      localOrderData.setExtra(JsonHelper.getString(paramJSONObject, StringDecoder3.dbHelper(new byte[] {  }, 46)));
    }
    return localOrderData;
  }
}
