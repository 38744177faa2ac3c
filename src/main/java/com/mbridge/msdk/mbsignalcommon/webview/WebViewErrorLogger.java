/*
 * Implements WebViewCallback so that each web view event writes one fixed error-level log line.
 * The tag and message for each line come from decoded strings. No handler reads its arguments or
 * changes the view, so none of the handlers affects loading apart from the value returned by
 * shouldOverrideUrl.
 */
package com.mbridge.msdk.mbsignalcommon.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import game.core.common.ui.util.Logger2;
import com.mbridge.msdk.mbsignalcommon.windvane.WebViewCallback;

import ads.shield.strings.codec.core.StringDecoder;
import ads.shield.strings.codec.core.StringDecoder2;

public class WebViewErrorLogger implements WebViewCallback {
    public WebViewErrorLogger() {
    }

    @Override
    public final void onLoadProgress(WebView view, int newProgress) {
        Logger2.e(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 248));
    }

    @Override
    public final boolean shouldOverrideUrl(WebView view, String url) {
        // Returns true for every URL after logging; what true means is decided by the code that
        // calls this callback.
        Logger2.e(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 233));
        return true;
    }

    @Override
    public void onPageStarted(WebView view) {
        Logger2.e(StringDecoder.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 48));
    }

    @Override
    public void onStateChanged(WebView view, int state) {
        Logger2.e(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 22));
    }

    @Override
    public final void onPageStartedWithIcon(WebView view, String url, Bitmap icon) {
        Logger2.e(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 57));
    }

    @Override
    public final void onScaleChanged(WebView view, int v) {
        Logger2.e(StringDecoder2.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 135));
    }

    /**
     * Logs a fixed line like the overridden handlers; failingUrl, message and the two ints are not
     * included in the log.
     */
    public void onReceivedLoadError(WebView view, String failingUrl, String message, int traceType, int lineNumber) {
        Logger2.e(StringDecoder2.decode(new byte[]{}, 205), StringDecoder2.decode(new byte[]{}, 232));
    }

    public void onJsError(Object jsonObject) {
        Logger2.e(StringDecoder2.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 17));
    }

    public void onJsCallback(Object jsonObject, String args) {
        Logger2.e(StringDecoder2.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 243));
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only a fixed message is logged; errorCode, description and failingUrl are not written
        // out.
        Logger2.e(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 70));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger2.e(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 172));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Logs one fixed line on every page finish, whatever the url.
        Logger2.e(StringDecoder.decode(new byte[]{}, 17), StringDecoder2.decode(new byte[]{}, 238));
    }
}
