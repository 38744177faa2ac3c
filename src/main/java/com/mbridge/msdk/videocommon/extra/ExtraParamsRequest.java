/*
 * Extends the base request class so that, after the base class adds its own parameters, a fixed
 * list of values is appended to the request parameters. The values are the Android release
 * version, constant strings, and results read through u with the stored context. The filled
 * parameter object is then passed to com.mbridge.msdk.foundation.same.net.g.e.d.
 */
package com.mbridge.msdk.videocommon.extra;

import android.content.Context;
import android.os.Build;

import com.mbridge.msdk.foundation.same.net.request.b;
import com.mbridge.msdk.foundation.same.net.request.d;
import com.mbridge.msdk.foundation.tools.e;
import com.mbridge.msdk.foundation.tools.u;

import ads.guard.core.strings.decoder.StringDecoder;
import ads.guard.core.strings.decoder.StringDecoder2;

/**
 * 为请求自动添加一些额外参数
 */
public final class ExtraParamsRequest extends b {

  public ExtraParamsRequest(Context context) {
    super(context);
  }

  @Override
  public final void addExtraParams(String unitId, d requestParams) {
    try {
      // This call runs first; if it throws, none of the entries below are added.
      super.addExtraParams(unitId, requestParams);
      requestParams.a(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 21));
      requestParams.a(StringDecoder.decode(new byte[]{}, 208), Build.VERSION.RELEASE);
      requestParams.a(StringDecoder.decode(new byte[]{}, 22), u.n(mContext));
      requestParams.a(StringDecoder.decode(new byte[]{}, 46), u.i(mContext));
      // Numeric results are turned into strings by concatenating them with "".
      requestParams.a(StringDecoder2.decode(new byte[]{}, 128), "" + u.h(mContext));
      requestParams.a(StringDecoder2.decode(new byte[]{}, 167), "" + u.g(mContext));
      requestParams.a(StringDecoder2.decode(new byte[]{}, 26), u.g());
      requestParams.a(StringDecoder2.decode(new byte[]{}, 57), u.i());
      requestParams.a(StringDecoder2.decode(new byte[]{}, 232), e.a());
      // Kept in a local because it is sent as its own parameter and is also passed to u.a on the
      // next line.
      int typeCode = u.q(mContext);
      requestParams.a(StringDecoder2.decode(new byte[]{}, 138), typeCode + "");
      requestParams.a(StringDecoder2.decode(new byte[]{}, 25), u.a(mContext, typeCode) + "");
      requestParams.a(StringDecoder.decode(new byte[]{}, 91), u.f(mContext));
      requestParams.a(StringDecoder2.decode(new byte[]{}, 35), u.k());
      requestParams.a(StringDecoder.decode(new byte[]{}, 93), u.j());
      requestParams.a(StringDecoder.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 173));
      // This one parameter joins two values from u with a decoded separator string between them.
      requestParams.a(StringDecoder2.decode(new byte[]{}, 214), u.k(mContext) + StringDecoder2.decode(new byte[]{}, 12) + u.l(mContext));
      // This runs only after every parameter above is set; an earlier exception skips it.
      com.mbridge.msdk.foundation.same.net.g.e.d(requestParams);
    } catch (Exception ex) {
      // The exception is printed and swallowed, so entries added before the failure stay in
      // requestParams.
      ex.printStackTrace();
    }

  }


}
