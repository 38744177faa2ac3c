/*
 * Reports the mobile network type as a string, turning LTE on Android 10 and later into 10013 when
 * a configuration switch allows it and the phone's service state matches checked markers. Also
 * tells whether any network is connected. It follows HTTP 301/302/303 redirects up to a configured
 * limit, reporting the hop count and throwing IOException at the limit. Settings come from
 * GDTADManager's getSM store, each with a built-in default.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.report.ReportDispatcher;
import com.qq.e.comm.plugin.report.ReportEvent;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import encoded.strings.support.decoder.impl.StringDecoder;
import encoded.strings.support.decoder.impl.StringDecoder2;

public class NetworkUtil {
    // Replaces the cell type with 10013 when the service state matches the checked markers.
    private static int resolveCellType(final Context ctx, int defaultCellType) {
        // Without phone-state permission the service state can't be read, so the caller's type is
        // returned unchanged.
        if (!GDTADManager.getInstance().getDeviceStatus().hasReadPhoneStatePermission()) {
            return defaultCellType;
        }
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(StringDecoder.decode(new byte[]{}, 68));
            ServiceState ss = null;
            // On API 24 and later this is the default data subscription; on older versions it
            // stays -1 and the plain getServiceState is used.
            int subId = getDataSubId();
            if (subId != -1) {
                try {
                    // Reflective per-subscription lookup; any failure leaves ss null, which falls
                    // back to the default service state below.
                    Method getServiceStateForSubscriberMethod = TelephonyManager.class.getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 169), int.class);
                    getServiceStateForSubscriberMethod.setAccessible(true);
                    ss = (ServiceState) getServiceStateForSubscriberMethod.invoke(tm, subId);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if (ss == null) {
                    ss = tm.getServiceState();
                }
            } else {
                ss = tm.getServiceState();
            }
            // Matching is done on the whole toString of the service state; a null or empty string
            // never matches.
            if (null != ss && isSpecialOperator(ss.toString())) {
                defaultCellType = 10013;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return defaultCellType;
    }

    private static boolean isSpecialOperator(String serviceState) {
        return !TextUtils.isEmpty(serviceState)
                && (serviceState.contains(StringDecoder2.decode(new byte[]{}, 0)) || serviceState.contains(StringDecoder2.decode(new byte[]{}, 0)));
    }

    private static int getDataSubId() {
        int subId = -1;
        if (Build.VERSION.SDK_INT >= 24) {
            subId = SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return subId;
    }

    public static String getNetworkType() {
        Context context = GDTADManager.getInstance().getAppContext();
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, 41));
            int networkType;
            NetworkInfo networkInfo;
            // Null is returned when there is no connectivity service, no active network, the
            // active network isn't mobile, or any exception occurs.
            if (connectivityManager != null && (networkInfo = connectivityManager.getActiveNetworkInfo()) != null
                    && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 53));
                networkType = telephonyManager.getNetworkType();
                // If the telephony layer reports unknown, the active NetworkInfo subtype is used
                // instead.
                if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    networkType = networkInfo.getSubtype();
                }
                // 13 is TelephonyManager.NETWORK_TYPE_LTE, and the switch defaults to 1. Example:
                // LTE on API 29 with the switch unset gives "10013" when the markers match, else
                // "13"; a type of 3 gives "3".
                if (networkType == 13
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && GDTADManager.getInstance().getSM().getInteger(StringDecoder.decode(new byte[]{}, 50), 1) == 1) {
                    return String.valueOf(resolveCellType(context, networkType));
                } else {
                    return networkType + "";
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean isNetworkConnected(Context ctx) {
        if (ctx != null) {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(StringDecoder.decode(new byte[]{}, 243));
            if (cm != null) {
                try {
                    NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                    // False also for a null context, a missing service or any exception.
                    return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
                } catch (Throwable e) {

                }
                return false;
            }

        }
        return false;
    }

    public static HttpURLConnection followRedirects(HttpURLConnection conn) throws IOException {
        if (conn != null) {
            HttpURLConnection conn2 = conn;
            // Defaults to 3 when the setting is absent.
            int maxRedirects = GDTADManager.getInstance().getSM().getInteger(StringDecoder2.decode(new byte[]{}, 179), 3);
            int connectTime = conn2.getConnectTimeout();
            int socketTime = conn2.getReadTimeout();
            // Captured before the first connect, since HttpURLConnection refuses to return request
            // properties once connected; these are copied onto every follow-up connection.
            Map<String, List<String>> headers = conn2.getRequestProperties();
            int redirectCount = 0;
            while (redirectCount < maxRedirects) {
                conn2.connect();
                int resCode = -1;
                try {
                    resCode = conn2.getResponseCode();
                } catch (IndexOutOfBoundsException e) {
                    throw new IOException(e.getMessage());
                }
                if (!isRedirectCode(resCode)) {
                    break;
                }

                // The Location value is used as an absolute URL; a missing or relative value makes
                // new URL throw MalformedURLException, an IOException that reaches the caller.
                String location = conn2.getHeaderField(StringDecoder.decode(new byte[]{}, 111));
                conn2.disconnect();
                conn2 = (HttpURLConnection) new URL(location).openConnection();
                conn2.setConnectTimeout(connectTime);
                conn2.setReadTimeout(socketTime);
                if (null != headers) {
                    for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                        String key = entry.getKey();
                        List<String> values = entry.getValue();
                        if (values != null && !values.isEmpty()) {
                            for (String value : values) {
                                conn2.addRequestProperty(key, value);
                            }
                        }
                    }
                }
                redirectCount++;
            }
            // Reaching the limit throws without connecting to the last target: with the default 3,
            // three redirects in a row end here even if the fourth URL would answer 200.
            if (redirectCount == maxRedirects) {
                ReportDispatcher.report(100322, null, maxRedirects);
                throw new IOException(StringDecoder.decode(new byte[]{}, 190) + maxRedirects + StringDecoder.decode(new byte[]{}, 251) + conn2.getURL());
            }
            // Followed redirects are reported with the original and final URLs; the returned
            // connection has already been connected.
            if (redirectCount > 0) {
                ReportEvent ev = new ReportEvent();
                ev.put(StringDecoder2.decode(new byte[]{}, 164), conn.getURL().toString());
                ev.put(StringDecoder2.decode(new byte[]{}, 97), conn2.getURL().toString());
                ReportDispatcher.reportWithParams(100342, null, redirectCount, ev);
            }
            return conn2;
        }
        return conn;
    }

    public static boolean isRedirectCode(int i) {
        // Only 301, 302 and 303 count; 307 and 308 responses are returned to the caller as they
        // are.
        if (i == 302 || i == 301 || i == 303) {
            return true;
        }
        return false;
    }
}
