/*
 * Sends a bid event report for an ad unit. Each method first checks its argument guard and a
 * switch that defaults to true. When the switch is on, it tries to hand a key/value map to
 * ReportDispatcher and returns. If the switch is off or that call throws, it builds one delimited
 * string from the network type, bid id, current time, token and unit id, then posts it to the
 * analytics host. The extra-field variant can instead pass that string to ReportManager when it is
 * enabled. Exceptions on the fallback path are printed and logged rather than passed to the
 * caller.
 */
package com.mbridge.msdk.mbbid.common.report;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.same.net.cache.HostConfig;
import com.mbridge.msdk.foundation.same.net.request.BaseRequest;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.same.report.ReportDispatcher;
import com.mbridge.msdk.foundation.same.report.ReportManager;
import com.mbridge.msdk.foundation.same.report.ReportRequestBuilder;
import com.mbridge.msdk.foundation.tools.DeviceUtils2;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.SwitchConfig;

import java.util.HashMap;
import java.util.Map;

import stringguard.core.runtime.codec.decoder.StringDecoder2;
import stringguard.core.runtime.codec.decoder.StringDecoder3;

public class BidReportHelper {

    /**
     * Log tag shared by both methods and, through getTag(), by the anonymous response callbacks.
     */
    private static final String tag = StringDecoder3.decode(new byte[]{}, 207);

    public static String getTag() {
        return tag;
    }

    public static void reportBidEvent(Context context, String unitId, String bidId, String bidToken) {
        // A null context, or a unitId that is null or empty, makes the call do nothing.
        if (context != null && !TextUtils.isEmpty(unitId)) {
            // The switch lookup defaults to true, so with no stored value the dispatcher path is
            // tried first.
            if (SwitchConfig.getInstance().getBoolean(StringDecoder3.decode(new byte[]{}, 46), true)) {
                try {
                    Map reportMap = new HashMap();
                    reportMap.put(StringDecoder3.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 5));
                    // The network type is stored in the map as a string by concatenating it onto
                    // an empty string.
                    reportMap.put(StringDecoder2.decode(new byte[]{}, 193), "" + DeviceUtils2.getNetworkType(context));
                    reportMap.put(StringDecoder3.decode(new byte[]{}, 117), bidId);
                    // Returning here keeps the event from being sent twice. If anything in this
                    // block throws, the exception is swallowed and control falls through to the
                    // direct request below, so the event is still attempted.
                    ReportDispatcher.getInstance().report(StringDecoder2.decode(new byte[]{}, 72), bidToken, StringDecoder2.decode(new byte[]{}, 24), unitId, "", reportMap);
                    return;
                } catch (Exception e) {
                    // fall back to sending the report request directly
                }
            }

            try {
                // The fallback payload is one string in which decoded separators alternate with
                // values in a fixed order: network type, bid id, time in milliseconds, token, unit
                // id. A null bidId or bidToken is appended as the text "null".
                StringBuilder builder = (new StringBuilder(StringDecoder2.decode(new byte[]{}, 76))).append(DeviceUtils2.getNetworkType(context)).append(StringDecoder2.decode(new byte[]{}, 72)).append(bidId).append(StringDecoder2.decode(new byte[]{}, 100)).append(System.currentTimeMillis()).append(StringDecoder2.decode(new byte[]{}, 126)).append(bidToken).append(StringDecoder2.decode(new byte[]{}, 86)).append(unitId);
                BaseRequest request = new com.mbridge.msdk.foundation.same.report.callback.ReportRequest(context);
                RequestParams params = ReportRequestBuilder.build(builder.toString(), context, unitId);
                // The analytics host is read from HostConfig at call time, not cached in this
                // class.
                String host = HostConfig.getInstance().analyticsHost;
                // The callback only logs the outcome; a failed post is neither retried nor
                // reported to the caller.
                request.post(0, host, params, new com.mbridge.msdk.foundation.same.report.callback.StringCallback() {
                    @Override
                    public final void onFailed(String message) {
                        Logger2.d(getTag(), message);
                    }

                    @Override
                    public final void onSuccess(String message) {
                        Logger2.d(getTag(), message);
                    }
                });
            } catch (Exception e) {
                // Errors from building or posting the request end here and are only logged, so
                // reporting never throws into the caller.
                e.printStackTrace();
                String logTag = tag;
                String message = e.getMessage();
                Logger2.d(logTag, message);
            }
        }

    }

    /**
     * Follows the same flow as reportBidEvent, with extra added both as a map entry and to the
     * fallback string, where it sits between the token and the unit id.
     */
    public static void reportBidEventWithExtra(Context context, String unitId, String bidId, String bidToken, String extra) {
        if (context != null && !TextUtils.isEmpty(unitId)) {
            if (SwitchConfig.getInstance().getBoolean(StringDecoder2.decode(new byte[]{}, 146), true)) {
                try {
                    Map reportMap = new HashMap();
                    reportMap.put(StringDecoder3.decode(new byte[]{}, 214), StringDecoder3.decode(new byte[]{}, 164));
                    reportMap.put(StringDecoder3.decode(new byte[]{}, 184), "" + DeviceUtils2.getNetworkType(context));
                    reportMap.put(StringDecoder2.decode(new byte[]{}, 225), bidId);
                    reportMap.put(StringDecoder2.decode(new byte[]{}, 78), extra);
                    ReportDispatcher.getInstance().report(StringDecoder2.decode(new byte[]{}, 249), bidToken, StringDecoder2.decode(new byte[]{}, 14), unitId, "", reportMap);
                    return;
                } catch (Exception e) {
                    // fall back to sending the report request directly
                }
            }

            try {
                StringBuilder builder = new StringBuilder(StringDecoder2.decode(new byte[]{}, 196));
                builder.append(DeviceUtils2.getNetworkType(context));
                builder.append(StringDecoder2.decode(new byte[]{}, 232));
                builder.append(bidId);
                builder.append(StringDecoder2.decode(new byte[]{}, 75));
                builder.append(System.currentTimeMillis());
                builder.append(StringDecoder3.decode(new byte[]{}, 71));
                builder.append(bidToken);
                builder.append(StringDecoder3.decode(new byte[]{}, 42));
                builder.append(extra);
                builder.append(StringDecoder2.decode(new byte[]{}, 150));
                builder.append(unitId);
                // Only this method has this step: when ReportManager is enabled, the built string
                // goes to it and no HTTP request is made here.
                if (ReportManager.getInstance().isEnabled()) {
                    ReportManager.getInstance().report(builder.toString());
                    return;
                }

                BaseRequest request = new com.mbridge.msdk.foundation.same.report.callback.ReportRequest(context);
                RequestParams params = ReportRequestBuilder.build(builder.toString(), context, unitId);

                String host = HostConfig.getInstance().analyticsHost;
                request.post(0, host, params, new com.mbridge.msdk.foundation.same.report.callback.StringCallback() {
                    @Override
                    public final void onFailed(String message) {
                        Logger2.d(getTag(), message);
                    }

                    @Override
                    public final void onSuccess(String message) {
                        Logger2.d(getTag(), message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                String logTag = tag;
                String message = e.getMessage();
                Logger2.d(logTag, message);
            }
        }

    }
}
