/*
 * A CommonWebView with a transparent background, raised above its siblings when created. It can
 * expose a JavaScript bridge built around a listener. For a given ad, it installs an
 * AdWebViewClient that also reports each received loading error for that ad.
 */
package com.vivo.mobilead.unified.base.view.h5overlay;

import android.content.Context;
import android.webkit.WebView;

import com.vivo.ad.model.AdItem;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.unified.base.callback.LightComponentsJsInterface;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.web.AdWebViewClient;

import ads.guard.strings.codec.runtime.StringDecoder;

public class LightWebView extends CommonWebView {
    private LightComponentsListener listener;
    private AdItem adModel;

    public LightWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Color 0 is fully transparent ARGB, so content beneath shows through.
        setBackgroundColor(0);
        bringToFront();
    }

    public void setLightComponentsListener(LightComponentsListener listener) {
        this.listener = listener;
        // A null listener adds no bridge, but it is still stored.
        if (this.listener != null) {
            addJavascriptInterface(new LightComponentsJsInterface(getContext(), this.listener),
                    StringDecoder.decode(new byte[]{}, 152));
        }
    }

    public void loadAd(final AdItem adItem, final String url) {
        this.adModel = adItem;
        // A null ad returns before a client is set, leaving any earlier client in place.
        if (this.adModel == null) {
            return;
        }
        AdWebViewClient adWebViewFinishClient =
                new AdWebViewClient(getContext(), this, this,
                        adItem.getWebClientOption(), false, adItem) {
            @Override
            public void onReceivedError(WebView webView, int i, String s,
                                        String s1) {
                super.onReceivedError(webView, i, s, s1);
                // Reports the URL passed to loadAd rather than the failing URL given to this
                // callback.
                AdReportUtil.reportWebError(adModel, url, 1);
            }
        };
        setWebViewClient(adWebViewFinishClient);
    }
}
