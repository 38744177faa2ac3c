/*
 * Listener for the order upload sent by OrderManager.uploadOrders. Success and failure are only
 * written to the debug log.
 */
package com.vivo.sdkplugin.order;

import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.LoadResult;
import com.vivo.unionsdk.utils.LogUtils;

import ads.lib.util.text.codec.StringDecoder2;
import ads.lib.util.text.codec.StringDecoder3;

public class SendOrderCallback
  implements DataLoadListener
{
  /**
   * Manager that issued the upload.
   */
  public final OrderManager owner;
  
  public SendOrderCallback(OrderManager paramOrderManager)
  {
    this.owner = paramOrderManager;
  }
  
  @Override
  public void onDataLoadFailed(LoadError paramLoadError)
  {
    LogUtils.debug(StringDecoder3.dbHelper(new byte[] {  }, 34), StringDecoder3.dbHelper(new byte[] {  }, 29));
  }
  
  @Override
  public void onDataLoadSucceeded(LoadResult paramLoadResult)
  {
    LogUtils.debug(StringDecoder3.dbHelper(new byte[] {  }, 71), StringDecoder2.timer(new byte[] {  }, 123));
  }
}
