/*
 * Hosts a web page inside a game's Activity for login and payment flows. onCreate builds the
 * views, configures the WebView, reads the request type and URL from the extras and calls
 * loadPage. loadPage adds the JsBridge and sets device cookies only for URLs that pass
 * isAllowedUrl. Each bridge method except close checks lastUrl against isAllowedUrl again before
 * it touches accounts, payment, cookies or the game process. onDestroy reports an unfinished login
 * or pay through requestType and then tears down the WebView. The static accessors let helper
 * classes reach this instance's private state.
 */
package com.vivo.unionsdk.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.params.RequestParams;
import com.vivo.unionsdk.TaskDispatcher;
import com.vivo.unionsdk.core.AccountManager;
import com.vivo.unionsdk.j.f;
import com.vivo.unionsdk.core.VivoSdkManager;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BaseActivity;
import com.vivo.unionsdk.utils.DensityUtils;
import com.vivo.unionsdk.utils.DeviceInfoUtils2;
import com.vivo.unionsdk.utils.LogUtils;
import com.vivo.unionsdk.utils.MapPairs;

import java.util.HashMap;
import java.util.Map;

import stringcodec.runtime.internal.support.decoding.StringDecoder;
import stringcodec.runtime.internal.support.decoding.StringDecoder2;

public class WebActivity extends BaseActivity {
    private WebView  webView;
    private TextView errorView;
    private ProgressBar progressBar;
    /**
     * The loaded URL, including the parameter loadPage appends; read back for cookie refresh after
     * logout.
     */
    private String  currentUrl;
    private boolean  needsRefresh;
    private boolean  killOnExit;
    /**
     * Volatile because JsBridge methods run on a WebView background thread and read it there,
     * while loadPage and setLastUrl write it.
     */
    private volatile String  lastUrl;
    /**
     * -1 until parseRequestType reads a number; reportExit acts only on 0 (login) and 1 (pay).
     */
    private int requestType = -1;
    /**
     * Set by onVivoAccountLogin so that reportExit does not send a login failure after a login
     * took place.
     */
    private boolean loggedIn;

    public WebActivity(Activity owner, Map params) {
        super(owner, params);
        killOnExit = false;
    }

