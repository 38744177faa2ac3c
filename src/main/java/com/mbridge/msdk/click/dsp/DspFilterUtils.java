/*
 * Builds a filter-event report for a campaign whose tp offer flag is 1, then either queues it for
 * batch sending or sends it at once. It returns whether the campaign's fac value asks for a
 * request. The report is one string built from fixed fragments in a set order. Between them go the
 * mode, the URL or the contents of the file it points to, device parameters, unit id, request id,
 * a bid marker, the request-id notice and the campaign id. Failures while building or sending are
 * logged and do not change the return value.
 */
package com.mbridge.msdk.click.dsp;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.same.report.ReportManager;
import com.mbridge.msdk.foundation.same.report.ReportRequestBuilder;
import com.mbridge.msdk.foundation.tools.DeviceUtils2;
import com.mbridge.msdk.foundation.tools.CacheUtil;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.io.File;

import protection.strings.runtime.cipher.impl.CipherUtil;
import protection.strings.runtime.cipher.impl.StringDecoder;

public final class DspFilterUtils {
    public static int MODE_SINGLE = 1;
    public static int MODE_MULTI = 2;
    public static int TIMEOUT_MS = 1500;

    private static String TAG = "DspFilterUtils";
    /**
     * Appended between the first two fragments of the report. It is declared empty, so those
     * fragments join directly unless it is reassigned.
     */
    private static String prefix = "";

    /**
     * 上报过滤事件
     */
    public static boolean reportFilterEvent(CampaignEx campaignEx, String url, int mode) {
        // Stays false when the campaign is null or its tp offer is not 1, and nothing is reported
        // in that case.
        boolean isNeedFac = false;
        if (campaignEx != null && campaignEx.getTpOffer() == 1) {
            isNeedFac = campaignEx.getFac() != 0;//fac 只要不等于 0 ，就是需要请求的，等于 0 则不需要请求
            // Any throwable from here on is logged and swallowed. isNeedFac is already set, so the
            // caller still gets the fac answer even when no report went out.
            try {
                Context context = SdkEnvironment.getInstance().getAppContext();
                if (context != null && campaignEx != null) {
                    // For a file URL, parts of the string are removed to leave a local path, and
                    // the report carries that file's contents instead of the URL. If the file does
                    // not exist, the URL itself is reported.
                    if (URLUtil.isFileUrl(url)) {
                        File file = new File(
                                url.replace(CipherUtil.decrypt(new byte[]{}, 94), "")
                                        .replace(StringDecoder.decode(new byte[]{}, 177), "")
                                        .replace(CipherUtil.decrypt(new byte[]{}, 214), "")
                        );
                        if (file.exists()) {
                            url = CacheUtil.readFile(file);
                        }
                    }
                    StringBuffer sb = new StringBuffer();
                    sb.append(StringDecoder.decode(new byte[]{}, 152) + prefix + CipherUtil.decrypt(new byte[]{}, 239));
                    sb.append(CipherUtil.decrypt(new byte[]{}, 188) + mode + CipherUtil.decrypt(new byte[]{}, 32));
                    sb.append(StringDecoder.decode(new byte[]{}, 136) + url + StringDecoder.decode(new byte[]{}, 153));
                    sb.append(CipherUtil.decrypt(new byte[]{}, 5) + DeviceUtils2.getDeviceParam(context) + StringDecoder.decode(new byte[]{}, 186));
                    sb.append(CipherUtil.decrypt(new byte[]{}, 216) + campaignEx.getCampaignUnitId() + CipherUtil.decrypt(new byte[]{}, 249));
                    String requestId = campaignEx.getRequestId();
                    // The request id and notice segments are added only when non-empty, and the
                    // bid segment only for bid campaigns, so the set of fields varies per report.
                    if (!TextUtils.isEmpty(requestId)) {
                        sb.append(CipherUtil.decrypt(new byte[]{}, 45));
                        sb.append(requestId);
                        sb.append(StringDecoder.decode(new byte[]{}, 90));
                    }
                    if (campaignEx.isBidCampaign()) {
                        sb.append(StringDecoder.decode(new byte[]{}, 178));
                    }
                    String requestIdNotice = campaignEx.getRequestIdNotice();
                    if (!TextUtils.isEmpty(requestIdNotice)) {
                        sb.append(StringDecoder.decode(new byte[]{}, 233));
                        sb.append(requestIdNotice);
                        sb.append(CipherUtil.decrypt(new byte[]{}, 20));
                    }
                    sb.append(CipherUtil.decrypt(new byte[]{}, 12) + campaignEx.getId());
                    // In batch mode the string goes to the report manager to be sent later with
                    // others; otherwise it is sent right away.
                    if (ReportManager.getInstance().isBatchMode()) {
                        ReportManager.getInstance().addReport(sb.toString());
                    } else {
                        ReportRequestBuilder.sendReport(context, sb.toString());
                    }
                }
            } catch (Throwable e) {
                Logger2.d(TAG, e.getMessage());
            }
        }
        return isNeedFac;
    }
}
