/*
 * Builds the parameter set for a bid request for one ad unit, sends it as a GET through a
 * device-info request, and passes the result to a listener. Callers set the paging, offset,
 * timestamp, cache, ad type and listener fields through the setters before calling request. The
 * loading flag is shared between request and its asynchronous callback, so a second call made
 * while one is pending fails at once. Success and failure are both reported to the bid report
 * helper with a per-request hash, then forwarded to the listener.
 */
package com.mbridge.msdk.mbbid.common.bidrequest;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.same.cache.RequestCache;
import com.mbridge.msdk.foundation.same.net.HttpCallback;
import com.mbridge.msdk.foundation.same.net.cache.HostConfig;
import com.mbridge.msdk.foundation.same.net.request.BaseRequest;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.tools.SameMD5;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.DeviceUtils2;
import com.mbridge.msdk.mbbid.common.BidResponsedEx;
import com.mbridge.msdk.mbbid.common.request.BidDeviceInfoRequest;
import com.mbridge.msdk.mbbid.common.report.BidReportHelper;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidResponsed;

import java.lang.reflect.Method;

import org.json.JSONObject;

import ads.runtime.strings.codec.CipherUtil.StringDecoder;
import ads.runtime.strings.codec.CipherUtil.StringDecoder2;

public final class BidRequester {
    private String unitId;
    private String placementId;
    private String bidInfo;
    private int adType;
    private long timestamp;
    private long offset;
    private Context context;
    /**
     * Set when a request starts and cleared when the context check fails or when the callback
     * fires; while it is true, request reports failure without sending anything.
     */
    private boolean loading = false;
    private BidListennning listener;
    /**
     * Holds the response from the most recent successful callback.
     */
    private BidResponsedEx bidResponse;
    private boolean isCache;
    private int pageNum;