    private void setupViews() {
        // 16 is SOFT_INPUT_ADJUST_RESIZE, so the keyboard resizes the page instead of covering
        // inputs.
        getWindow().setSoftInputMode(16);
        RelativeLayout rootLayout = new RelativeLayout(activity);
        webView = new WebView(activity);
        rootLayout.addView(webView, new LayoutParams(-1, -1));
        errorView = new TextView(activity);
        errorView.setText(StringDecoder.decode(new byte[]{}, 118));
        errorView.setBackgroundColor(-1);
        errorView.setGravity(17);
        // The error view is white, centred and full size, but starts GONE (8) until something
        // shows it.
        errorView.setVisibility(8);
        LayoutParams errorParams = new LayoutParams(-1, -1);
        errorParams.addRule(13);
        rootLayout.addView(errorView, errorParams);
        webView.setOnTouchListener(new WebTouchListener(this));
        // The bar is 2 dp high and added last, so it draws on top of the WebView and error view.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        rootLayout.addView(progressBar, new LayoutParams(-1, DensityUtils.dpToPx(activity, 2.0f)));
        activity.setContentView(rootLayout);
    }

    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The later setCacheMode(2), LOAD_NO_CACHE, replaces this -1 (LOAD_DEFAULT), so pages are
        // not read from cache.
        settings.setCacheMode(-1);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName(StringDecoder2.decode(new byte[]{}, 217));
        settings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(2);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Three JavaScript interfaces are removed by name before any page can load.
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 187));
        webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 93));
        webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 191));
        webView.setWebViewClient(new f(this));
        webView.setWebChromeClient(new SdkWebChromeClient(this));
        webView.setDownloadListener(new SdkDownloadListener(this));
    }

    public void loadPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            // For an empty URL nothing happens; for a rejected one the named interface is removed
            // and no page is loaded.
            if (!isAllowedUrl(url)) {
                if (webView != null) {
                    webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 59));
                }
            } else if (webView != null) {
                // The bridge is only exposed to pages on allowed hosts.
                this.webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 139));
                HashMap map = new HashMap();
                map.put(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 254));
                // currentUrl and lastUrl both hold the URL with the appended parameter. Cookies
                // are set before loadUrl so the first request carries them.
                url = MapPairs.appendParams(url, map);
                currentUrl = url;
                CookieSync.setDeviceCookies(this.activity, this.currentUrl);
                lastUrl = this.currentUrl;
                webView.loadUrl(this.currentUrl);
            }
        }
    }

    private boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        String[] allowedDomains = {};
        Uri uri = Uri.parse(url);
        if (uri.getUserInfo() != null) {
            return false;
        }
        String host = uri.getHost();
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 0) + host);
        if (!host.contains(StringDecoder2.decode(new byte[]{}, 7))) {
            for (int i = 0; i < 2; i++) {
                if (host.endsWith(allowedDomains[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 1 is FEATURE_NO_TITLE, which must be requested before setupViews calls setContentView.
        activity.requestWindowFeature(1);
        setupViews();
        configureWebView();
        // The request type is parsed before loading so reportExit knows it. killOnExit is read
        // only when its extra is present and otherwise stays false.
        parseRequestType((String) extras.get(StringDecoder.decode(new byte[]{}, 14)));
        loadPage((String) extras.get(StringDecoder.decode(new byte[]{}, 121)));
        if (!TextUtils.isEmpty((CharSequence) extras.get(StringDecoder.decode(new byte[]{}, 138)))) {
            killOnExit = Boolean.parseBoolean((String) extras.get(StringDecoder2.decode(new byte[]{}, 181)));
        }
    }

    private void parseRequestType(String type) {
        try {
            if (!TextUtils.isEmpty(type)) {
                // A non-numeric value is only logged, leaving requestType at -1.
                requestType = Integer.valueOf(type).intValue();
            }
        } catch (NumberFormatException e) {
            LogUtils.info(StringDecoder2.decode(new byte[]{}, 130), e.toString());
        }
    }

    /**
     * Runs from onDestroy. A login request closed without onVivoAccountLogin reports
     * dispatchLoginResult(1, null, -1); a pay request cancels only if PayManager still has a
     * payment pending.
     */
    private void reportExit() {
        if (requestType == 0) {
            if (!loggedIn) {
                AccountManager.getInstance().dispatchLoginResult(1, null, -1);
            }
        } else if (requestType == 1 && PayManager.getInstance().isPayPending()) {
            PayManager.getInstance().cancelPay((Context) activity);
        }
    }

    @Override
    public void onDestroy() {
        reportExit();
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void setPortrait() {
        try {
            // 1 is SCREEN_ORIENTATION_PORTRAIT; the orientation is only set when it differs.
            if (activity.getRequestedOrientation() != 1) {
                activity.setRequestedOrientation(1);
            }
        } catch (Exception e) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 212),
                    StringDecoder.decode(new byte[]{}, 175) + e.getMessage());
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the page history. Only when there is none does it close, after killing
        // the game if killOnExit is set.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (killOnExit) {
            DeviceInfoUtils2.killGame();
            return super.onBackPressed();
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strs, int[] item) {
        super.onRequestPermissionsResult(requestCode, strs, item);
        if (requestCode == 9527 && item.length > 0) {
            int i = item[0];
        }
    }

    /**
     * These static accessors expose private fields to the listener and task classes. Each setter
     * returns the value it stored, and several getters all return the same owner activity.
     */
    public static String getCurrentUrl(WebActivity activity) {
        return activity.currentUrl;
    }

    public static boolean setNeedsRefresh(WebActivity activity, boolean refresh) {
        boolean z = refresh;
        activity.needsRefresh = z;
        return z;
    }

    public static WebView getWebView(WebActivity activity) {
        return activity.webView;
    }

    public static boolean checkUrlAllowed(WebActivity activity, String url) {
        return activity.isAllowedUrl(url);
    }

    public static boolean setLoggedIn(WebActivity activity, boolean login) {
        boolean z = login;
        activity.loggedIn = z;
        return z;
    }

    public static Activity getGameActivity(WebActivity activity) {
        return activity.activity;
    }

    public static String getLastUrl(WebActivity activity) {
        return activity.lastUrl;
    }

    public static TextView getErrorView(WebActivity activity) {
        return activity.errorView;
    }

    public static boolean getNeedsRefresh(WebActivity activity) {
        return activity.needsRefresh;
    }

    public static Activity getOwnerActivity(WebActivity activity) {
        return activity.activity;
    }

    public static Activity getHostActivity(WebActivity activity) {
        return activity.activity;
    }

    public static ProgressBar getProgressBar(WebActivity activity) {
        return activity.progressBar;
    }

    public static Activity getBoundActivity(WebActivity activity) {
        return activity.activity;
    }

    public static Activity getPayActivity(WebActivity activity) {
        return activity.activity;
    }

    public static Activity getLoginActivity(WebActivity activity) {
        return activity.activity;
    }

    public static Activity getContextActivity(WebActivity activity) {
        return activity.activity;
    }

    public static String setLastUrl(WebActivity activity, String url) {
        String str = url;
        activity.lastUrl = str;
        return str;
    }

    /**
     * Methods here are called from page JavaScript on a thread other than the UI thread. Each one
     * except close checks lastUrl, which the page side can change through setLastUrl, rather than
     * the URL given to loadPage.
     */
    public class JsBridge {
        @JavascriptInterface
        public void doAntiAddiction(String msg, boolean useApiEnv) {
            // This log line runs before the URL check, so it is written even when the call is
            // refused.
            LogUtils.info(StringDecoder2.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 88));
            if (checkUrlAllowed(WebActivity.this, getLastUrl(WebActivity.this))) {
                AntiAddictionManager.getInstance().doAntiAddiction( getGameActivity(WebActivity.this).getApplicationContext(), msg, useApiEnv);
            }
        }

        @JavascriptInterface
        public void close() {
            WebActivity.this.finish();
        }

        @JavascriptInterface
        public void clearHistory(int pageId) {
            if (checkUrlAllowed(WebActivity.this, getLastUrl(WebActivity.this))) {
                if (pageId == 0) {
                    if (getWebView(WebActivity.this) != null) {
                        // pageId 0 clears history now, posted because WebView calls belong on its
                        // UI thread. Any other id only sets needsRefresh.
                        getWebView(WebActivity.this).post(new ClearHistoryTask(this));
                    }
                } else {
                    setNeedsRefresh(WebActivity.this, true);
                }
            }
        }

        @JavascriptInterface
        public void restartPay(String key, String randomStr) {
            if (checkUrlAllowed(WebActivity.this, getLastUrl(WebActivity.this))) {
                LogUtils.debug(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 110) + key + StringDecoder2.decode(new byte[]{}, 185) + randomStr);
                PayManager.getInstance().restartPay( getPayActivity(WebActivity.this));
            }
        }

        @JavascriptInterface
        public void onPayResult(int statusCode, String statusMessage, String info) {
            if (checkUrlAllowed(WebActivity.this, getLastUrl(WebActivity.this))) {
                PayManager.getInstance().onPayResult(statusCode, statusMessage, info);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(final String cookieStr) {
            LogUtils.info(StringDecoder2.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 76));
            if (checkUrlAllowed(WebActivity.this, getLastUrl(WebActivity.this))) {
                // loggedIn is set first so reportExit cannot report a failed login while the
                // cookie work is still running.
                setLoggedIn(WebActivity.this, true);
                final String url = CookieSync.getCookie2(cookieStr);
                final RequestParams params = CookieSync.parseAccountCookie(cookieStr);
                AccountManager.getInstance().setLoginInfo(params);
                // The cookie task is posted to the WebView's thread, while the report runs on
                // TaskDispatcher, so neither waits for the other.
                getWebView(WebActivity.this).post(new LoginCookieTask(this, params, cookieStr));
                TaskDispatcher.execute(new LoginReportTask(this, params, url));
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int logout) {
            if (checkUrlAllowed(WebActivity.this, getLastUrl(WebActivity.this))) {
                // Only logout == 1 acts: cookies are cleared through clearAllCookie, which checks
                // the URL again, and device cookies are reset for currentUrl.
                if (logout == 1) {
                    clearAllCookie();
                    if (getWebView(WebActivity.this) != null) {
                        CookieSync.setDeviceCookies(getBoundActivity(WebActivity.this),
                                getCurrentUrl(WebActivity.this));
                    }
                }
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            LogUtils.error(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 184));
            if (checkUrlAllowed(WebActivity.this, getLastUrl(WebActivity.this))) {
                CookieSync.clearAllCookies();
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            if (checkUrlAllowed(WebActivity.this, getLastUrl(WebActivity.this))) {
                return VivoSdkManager.getInstance().getSessionId();
            }
            // A refused caller gets "" instead of the session id.
            return "";
        }

        @JavascriptInterface
        public void addAccountSecretParam(String params) {
            if (checkUrlAllowed(WebActivity.this, getLastUrl(WebActivity.this))) {
                CookieSync.refreshCookies(getLoginActivity(WebActivity.this), params);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            if (checkUrlAllowed(WebActivity.this, getLastUrl(WebActivity.this))) {
                DeviceInfoUtils2.killGame();
            }
        }
    }
}
