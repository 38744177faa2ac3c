/*
 * Turns the JSON response of the real-name query posted by SdkImpl.queryRealNameInfo into a
 * RealNameResult that holds a status and a message.
 */
package com.vivo.unionsdk.impl;

import org.json.JSONObject;

import com.vivo.unionsdk.network.DataCallback;
import com.vivo.unionsdk.network.LoadResult;
import com.vivo.unionsdk.utils.JsonHelper;

import encoded.strings.runtime.cipher.CipherUtil.StringDecoder;

public class ResultParser extends DataCallback {
  public final SdkImpl owner;

  public ResultParser(SdkImpl owner) {
    this.owner = owner;
  }

  @Override
  public LoadResult parseData(JSONObject json) {
    // A new result object is built for each response, and both fields are read through
    // JsonHelper.getString.
    RealNameResult result = new RealNameResult();
    result.setRealNameStatus(JsonHelper.getString(json, StringDecoder.decode(
        new byte[]{}, 120)));

    result.setMessage(JsonHelper.getString(json, StringDecoder.decode(
        new byte[]{}, 51)));
    return result;
  }

  @Override
  public boolean ignorResultCodeCheck() {
    return true;
  }
}
