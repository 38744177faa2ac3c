package com.mbridge.msdk.mbsignalcommon.windvane;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/* Stand-in for the Mintegral SDK's web-view callback interface (not in the tree): the methods WebViewErrorLogger implements. */
public interface WebViewCallback {
    void onLoadProgress(WebView view, int newProgress);

    boolean shouldOverrideUrl(WebView view, String url);

    void onPageStarted(WebView view);

    void onStateChanged(WebView view, int state);

    void onPageStartedWithIcon(WebView view, String url, Bitmap icon);

    void onScaleChanged(WebView view, int v);

    void onReceivedLoadError(WebView view, String failingUrl, String message, int traceType, int lineNumber);

    void onJsError(Object jsonObject);

    void onJsCallback(Object jsonObject, String args);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    void onPageFinished(WebView view, String url);
}
