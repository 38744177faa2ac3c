/*
 * Sends one named report and its data to the analytics host when run. The constructor only stores
 * the two strings, and run builds the request and its parameters from the SDK's application
 * context, then posts them and logs the outcome.
 */
package com.mbridge.msdk.foundation.same.task;

import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.same.net.cache.HostConfig;
import com.mbridge.msdk.foundation.same.net.request.RequestClient;
import com.mbridge.msdk.foundation.same.net.request.RequestParams;
import com.mbridge.msdk.foundation.same.report.ReportUtil;
import com.mbridge.msdk.foundation.same.report.request.ReportCallback;
import com.mbridge.msdk.foundation.same.report.callback.ReportRequest;
import com.mbridge.msdk.foundation.tools.LogUtil;

import protect.strings.runtime.codec.decode.StringCipher;
import protect.strings.runtime.codec.decode.StringDecoder;

public final class ReportTask implements Runnable {
    private String reportName;
    private String reportData;

    public ReportTask(String reportName, String reportData) {
        this.reportName = reportName;
        this.reportData = reportData;
    }

    @Override
    public final void run() {
        try {
            RequestClient client = new ReportRequest(SdkEnvironment.getInstance().getAppContext());
            // The name, context and data are combined into the request parameters here, and
            // analyticsHost is read when run executes, not when the task is built.
            RequestParams params = ReportUtil.buildParams(reportName, SdkEnvironment.getInstance().getAppContext(), reportData);
            client.post(0, HostConfig.getInstance().analyticsHost, params, new ReportCallback() {
                @Override
                public final void onSuccess(String result) {
                    LogUtil.d(StringDecoder.decode(new byte[]{}, 255), result);
                }

                @Override
                public final void onFailed(String errorMessage) {
                    LogUtil.d(StringDecoder.decode(new byte[]{}, 126), errorMessage);
                }
            });
        } catch (Throwable e) {
            // Catching Throwable keeps any failure in building or posting the request from
            // escaping run, so the failure is only logged.
            LogUtil.d(StringCipher.decode(new byte[]{}, 148), e.getMessage());
        }
    }
}
