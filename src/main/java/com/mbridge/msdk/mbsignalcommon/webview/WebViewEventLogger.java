/*
 * Logs each WebView event it receives through Logger2, writing one fixed pair of decoded strings
 * per callback and ignoring every argument. No state is kept or changed, and
 * shouldOverrideUrlLoading is the only method that returns a value.
 */
package com.mbridge.msdk.mbsignalcommon.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import game.core.common.ui.util.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WebViewListener;

import ads.strings.codec.runtime.decoder.StringDecoder;
import ads.strings.codec.runtime.decoder.StringDecoder3;

public class WebViewEventLogger implements WebViewListener {
   @Override
   public void onWebViewReady(WebView webView) {
      // The logged text is the same on every call; the WebView itself is not recorded.
      Logger2.log(StringDecoder3.dbHelper(new byte[]{}, 150), StringDecoder3.dbHelper(new byte[]{}, 36));
   }

   @Override
   public void onProgressChanged(WebView webView, int i) {
      // The progress value i is not logged, so entries do not show how far loading got.
      Logger2.log(StringDecoder3.dbHelper(new byte[]{}, 82), StringDecoder.timer(new byte[]{}, 113));
   }

   @Override
   public void onReceivedError(WebView webView, int i, String s, String s1) {
      // The error code, description and URL are dropped; only the fixed strings are written.
      Logger2.log(StringDecoder3.dbHelper(new byte[]{}, 154), StringDecoder.timer(new byte[]{}, 202));
   }

   @Override
   public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
      // The SslErrorHandler is neither proceeded nor cancelled here.
      Logger2.log(StringDecoder.timer(new byte[]{}, 93), StringDecoder3.dbHelper(new byte[]{}, 29));
   }

   @Override
   public void onPageFinished(WebView webView, String s) {
      Logger2.log(StringDecoder3.dbHelper(new byte[]{}, 133), StringDecoder3.dbHelper(new byte[]{}, 139));
   }

   @Override
   public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
      Logger2.log(StringDecoder3.dbHelper(new byte[]{}, 146), StringDecoder.timer(new byte[]{}, 230));
   }

   @Override
   public void onReceivedHttpError(WebView webView, int i) {
      Logger2.log(StringDecoder3.dbHelper(new byte[]{}, 244), StringDecoder3.dbHelper(new byte[]{}, 46));
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView webView, String s) {
      // Returns true for every URL without inspecting it.
      Logger2.log(StringDecoder.timer(new byte[]{}, 140), StringDecoder3.dbHelper(new byte[]{}, 173));
      return true;
   }

   @Override
   public void onLoadResourceProgress(WebView webView, int i) {
      // As in onProgressChanged, the progress value is not recorded.
      Logger2.log(StringDecoder3.dbHelper(new byte[]{}, 123), StringDecoder3.dbHelper(new byte[]{}, 59));
   }
}
