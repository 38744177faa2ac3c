/*
 * Listener for the order status request sent by OrderManager.queryOrderStatus. Success and failure
 * are only written to the debug log.
 */
package com.vivo.sdkplugin.order;

import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.LoadResult;
import com.vivo.unionsdk.utils.LogUtils;

import ads.lib.util.text.codec.StringDecoder2;
import ads.lib.util.text.codec.StringDecoder3;

public class QueryOrderCallback
  implements DataLoadListener
{
  /**
   * Manager that issued the request.
   */
  public final OrderManager owner;
  
  public QueryOrderCallback(OrderManager paramOrderManager)
  {
    this.owner = paramOrderManager;
  }
  
  @Override
  public void onDataLoadFailed(LoadError paramLoadError)
  {
    LogUtils.debug(StringDecoder3.dbHelper(new byte[] {  }, 38), StringDecoder3.dbHelper(new byte[] {  }, 94));
  }
  
  @Override
  public void onDataLoadSucceeded(LoadResult paramLoadResult)
  {
    LogUtils.debug(StringDecoder2.timer(new byte[] {  }, 76), StringDecoder3.dbHelper(new byte[] {  }, 97));
  }
}
