/*
 * Drives the page shown by a WebActivity, toggling that activity's progress bar as pages start and
 * finish and showing its error view on load errors. It also decides how each navigated URL is
 * handled. Network URLs must pass UrlWhitelist; allowed ones are stored as the activity's last URL
 * and loaded by this client itself, with an extra header derived from the current page URL when
 * there is one. Other schemes go out as an intent through the host activity. A refresh flag on the
 * activity makes the next history update wipe the back stack.
 */
package com.vivo.unionsdk.j;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.unionsdk.utils.l;
import com.vivo.unionsdk.web.UrlWhitelist;
import com.vivo.unionsdk.web.WebActivity;
import com.vivo.unionsdk.utils.n;

import java.util.HashMap;

import app.util.text.strings.codec.StringDecoder;
import app.util.text.strings.codec.StringDecoder2;

public class f extends WebViewClient {
    public final WebActivity 驶;

    public f(WebActivity host) {
        this.驶 = host;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        if (WebActivity.getNeedsRefresh(this.驶) && WebActivity.getWebView(this.驶) != null) {
            // The flag is reset first, so history is cleared once per refresh request rather than
            // on every later navigation.
            WebActivity.setNeedsRefresh(this.驶, false);
            WebActivity.getWebView(this.驶).clearHistory();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        l.始(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 155) + url);
        // 8 is View.GONE; onPageStarted sets 0, View.VISIBLE.
        WebActivity.getProgressBar(this.驶).setVisibility(8);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebActivity.getProgressBar(this.驶).setVisibility(0);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Replaces the failed content with a fixed fallback URL before revealing the error view.
        view.loadUrl(StringDecoder2.decode(new byte[]{}, 200));
        WebActivity.getErrorView(this.驶).setVisibility(0);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null URL is left to the WebView's default handling by returning false; every other
        // path returns true, meaning this client handles the load.
        if (url == null) {
            return false;
        }
        l.始(StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 236) + url);
        if (URLUtil.isNetworkUrl(url)) {
            if (!UrlWhitelist.isAllowedUrl(url)) {
                l.示(StringDecoder.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 133));
                // Returning true without loading anything blocks the navigation entirely.
                return true;
            }
            WebActivity.setLastUrl(this.驶, url);
            String lastUrl = view.getUrl();
            l.始(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 117) + lastUrl);
            if (!TextUtils.isEmpty(lastUrl)) {
                HashMap<String, String> map = new HashMap<>();
                try {
                    // The header value is computed from the current page URL; if that or the load
                    // throws, the error is logged and the plain load below runs instead.
                    map.put(StringDecoder.decode(new byte[]{}, 188), n.始(view.getUrl()));
                    view.loadUrl(url, map);
                    return true;
                } catch (Exception e) {
                    l.始(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 74), e);
                }
            }
            view.loadUrl(url);
            return true;
        }
        // Non-network schemes are handed to another activity
        try {
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 146), Uri.parse(url));
            WebActivity.getHostActivity(this.驶).startActivity(intent);
        } catch (Exception e2) {
            l.始(StringDecoder.decode(new byte[]{}, 40), e2.getMessage());
        }
        return true;
    }
}
