/*
 * Static helpers for template handling. checkRewardTemplate maps a campaign's reward template id
 * to a result code and, for id 904, uses hasSpecialQuery to test one query parameter of the
 * template URL. getRequestHeaderPrefix joins a prefix, chosen by how the device info string starts
 * or what it contains, with a suffix chosen by mode.
 */
package com.mbridge.msdk.video.dynview.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.DeviceUtils2;

import textcodec.runtime.internal.core.decoder.StringDecoder2;
import textcodec.runtime.internal.core.decoder.StringDecoder3;

public final class TemplateHelper {
    /**
     * Returns 100 when the campaign or its template mode is null, or the id is not 302, 802 or
     * 904; returns -3 for 302 or 802. For 904 it returns -3 if hasSpecialQuery accepts the
     * template URL, else -1; for example id 904 with a URL lacking the parameter yields -1.
     */
    public static int checkRewardTemplate(CampaignEx campaignEx) {
        if (campaignEx == null || campaignEx.getRewardTemplateMode() == null) {
            return 100;
        }
        int templateId = campaignEx.getRewardTemplateMode().getTemplateId();
        if (templateId == 302 || templateId == 802) {
            return -3;
        }
        if (templateId != 904) {
            return 100;
        }
        if (hasSpecialQuery(campaignEx.getRewardTemplateMode().getTemplateUrl())) {
            return -3;
        }
        return -1;
    }

    /**
     * True only when the URL parses and one fixed query parameter is non-empty and equals one
     * fixed value; an empty URL or any thrown error gives false.
     */
    public static boolean hasSpecialQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return false;
            }
            String queryParameter = uri.getQueryParameter(StringDecoder3.dbHelper(new byte[]{}, 31));
            return !TextUtils.isEmpty(queryParameter) && queryParameter.equals(StringDecoder3.dbHelper(new byte[]{}, 70));
        } catch (Throwable unused) {
            return false;
        }
    }

    public static String getRequestHeaderPrefix(Context context, int mode) {
        String prefix;
        // Mode 1 selects one suffix; every other mode selects the other.
        String suffix = mode == 1 ? StringDecoder2.timer(new byte[]{}, 158) : StringDecoder3.dbHelper(new byte[]{}, 91);
        String deviceInfo = DeviceUtils2.getDeviceInfo(context);
        // When the device info does not start with the first marker, a chain of startsWith tests
        // picks the prefix, falling back to a default when none matches.
        if (!deviceInfo.startsWith(StringDecoder3.dbHelper(new byte[]{}, 190))) {
            prefix = deviceInfo.startsWith(StringDecoder2.timer(new byte[]{}, 231)) ? StringDecoder3.dbHelper(new byte[]{}, 124) : deviceInfo.startsWith(StringDecoder3.dbHelper(new byte[]{}, 245)) ? StringDecoder3.dbHelper(new byte[]{}, 180) : deviceInfo.startsWith(StringDecoder3.dbHelper(new byte[]{}, 188)) ? StringDecoder2.timer(new byte[]{}, 50) : deviceInfo.startsWith(StringDecoder2.timer(new byte[]{}, 26)) ? StringDecoder2.timer(new byte[]{}, 250) : deviceInfo.startsWith(StringDecoder3.dbHelper(new byte[]{}, 215)) ? StringDecoder2.timer(new byte[]{}, 154) : deviceInfo.startsWith(StringDecoder3.dbHelper(new byte[]{}, 228)) ? StringDecoder2.timer(new byte[]{}, 228) : StringDecoder2.timer(new byte[]{}, 229);
        } else if (deviceInfo.contains(StringDecoder2.timer(new byte[]{}, 37))) {
            prefix = StringDecoder2.timer(new byte[]{}, 187);
        } else if (!deviceInfo.contains(StringDecoder2.timer(new byte[]{}, 218))) {
            prefix = StringDecoder2.timer(new byte[]{}, 208);
        } else {
            prefix = StringDecoder2.timer(new byte[]{}, 187);
        }
        // The result is the prefix followed by the suffix.
        return prefix.concat(suffix);
    }
}
