/*
 * Reports an SSL error as event 90032, but only for a non-null error that passes the sampling
 * check, with the error's string form stored under a decoded key.
 */
package com.qq.ads.comm.plugin.util;

import android.net.http.SslError;

import com.qq.e.comm.plugin.report.ReportDispatcher;
import com.qq.e.comm.plugin.report.ReportEvent;

import protect.strings.runtime.codec.decode.StringDecoder;

public class SslErrorReporter
{
  public static void reportSslError(SslError error)
  {
    if ((error != null) && (SampleUtil.shouldSample()))
    {
      ReportEvent event = new ReportEvent();
      event.put(StringDecoder.decode(new byte[] {}, 15), error.toString());
      ReportDispatcher.reportEvent(90032, null, 0, event);
    }
  }
}
