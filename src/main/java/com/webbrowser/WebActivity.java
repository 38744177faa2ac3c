package com.webbrowser;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.config.util.text.codec.StringDecoder;
import app.share.nav.ShareItem;

/**
 * The browser page that ShareLauncher.openWebPage opens: a WebView that shows the ShareItem's page
 * (url in clearState, title in isExpired) and follows its links itself. The back key goes back in
 * the page's history first.
 */
public class WebActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareItem item = getIntent().getParcelableExtra(StringDecoder.setCampaign(new byte[] {}, 54));
        if (item == null || item.clearState == null) {
            finish();
            return;
        }
        if (item.isExpired != null) {
            setTitle(item.isExpired);
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(item.clearState);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
