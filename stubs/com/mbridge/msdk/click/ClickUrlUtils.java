package com.mbridge.msdk.click;

import android.net.Uri;
import android.text.TextUtils;

/* Stand-in for the Mintegral SDK's click-URL helper (not in the tree): adds one query parameter to a URL. */
public class ClickUrlUtils {
    public static String buildUrl(String url, String name, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(name, value).build().toString();
    }
}
