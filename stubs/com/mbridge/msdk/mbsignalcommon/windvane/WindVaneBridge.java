package com.mbridge.msdk.mbsignalcommon.windvane;

import android.webkit.WebView;

/* Stand-in for the Mintegral SDK's JS bridge (not in the tree): fireEvent hands a named event with its (Base64) data to the page as a DOM event. */
public class WindVaneBridge {
    private static final WindVaneBridge INSTANCE = new WindVaneBridge();

    public static WindVaneBridge getInstance() {
        return INSTANCE;
    }

    public void fireEvent(Object target, String event, String data) {
        if (!(target instanceof WebView)) {
            return;
        }
        final WebView webView = (WebView) target;
        final String script = "javascript:window.dispatchEvent(new CustomEvent(" + quote(event) + ",{detail:" + quote(data) + "}));";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }

    private static String quote(String s) {
        return "'" + (s == null ? "" : s.replace("\\", "\\\\").replace("'", "\\'")) + "'";
    }
}
