/*
 * Runs one payment at a time through a shared singleton. Each pay overload builds a parameter map
 * from the VivoPayInfo, fixed entries and any saved order info, joins it into payUrl, opens that
 * URL through AccountManager and reports the event. setPayResult stores a result, and
 * onPayFinished later hands it to the callback, reports it and resets the state. reopenPayPage
 * opens the saved URL again and raises pendingCount, so one later finish call is absorbed instead
 * of ending the payment. Order info from either setOrderInfo overload survives reset; only release
 * clears it.
 */
package com.vivo.unionsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.params.RequestParams;
import com.vivo.unionsdk.core.AccountManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.DeviceInfoUtils2;
import com.vivo.unionsdk.utils.LogUtils;
import com.vivo.unionsdk.utils.MapPairs;
import com.vivo.unionsdk.web.CookieSync;

import java.util.Map;

import ads.common.text.codec.strings.StringDecoder2;
import ads.common.text.codec.strings.StringDecoder3;

public class PayManager {
    /**
     * Created lazily under the synchronized getInstance; the instance methods themselves take no
     * lock.
     */
    private static PayManager instance;
    private VivoPayCallback callback;
    private OrderResultInfo resultInfo;
    /**
     * Picks between two values for one map entry in both pay overloads; reset leaves it unchanged,
     * so it carries over to later payments.
     */
    private boolean altMode;
    private VivoPayInfo payInfo;
    /**
     * Merged into each pay request by addOrderInfo; reset keeps it, so it stays until release or
     * another setOrderInfo call.
     */
    private OrderInfo orderInfo;
    private boolean paying;
    private String payUrl;
    /**
     * Finish calls still to absorb; after pay and two reopenPayPage calls it is 2, so only the
     * third onPayFinished delivers the result.
     */
    private int pendingCount;

    /**
     * Adds three entries only when both the map and orderInfo are non-null; otherwise the map is
     * left as it is.
     */
    private void addOrderInfo(Map map) {
        if(map != null && this.orderInfo != null) {
            map.put(StringDecoder2.timer(new byte[0], 34), this.orderInfo.getTransNo());
            map.put(StringDecoder2.timer(new byte[0], 30), this.orderInfo.getCpOrderNo());
            map.put(StringDecoder2.timer(new byte[0], 97), this.orderInfo.getProductDesc());
        }
    }

    public static synchronized PayManager getInstance() {
        if(PayManager.instance == null) {
            PayManager.instance = new PayManager();
        }

        return PayManager.instance;
    }

    public boolean isPaying() {
        return this.paying;
    }

    public void onPayFinished(Context context) {
        // A finish that matches a reopened page only lowers the count and leaves the payment open.
        if(this.pendingCount > 0) {
            --this.pendingCount;
        }
        else {
            // With no result posted through setPayResult, a result with code -1 is built from
            // payInfo, so payInfo must still be set from pay.
            if(this.resultInfo == null) {
                this.resultInfo = new OrderResultInfo.Builder().transNo(this.payInfo.getTransNo()).cpOrderNumber(this.payInfo.getCpOrderNo()).productPrice(this.payInfo.getOrderAmount()).resultCode(-1).build();
            }

            this.callback.onVivoPayResult(this.resultInfo.getResultCode(), this.resultInfo);
            this.reportResult(context, this.resultInfo.getResultCode(), this.payInfo.getTransNo());
            LogUtils.i(StringDecoder2.timer(new byte[0], 6), StringDecoder3.dbHelper(new byte[0], 134) + this.resultInfo.getResultCode() + StringDecoder3.dbHelper(new byte[0], 56) + this.resultInfo.getTransNo());
            // Runs after the callback and report, so a second finish call would find payInfo
            // cleared.
            this.reset();
        }
    }

    public void reopenPayPage(Activity activity) {
        // Does nothing once reset has cleared the URL or pay info, so a finished payment cannot be
        // reopened.
        if(!TextUtils.isEmpty(this.payUrl) && this.payInfo != null) {
            // Each reopened page absorbs one later finish callback
            ++this.pendingCount;
            AccountManager.getInstance().openUrlInActivity(activity, this.payUrl, 1);
        }
    }

    public void pay(Activity activity, VivoPayInfo info, VivoPayCallback callback, int payType) {
        // Clears any result, URL and pending count left by an earlier payment before the new
        // callback and info are stored.
        this.reset();
        this.callback = callback;
        this.payInfo = info;
        ReportUtils.reportPay(activity, info);
        Map map = info.toMapParams();
        map.put(StringDecoder2.timer(new byte[0], 51), StringDecoder3.dbHelper(new byte[0], 96));
        map.put(StringDecoder2.timer(new byte[0], 142), String.valueOf(payType));
        map.put(StringDecoder2.timer(new byte[0], 19), info.getOrderAmount());
        map.put(StringDecoder3.dbHelper(new byte[0], 132), info.getProductDesc());
        map.put(StringDecoder3.dbHelper(new byte[0], 210), StringDecoder3.dbHelper(new byte[0], 27));
        // The empty or non-empty trans number picks both the key and the value, so exactly one of
        // two pairs is added.
        map.put((TextUtils.isEmpty(info.getTransNo())) ? StringDecoder3.dbHelper(new byte[0], 114) : StringDecoder3.dbHelper(new byte[0], 31), (TextUtils.isEmpty(info.getTransNo())) ? StringDecoder2.timer(new byte[0], 53) : StringDecoder2.timer(new byte[0], 147));
        this.addOrderInfo(map);
        String deviceInfo = DeviceInfoUtils2.getDeviceInfo(activity);
        map.put(StringDecoder3.dbHelper(new byte[0], 56), deviceInfo);
        map.put(StringDecoder3.dbHelper(new byte[0], 148), StringDecoder2.timer(new byte[0], 52));
        map.put(StringDecoder3.dbHelper(new byte[0], 221), ((this.altMode)) ? StringDecoder2.timer(new byte[0], 116) : StringDecoder2.timer(new byte[0], 117));
        // The joined URL is kept so reopenPayPage can open the same page again.
        this.payUrl = MapPairs.join(StringDecoder3.dbHelper(new byte[0], 114), map);
        this.paying = true;
        AccountManager.getInstance().openUrlInActivity(activity, this.payUrl, 1);
        this.reportPayEvent(activity.getApplicationContext());
    }

