package com.mbridge.msdk.mbsignalcommon.windvane;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/* Stand-in for the Mintegral SDK's web-view listener interface (not in the tree): the methods WebViewEventLogger implements. */
public interface WebViewListener {
    void onWebViewReady(WebView webView);

    void onProgressChanged(WebView webView, int progress);

    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error);

    void onPageFinished(WebView webView, String url);

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onReceivedHttpError(WebView webView, int statusCode);

    boolean shouldOverrideUrlLoading(WebView webView, String url);

    void onLoadResourceProgress(WebView webView, int progress);
}