    /**
     * The application context is read once here; it can be null, which request checks before
     * building anything.
     */
    public BidRequester(String placementId, String unitId, String bidInfo) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.bidInfo = bidInfo;
        this.context = SdkEnvironment.getInstance().getAppContext();
    }

    public final void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public final void setOffset(long offset) {
        this.offset = offset;
    }

    public final void setListener(BidListennning listener) {
        this.listener = listener;
    }

    public final void setIsCache(boolean isCache) {
        this.isCache = isCache;
    }

    public final void setAdType(int adType) {
        this.adType = adType;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Every outcome, including validation errors and thrown exceptions, goes to the listener
     * through dispatchFailed or dispatchSuccess rather than being returned or thrown.
     */
    public final void request(boolean isBackUpEnvironment) {
        try {
            if (this.loading) {
                String message = StringDecoder2.dbHelper(new byte[]{}, 106);
                this.dispatchFailed(message);
            } else {
                this.loading = true;
                if (this.context == null) {
                    String message = StringDecoder.timer(new byte[]{}, 150);
                    // Loading is cleared before failing so a later call can try again once a
                    // context is present.
                    this.loading = false;
                    this.dispatchFailed(message);
                    return;
                }

                BaseRequest request = new BidDeviceInfoRequest(this.context);
                RequestParams params = new RequestParams();
                String appId = SdkEnvironment.getInstance().resolveAppId();
                String appIdKey = StringDecoder.timer(new byte[]{}, 181);
                params.addParam(appIdKey, appId);
                String signKey = StringDecoder2.dbHelper(new byte[]{}, 1);
                String sign = SdkEnvironment.getInstance().resolveUserId();
                // The sign value is the MD5 of the app ID concatenated with the user ID; for app
                // ID "12" and user ID "ab" the hashed input is "12ab".
                sign = SameMD5.getMD5(appId + sign);
                params.addParam(signKey, sign);
                String unitIdKey = StringDecoder.timer(new byte[]{}, 106);
                params.addParam(unitIdKey, this.unitId);
                // The placement parameter is sent only when a placement ID is set and non-empty.
                if (!TextUtils.isEmpty(this.placementId)) {
                    String placementIdKey = StringDecoder.timer(new byte[]{}, 27);
                    params.addParam(placementIdKey, this.placementId);
                }

                String bidInfoKey = StringDecoder.timer(new byte[]{}, 223);
                params.addParam(bidInfoKey, this.bidInfo);
                String sdkVersionKey = RequestParams.sdkVersion;
                String unitInfo = DensityUtils.getUnitInfo(this.context, this.unitId);
                // The key named sdkVersion carries the unit info for this unit, and the key named
                // appName on the next lines carries the unit's cached campaigns as JSON.
                params.addParam(sdkVersionKey, unitInfo);
                String appNameKey = RequestParams.appName;
                String campaigns = RequestCache.campaignsToJson(this.unitId, "");
                params.addParam(appNameKey, campaigns);

                // This default is sent only for ad types other than 296, 297 and 298, and is
                // replaced below unless the backup environment was requested.
                String environment = StringDecoder.timer(new byte[]{}, 201);
                String cacheFlag;
                if (this.isCache) {
                    cacheFlag = StringDecoder.timer(new byte[]{}, 166);
                } else {
                    cacheFlag = StringDecoder2.dbHelper(new byte[]{}, 163);
                }

                String cacheFlagKey = StringDecoder2.dbHelper(new byte[]{}, 63);
                params.addParam(cacheFlagKey, cacheFlag);
                String deviceStateKey = StringDecoder2.dbHelper(new byte[]{}, 5);
                // Appending the empty string turns the numeric device state into text.
                String deviceState = DeviceUtils2.getDeviceState(this.context) + "";
                params.addParam(deviceStateKey, deviceState);
                String key;
                String name;
                String prefix;
                String value;
                String extra;
                // Ad types 296, 297 and 298 all require a positive offset and timestamp; either
                // being zero or negative fails the request before anything is sent.
                if (this.adType == 296) {
                    if (this.offset > 0L && this.timestamp > 0L) {
                        key = StringDecoder2.dbHelper(new byte[]{}, 6);
                        // The value is the timestamp, a separator string, then the offset;
                        // timestamp 1700 with offset 5 gives "1700", the separator, and "5".
                        prefix = this.timestamp + StringDecoder.timer(new byte[]{}, 87);
                        value = prefix + this.offset;
                        params.addParam(key, value);

                        // Looks up an extra value for the unit by reflection
                        try {
                            Class<?> lookupClass = Class.forName(StringDecoder2.dbHelper(new byte[]{}, 206));
                            name = StringDecoder.timer(new byte[]{}, 200);
                            Method lookupMethod = lookupClass.getMethod(name, String.class);
                            // The lookup result is added only when it is a String; if the class or
                            // method cannot be found or the call throws, the request fails and
                            // returns.
                            if (lookupMethod.invoke((Object) null, this.unitId) instanceof String) {
                                value = StringDecoder.timer(new byte[]{}, 158);
                                // The method is invoked a second time here to obtain the value
                                // that gets added.
                                extra = lookupMethod.invoke((Object) null, this.unitId).toString();
                                params.addParam(value, extra);
                            }
                        } catch (Exception lookupError) {
                            String message = StringDecoder.timer(new byte[]{}, 211);
                            this.dispatchFailed(message);
                            return;
                        }
                    } else {
                        key = StringDecoder2.dbHelper(new byte[]{}, 182);
                        this.dispatchFailed(key);
                        return;
                    }
                } else if (this.adType == 297) {
                    if (this.offset > 0L && this.timestamp > 0L) {
                        key = StringDecoder2.dbHelper(new byte[]{}, 153);
                        // Type 297 sends the same timestamp and offset pair under its own key and
                        // also sends the page number as text.
                        prefix = this.timestamp + StringDecoder.timer(new byte[]{}, 88);
                        value = prefix + this.offset;
                        params.addParam(key, value);
                        key = StringDecoder.timer(new byte[]{}, 73);
                        value = this.pageNum + "";
                        params.addParam(key, value);
                    } else {
                        key = StringDecoder.timer(new byte[]{}, 88);
                        this.dispatchFailed(key);
                        return;
                    }
                } else if (this.adType == 298) {
                    if (this.offset > 0L && this.timestamp > 0L) {
                        prefix = StringDecoder2.dbHelper(new byte[]{}, 139);
                        value = StringDecoder2.dbHelper(new byte[]{}, 194);
                        // Type 298 builds the same timestamp, separator, offset string, only in a
                        // different order of local variables.
                        extra = this.timestamp + value;
                        key = extra + this.offset;
                        params.addParam(prefix, key);
                    } else {
                        key = StringDecoder2.dbHelper(new byte[]{}, 248);
                        this.dispatchFailed(key);
                        return;
                    }
                } else {
                    // For all other ad types no offset or timestamp check is made; only the
                    // environment parameter is added.
                    if (!isBackUpEnvironment) {
                        environment = StringDecoder2.dbHelper(new byte[]{}, 193);
                    }

                    params.addParam(StringDecoder2.dbHelper(new byte[]{}, 122), environment);
                }

                // The hash of the request seed is sent with the request and captured as final so
                // both callback paths report the same value, tying each report to its request.
                final String md5 = SameMD5.getMD5(DensityUtils.getRequestSeed());
                params.addParam(StringDecoder.timer(new byte[]{}, 66), md5);
                HttpCallback<JSONObject> callback = new BidResponseCallback(this.placementId, this.unitId) {
                    @Override
                    public final void onFailed(int code, String message) {
                        // Loading is cleared before reporting so a listener can start a new
                        // request from inside its failure callback.
                        BidRequester.this.loading = false;
                        BidReportHelper.reportBidEvent(BidRequester.this.context, BidRequester.this.unitId, message, md5);
                        BidRequester.this.dispatchFailed(message);
                    }

                    @Override
                    public final void onSuccess(BidResponsedEx response) {
                        // As with failure, loading is cleared first, then the response is stored,
                        // reported with its bid ID and token, and passed on.
                        BidRequester.this.loading = false;
                        BidRequester.this.bidResponse = response;
                        BidReportHelper.reportBidEventWithExtra(BidRequester.this.context, BidRequester.this.unitId,
                                response.getBidId(), md5, response.getBidToken());
                        BidRequester.this.dispatchSuccess(response);
                    }
                };
                callback.setUnitId(this.unitId);
                callback.setPlacementId(this.placementId);
                // The URL comes from the host config and the request is sent with method code 1;
                // the callback fires later, after request has already returned.
                request.get(1, HostConfig.getInstance().buildUrl(false, ""), params, callback);
            }
        } catch (Throwable error) {
            // Any throwable during building or sending becomes a failure message, which may be
            // null if the error has none.
            this.dispatchFailed(error.getMessage());
        }

    }

    private void dispatchSuccess(BidResponsed responsed) {
        // With no listener set, the result is dropped silently.
        if (this.listener != null) {
            this.listener.onSuccessed(responsed);
        }

    }

    private void dispatchFailed(String message) {
        // Failures are likewise dropped when no listener is set; the message is passed through
        // unchanged.
        if (this.listener != null) {
            this.listener.onFailed(message);
        }

    }
}
