package com.qq.ads.comm.plugin.util;

import android.net.Uri;

/* Stand-in for the GDT plugin's URL helper (not in the tree): only the member that the plugin utilities call. */
public class UrlBuilder {

    public static String appendParameter(String url, String key, String value) {
        if (url == null || key == null || value == null) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }
}
