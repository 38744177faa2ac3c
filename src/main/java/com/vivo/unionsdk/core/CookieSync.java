/*
 * Copies account cookies into the WebView CookieManager and checks a value against an account.
 * getInstance stores the application context in a static field, and the other methods read that
 * field, so it must be called first. syncCookies finds a display name from the stored account,
 * falling back to device info, fetches the cookie string for it, splits it with parseCookies and
 * writes each pair under one fixed URL. For a non-null callback, onComplete is called exactly
 * once, whether cookies were written, skipped or failed.
 */
package com.vivo.unionsdk.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.params.RequestParams;
import com.vivo.unionsdk.account.AccountStore;
import com.vivo.unionsdk.utils.AccountCookieUtils;
import com.vivo.unionsdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import ads.protect.strings.codec.impl.CipherUtil;
import ads.protect.strings.codec.impl.StringDecoder2;

public class CookieSync {
    private static Context appContext;
    public static final class CookieSyncHolder {
        private static final CookieSync instance = new CookieSync();

        public static CookieSync getInstance() {
            return instance;
        }
    }
    private CookieSync() {
    }
    /**
     * Every call replaces the stored context with the given one's application context.
     */
    public static CookieSync getInstance(Context context) {
        appContext = context.getApplicationContext();
        return CookieSyncHolder.getInstance();
    }

    /**
     * Splits into pieces, then splits each piece into name and value; only pieces with exactly two
     * parts are kept, the name trimmed and the value not. A piece that splits into three parts is
     * dropped, and a repeated name keeps its last value. Empty input gives an empty map.
     */
    private static Map<String, String> parseCookies(String s) {
        Map<String, String> cookies = new HashMap<>();
        if (TextUtils.isEmpty(s)) {
            return cookies;
        }
        String[] split =s.split(CipherUtil.decode(new byte[0], 2));
        for (String n : split) {
            if (TextUtils.isEmpty(n))
                continue;
            String[] split2 = n.split(StringDecoder2.decode(new byte[0], 154));
            if (split2.length == 2) {
                cookies.put(split2[0].trim(), split2[1]);
            }
        }
        return cookies;
    }

    public String getDeviceInfo() {
        return AccountCookieUtils.getDeviceInfo(appContext);
    }

    public void syncCookies(CookieSyncCallback callback) {
        // A null callback ends here, and no cookies are synced.
        if (callback == null) {
            return;
        }
        String displayName1 = null;

        RequestParams parseAccountCookie = AccountStore.getAccount(StringDecoder2.decode(new byte[0], 121));
        // With no stored account the name stays null and the method completes without cookies.
        if (parseAccountCookie != null) {
            displayName1 = parseAccountCookie.getDisplayName();
            if (TextUtils.isEmpty(displayName1)) {
                displayName1 = AccountCookieUtils.getDeviceInfo(appContext);
                String msg = StringDecoder2.decode(new byte[0], 63) + displayName1;
                String msg1 = StringDecoder2.decode(new byte[0], 56);
                LogUtils.e(msg1, msg);
                AccountManager.getInstance().showMessage(displayName1);
            }
        }

        // Reached with an empty name when no account exists or when the device-info fallback was
        // empty too.
        if (TextUtils.isEmpty(displayName1)) {
            String msg = CipherUtil.decode(new byte[0], 190);
            String mes = CipherUtil.decode(new byte[0], 37);
            LogUtils.e(msg, mes);
            callback.onComplete();
        } else {
            try {
                String displayName = AccountCookieUtils.getCookies(appContext, displayName1);
                // An empty cookie string leaves the CookieManager untouched, though onComplete
                // still runs.
                if (!TextUtils.isEmpty(displayName)) {
                    CookieManager.getInstance().setAcceptCookie(true);
                    for (Map.Entry<String, String> next : parseCookies(displayName).entrySet()) {
                        String hostAddress = StringDecoder2.decode(new byte[0], 126);
                        CookieManager instance = CookieManager.getInstance();
                        String str = next.getKey() + StringDecoder2.decode(new byte[0], 222) + next.getValue();
                        instance.setCookie(hostAddress, str);
                    }
                    // flush exists only from API 21; below that the cookies are not written to
                    // storage here.
                    if (Build.VERSION.SDK_INT >= 21) {
                        CookieManager.getInstance().flush();
                    }
                }
            } catch (Exception e) {
                String msg3 = StringDecoder2.decode(new byte[0], 207);
                String msg4 = StringDecoder2.decode(new byte[0], 66) + e.toString();
                LogUtils.w(msg3, msg4);
            } finally {
                callback.onComplete();
            }
        }
    }

    /**
     * Returns false when the name or str is empty, without calling verify.
     */
    public boolean verifyAndClear(RequestParams parseAccountCookie, String str) {
        String displayName = parseAccountCookie != null ? parseAccountCookie.getDisplayName() : null;
        if (TextUtils.isEmpty(displayName) || TextUtils.isEmpty(str)) {
            return false;
        }
        boolean equal = false;
        try {
            boolean matched = AccountCookieUtils.verify(appContext, displayName, str);
            // Runs only if verify returned; if clear throws, the result stays false even when
            // verify matched, since equal is assigned after it.
            AccountCookieUtils.clear(appContext, displayName);
            equal = matched;
        } catch (Exception e) {
            String msg1 = CipherUtil.decode(new byte[0], 148) + e.toString();
            String msg = CipherUtil.decode(new byte[0], 192);
            LogUtils.e(msg, msg1);
        }
        return equal;
    }
}
