/*
 * Builds query strings and gathers device, network and app attributes into parameter maps.
 * appendParams walks a map and hands each pair to addParam, which URL-encodes it through
 * appendQueryPair; when a value holds an embedded tail, that tail is parsed by parseQuery and fed
 * back through appendParams recursively. After appending, appendParams keeps the URL if it
 * contains a marker string and otherwise rewrites the first match of a pattern. fillDeviceInfo
 * writes into a caller-supplied map, and filterKeys copies selected keys into a fresh map.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.NetworkInfo2;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strings.runtime.core.codec.support.StringDecoder;
import strings.runtime.core.codec.support.StringDecoder2;

public class UrlParams
{
    /**
     * getKeys returns this same zero-length array, so every caller shares one instance.
     */
    private static String[] EMPTY_KEYS = new String[0];

    public static String appendParams(String url, Map<String, String> params) {
        // A null url or null map skips all work and returns url as given, which may be null.
        if(url != null && params != null) {
            Iterator<Entry<String, String>> iterator = params.entrySet().iterator();

            while(iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // Null keys are skipped here; empty keys are skipped later by addParam.
                if(key != null) {
                    url = addParam(url, key, value);
                }
            }

            // replaceFirst treats its first argument as a regular expression, so only the first
            // match is rewritten and only when the marker is absent.
            if(url.contains(StringDecoder2.dbHelper(new byte[0], 171))) {
                return url;
            }

            url = url.replaceFirst(StringDecoder.decode(new byte[0], 244), StringDecoder2.dbHelper(new byte[0], 211));
        }

        return url;
    }

    private static String appendQueryPair(String url, String key, String value) {
        String nextURL = url;
        if(key == null) {
            return url;
        } else {
            try {
                // If encoding throws, the stack trace is printed and the raw key is used.
                key = URLEncoder.encode(key, StringDecoder.decode(new byte[0],39));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(value != null) {
                try {
                    value = URLEncoder.encode(value, StringDecoder2.dbHelper(new byte[0], 105));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The result is the old url, a separator, the key, a second separator string and the
            // value, with no check of what url already ends with.
            nextURL = (new StringBuilder()).append(nextURL).append(StringDecoder2.dbHelper(new byte[0], 246)).append(key).append(StringDecoder.decode(new byte[0], 100)).append(value).toString();
            return nextURL;
        }
    }

    /**
     * Each regex match adds group 1 as key and group 2 as value, so a repeated key keeps its last
     * value; a null or blank query yields an empty map.
     */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> ret = new HashMap();
        if(query != null && query.trim().length() > 0) {
            Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[0], 45));
            Matcher matcher = pattern.matcher(query);

            while(matcher.find()) {
                ret.put(matcher.group(1), matcher.group(2));
            }
        }

        return ret;
    }

    public static String addParam(String url, String key, String value) {
        // A null or empty key returns url untouched.
        if(TextUtils.isEmpty(key)) {
            return url;
        } else {
            String[] sps = null;
            // Only non-blank values are split; a blank value goes straight to appendQueryPair.
            if(value != null && value.trim().length() > 0) {
                sps = value.split(StringDecoder.decode(new byte[0], 172));
            }

            // The tail starts one character after head, which assumes a one-character delimiter;
            // for example, if head is 3 characters, qs begins at index 4 of value.
            if(sps != null && sps.length > 1) {
                String head = sps[0];
                String qs = value.substring(head.length() + 1);
                Map<String, String> qsMap = parseQuery(qs);
                url = appendQueryPair(url, key, head);
                // Pairs parsed from the tail go back through appendParams, so their values are
                // split again and may recurse further.
                return appendParams(url, qsMap);
            } else {
                return appendQueryPair(url, key, value);
            }
        }
    }

    /**
     * A null map is ignored; an exception at any put stops filling at that point but keeps the
     * entries already added.
     */
    public static void fillDeviceInfo(Map<String, String> params) {
        if(params != null) {
            try {
                params.put(StringDecoder.decode(new byte[0], 87), encodeUrl(Build.VERSION.RELEASE));
                params.put(StringDecoder.decode(new byte[0], 231), encodeUrl(String.valueOf(Build.VERSION.SDK_INT)));
                params.put(StringDecoder.decode(new byte[0], 201), encodeUrl(String.valueOf(Build.MANUFACTURER)));
                params.put(StringDecoder2.dbHelper(new byte[0], 142), encodeUrl(String.valueOf(System.currentTimeMillis())));
                params.put(StringDecoder.decode(new byte[0], 154), SystemUtils.getProductName());
                Context cxt = AdManager.getInstance().getContext();
                // All network and screen entries in this block need an application context;
                // without one they are left out entirely.
                if(cxt != null) {
                    params.put(StringDecoder2.dbHelper(new byte[0], 114), encodeUrl(String.valueOf(NetworkInfo2.getInstance(cxt).getMcc())));
                    params.put(StringDecoder.decode(new byte[0], 134), encodeUrl(String.valueOf(NetworkInfo2.getInstance(cxt).getMnc())));
                    params.put(StringDecoder2.dbHelper(new byte[0], 197), encodeUrl(NetworkInfo2.getInstance(cxt).getOperator()));
                    params.put(StringDecoder.decode(new byte[0], 61), String.valueOf(NetworkInfo2.getInstance(cxt).getNetworkType()));
                    params.put(StringDecoder.decode(new byte[0], 232), String.valueOf(NetworkInfo2.getInstance(cxt).getSignalLevel()));
                    params.put(StringDecoder.decode(new byte[0], 213), encodeUrl(String.valueOf(DeviceInfo.getInstance().getScreenDensity())));
                    params.put(StringDecoder2.dbHelper(new byte[0], 245), encodeUrl(NetworkInfo2.getInstance(cxt).getIpAddress()));
                    params.put(StringDecoder2.dbHelper(new byte[0], 96), DeviceInfo.getInstance().getScreenSize());
                    String ua = NetworkInfo2.getInstance(cxt).getUserAgent();
                    // User agent and model are added only when non-empty, so the key is absent
                    // rather than empty.
                    if(!TextUtils.isEmpty(ua)) {
                        params.put(StringDecoder2.dbHelper(new byte[0], 70), encodeUrl(ua));
                    }

                    String model = DeviceInfo.getInstance().getModel();
                    if(!TextUtils.isEmpty(model)) {
                        params.put(StringDecoder2.dbHelper(new byte[0], 18), encodeUrl(model));
                    }

                    params.put(StringDecoder2.dbHelper(new byte[0], 203), NetworkInfo2.getInstance(cxt).getMacAddress());
                    params.put(StringDecoder.decode(new byte[0], 200), String.valueOf(NetworkInfo2.getInstance(cxt).getCellId()));
                    params.put(StringDecoder2.dbHelper(new byte[0], 143), String.valueOf(NetworkInfo2.getInstance(cxt).getLac()));
                    params.put(StringDecoder.decode(new byte[0], 73), NetworkInfo2.getInstance(cxt).getSsid());
                }

                // These fixed entries are added whether or not a context exists; numbers such as
                // 6100 are stored as their decimal strings.
                params.put(StringDecoder.decode(new byte[0], 95), String.valueOf(6100));
                params.put(StringDecoder.decode(new byte[0], 62), StringDecoder.decode(new byte[0], 52));
                params.put(StringDecoder.decode(new byte[0], 23), String.valueOf(3));
                params.put(StringDecoder.decode(new byte[0], 123), StringDecoder.decode(new byte[0], 200));
                params.put(StringDecoder.decode(new byte[0], 244), encodeUrl(String.valueOf(AdManager.getInstance().getAppId())));
                String imeistr = "";
                // Without a context imeistr stays empty, so the configured value below is always
                // used.
                if(cxt != null) {
                    imeistr = DeviceInfo.getInstance().getImei();
                }

                // Fall back to the configured value and report whether the permission is granted
                if(TextUtils.isEmpty(imeistr) || StringDecoder2.dbHelper(new byte[0], 165).equals(imeistr)) {
                    // Beyond an empty value, one specific marker string also triggers the
                    // fallback.
                    imeistr = ConfigManager.getInstance().getImei();

                    if(cxt != null) {
                        boolean ra;
                        // API 23 and later use checkSelfPermission; older releases check against
                        // this process's own pid and uid instead.
                        if(Build.VERSION.SDK_INT >= 23) {
                            ra = cxt.checkSelfPermission(StringDecoder.decode(new byte[0], 125)) == PackageManager.PERMISSION_GRANTED;
                        } else {
                            ra = cxt.checkPermission(StringDecoder2.dbHelper(new byte[0], 2), android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
                        }

                        // The flag is written as 1 or 0 and only when the fallback was taken and a
                        // context exists.
                        params.put(StringDecoder2.dbHelper(new byte[0], 62), String.valueOf(ra?1:0));
                    }
                }

                // If imeistr is null, encodeUrl returns null, so the entry is stored with a null
                // value.
                params.put(StringDecoder2.dbHelper(new byte[0], 32), encodeUrl(imeistr));
                params.put(StringDecoder.decode(new byte[0], 8), encodeUrl(DeviceInfo.getInstance().getAndroidId()));
                if(!TextUtils.isEmpty(String.valueOf(NetUtils.getConnectionType()))) {
                    params.put(StringDecoder2.dbHelper(new byte[0], 218), String.valueOf(NetUtils.getConnectionType()));
                }

                String pkgname = DeviceInfo.getInstance().getPackageName();
                if(!TextUtils.isEmpty(pkgname)) {
                    params.put(StringDecoder2.dbHelper(new byte[0], 91), pkgname);
                }

                String imei2 = DeviceInfo.getInstance().getImei2();
                // A non-empty second identifier gates both its own entry and the Wi-Fi signal
                // entry.
                if(!TextUtils.isEmpty(imei2)) {
                    params.put(StringDecoder.decode(new byte[0], 55), encodeUrl(imei2));

                    if(cxt != null) {
                        params.put(StringDecoder2.dbHelper(new byte[0], 22), String.valueOf(NetworkInfo2.getInstance(cxt).getWifiRssi()));
                    }
                }

                params.put(StringDecoder.decode(new byte[0], 104), DeviceInfo.getInstance().getOaid());
                params.put(StringDecoder.decode(new byte[0], 99), DeviceInfo.getInstance().getVaid());
                params.put(StringDecoder.decode(new byte[0], 231), String.valueOf(DeviceInfo.getInstance().getScreenOrientation()));
                params.put(StringDecoder2.dbHelper(new byte[0], 59), String.valueOf(DeviceInfo.getInstance().getScreenDpi()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the input unchanged if encoding throws; URLEncoder rejects null, so null in gives
     * null out.
     */
    private static String encodeUrl(String str) {
        String nextstr = str;

        try {
            nextstr = URLEncoder.encode(str, StringDecoder2.dbHelper(new byte[0],74));
        } catch (Exception e) {
            ;
        }

        return nextstr;
    }

    /**
     * Always returns a new HashMap; keys not found in params are skipped, duplicates in keys
     * rewrite the same entry, and null or empty inputs give an empty map.
     */
    public static Map<String, String> filterKeys(Map<String, String> params, String[] keys) {
        HashMap<String, String> retmap = new HashMap();
        if(params != null && !params.isEmpty() && keys != null && keys.length > 0) {
            for(int i = 0; i < keys.length; ++i) {
                String s = keys[i];
                if(params.containsKey(s)) {
                    retmap.put(s, params.get(s));
                }
            }

            return retmap;
        } else {
            return retmap;
        }
    }

    public static String[] getKeys() {
        return EMPTY_KEYS;
    }
}