    /**
     * Same flow as the overload above without a payType entry, plus one value copied from the
     * extra map when present.
     */
    public void pay(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        this.reset();
        this.callback = callback;
        this.payInfo = info;
        ReportUtils.reportPay(activity, info);
        Map map = info.toMapParams();
        map.put(StringDecoder3.dbHelper(new byte[0], 255), StringDecoder3.dbHelper(new byte[0], 9));
        map.put(StringDecoder2.timer(new byte[0], 111), info.getOrderAmount());
        map.put(StringDecoder2.timer(new byte[0], 27), info.getProductDesc());
        map.put(StringDecoder2.timer(new byte[0], 246), StringDecoder3.dbHelper(new byte[0], 37));
        map.put((TextUtils.isEmpty(info.getTransNo())) ? StringDecoder2.timer(new byte[0], 40) : StringDecoder3.dbHelper(new byte[0], 138), (TextUtils.isEmpty(info.getTransNo())) ? StringDecoder3.dbHelper(new byte[0], 218) : StringDecoder3.dbHelper(new byte[0], 57));
        this.addOrderInfo(map);
        String deviceInfo = DeviceInfoUtils2.getDeviceInfo(activity);
        map.put(StringDecoder2.timer(new byte[0], 55), deviceInfo);
        map.put(StringDecoder3.dbHelper(new byte[0], 47), StringDecoder3.dbHelper(new byte[0], 161));
        map.put(StringDecoder2.timer(new byte[0], 92), ((this.altMode)) ? StringDecoder2.timer(new byte[0], 237) : StringDecoder3.dbHelper(new byte[0], 57));
        Map extraMap = info.getExtraMap();
        // The extra map may be null; the check keeps the copy from running then.
        if(extraMap != null && extraMap.containsKey(StringDecoder2.timer(new byte[0], 1))) {
            Object value = extraMap.get(StringDecoder2.timer(new byte[0], 30));
            map.put(StringDecoder3.dbHelper(new byte[0], 211), value);
        }

        this.payUrl = MapPairs.join(StringDecoder2.timer(new byte[0], 252), map);
        this.paying = true;
        AccountManager.getInstance().openUrlInActivity(activity, this.payUrl, 1);
        this.reportPayEvent(activity.getApplicationContext());
    }

    /**
     * Unlike reset, also drops orderInfo, so later payments carry no order entries.
     */
    public void release() {
        this.reset();
        this.orderInfo = null;
    }

    private void reportPayEvent(Context context) {
        String[] params = new String[]{StringDecoder3.dbHelper(new byte[0], 11)};
        ReportUtils.reportEvent(context, StringDecoder2.timer(new byte[0], 221), params);
    }

    private void reportResult(Context context, int resultCode, String transNo) {
        // The result code and trans number go into the event as strings, after a fixed first
        // entry.
        String[] params = new String[]{StringDecoder2.timer(new byte[0], 108), String.valueOf(resultCode), transNo};
        ReportUtils.reportEvent(context, StringDecoder2.timer(new byte[0], 76), params);
    }

    /**
     * Keeps callback, altMode and orderInfo; only per-payment progress is cleared.
     */
    private void reset() {
        this.paying = false;
        this.resultInfo = null;
        this.payUrl = null;
        this.payInfo = null;
        this.pendingCount = 0;
    }

    public void setAltMode(boolean altMode) {
        this.altMode = altMode;
    }

    /**
     * A null argument is ignored; the same id fills both the trans number and the order number.
     */
    public void setOrderInfo(RequestParams params) {
        if(params == null) {
            return;
        }

        this.orderInfo = new OrderInfo(params.getId(), params.getId(), params.getDesc());
        AccountManager.getInstance().setLoginInfo(params);
    }

    /**
     * Replaces any earlier order info with whatever the cookie parse returns.
     */
    public void setOrderInfo(String cookie) {
        this.orderInfo = CookieSync.parseUserCookie(cookie);
    }

    public void setPayResult(int resultCode, String cpOrderNumber, String transNo) {
        // Ignored unless a payment is active with a callback; a later call overwrites an earlier
        // one, and nothing is delivered until onPayFinished.
        if(this.payInfo != null && this.callback != null) {
            LogUtils.i(StringDecoder2.timer(new byte[0], 220), StringDecoder2.timer(new byte[0], 88) + resultCode + StringDecoder2.timer(new byte[0], 14) + cpOrderNumber + StringDecoder2.timer(new byte[0], 45) + transNo);
            this.resultInfo = new OrderResultInfo.Builder().transNo(transNo).cpOrderNumber(cpOrderNumber).productPrice(this.payInfo.getOrderAmount()).resultCode(resultCode).build();
        }
    }
}
