/*
 * Builds report requests with fixed ids 2020001 and 2020002, attaches the caller's callback and an
 * event payload, and hands them to ReportDispatcher. The network variant also records the current
 * connection value read from device status.
 */
package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.Report.ReportCallback;
import com.qq.e.comm.plugin.Report.ReportDispatcher;
import com.qq.e.comm.plugin.Report.ReportEvent;
import com.qq.e.comm.plugin.Report.ReportRequest;

import ads.common.text.codec.CipherUtil.StringDecoder;
import ads.common.text.codec.CipherUtil.StringDecoder2;

public class StatReporter {
    /**
     * 上报网络类型相关的数据
     */
    public static void reportWithNetworkType(long seq, int code, String code2, ReportCallback callback) {
        // seq is passed as the request time and code as the request code. code2 goes into the
        // event payload, not the request itself.
        ReportRequest request = new ReportRequest(2020001).withTime(seq).withCode(code);
        request.setCallback(callback);
        // Read at call time, so the report reflects the connection at the moment of reporting.
        int networkType = GDTADManager.getInstance().getDeviceStatus().getNetworkType().getConnValue();
        ReportEvent e = new ReportEvent().put(StringDecoder.decode(new byte[]{}, 58), networkType).put(StringDecoder.decode(new byte[]{}, 15), code2);
        request.setEvent(e);
        ReportDispatcher.dispatch(request);
    }

    public static void reportEvent(long seq, int code, String code2, ReportCallback callback) {
        // Same request shape as the network variant, but the event carries only code2.
        ReportRequest request = new ReportRequest(2020002).withTime(seq).withCode(code);
        request.setCallback(callback);
        ReportEvent e = new ReportEvent().put(StringDecoder2.decode(new byte[]{-110, -25}, 228), code2);
        request.setEvent(e);
        ReportDispatcher.dispatch(request);
    }
}
