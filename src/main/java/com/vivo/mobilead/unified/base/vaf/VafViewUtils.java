/*
 * Helpers for virtual-view ad templates. parseRect turns a delimited four-value string into an
 * AdInfo holding left, top, right and bottom in pixels, and a suffix on each value picks raw,
 * rp-scaled or dp-scaled conversion. rpToPx hands the rp conversion to the context's ViewManager.
 * getActionString reads one field from a view's JSON action parameter. getExpressSize gives base
 * template sizes per card id, and getWidthRatio uses them to clamp a template width and divide it
 * by the device width.
 */
package com.vivo.mobilead.unified.base.vaf;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdInfo;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.NetUtils;

import org.json.JSONObject;

import ads.internal.support.strings.CipherUtil.StringDecoder;
import ads.internal.support.strings.CipherUtil.StringDecoder2;

public final class VafViewUtils {

    public static AdInfo parseRect(VafContext vafContext, String rectParam) {
        if (rectParam != null) {
            String temp = rectParam.trim();
            // The text must start and end with the decoded delimiters; the substring below strips
            // exactly one character from each end.
            if (temp.startsWith(StringDecoder2.dbHelper(new byte[]{}, 209)) && temp.endsWith(StringDecoder2.dbHelper(new byte[]{}, 88))) {
                String rectCfg = temp.substring(1, temp.length() - 1);
                String[] params = rectCfg.split(StringDecoder.timer(new byte[]{}, 127));
                // Exactly four values are needed; any other count is logged with the actual count
                // and null is returned.
                if (params.length == 4) {
                    float[] v = new float[params.length];
                    // i is declared outside the loop so that after a parse failure it still shows
                    // how many values were converted; any value short of four leads to null.
                    int i = 0;
                    try {
                        for (; i < params.length; i++) {
                            if (params[i].endsWith(StringDecoder2.dbHelper(new byte[]{}, 189))) {
                                // Values with this suffix are taken as-is, with the suffix removed
                                // and no scaling.
                                v[i] = Float.parseFloat(params[i].substring(0, params[i].length() - StringDecoder2.dbHelper(new byte[]{}, 189).length()));
                            } else if (params[i].endsWith(StringDecoder2.dbHelper(new byte[]{}, 65))) {
                                // Values with this suffix are rp units; rpToPx truncates them to
                                // an int pixel count.
                                v[i] = rpToPx(vafContext, Float.parseFloat(params[i].substring(0, params[i].length() - StringDecoder2.dbHelper(new byte[]{}, 65).length())));
                            } else {
                                // Values with no recognised suffix are treated as dp and scaled by
                                // Utils.dp2px.
                                v[i] = Utils.dp2px(Float.parseFloat(params[i]));
                            }
                        }
                    } catch (Exception ignore) {

                    }
                    // The AdInfo is built only when all four values parsed.
                    if (i == params.length) {
                        AdInfo adInfo = new AdInfo();
                        adInfo.setLeft(v[0]);
                        adInfo.setTop(v[1]);
                        adInfo.setRight(v[2]);
                        adInfo.setBottom(v[3]);
                        return adInfo;
                    }
                } else {
                    String msg = StringDecoder2.dbHelper(new byte[]{}, 252) + params.length;
                    VVLog.e(StringDecoder.timer(new byte[]{}, 183), msg);
                }
            } else {
                // Missing delimiters are logged, and the method falls through to return null.
                VVLog.e(StringDecoder.timer(new byte[]{}, 151), StringDecoder2.dbHelper(new byte[]{}, 160));
            }
        }
        return null;
    }

    /**
     * Without a context or view manager there is no scaling; rp is just truncated, so 12.7 becomes
     * 12.
     */
    public static int rpToPx(VafContext vafContext, double rp) {
        if (vafContext == null) {
            return (int) rp;
        }
        ViewManager viewManager = vafContext.getViewManager();
        return viewManager != null ? viewManager.rp2px(rp) : (int) rp;
    }

    public static String getActionString(ViewBase viewBase) {
        String description;

        // A null view, an empty parameter, or a parameter that is not valid JSON all yield an
        // empty string.
        if (viewBase == null) {
            description = "";
        } else {
            description = viewBase.getActionParam();
            // Emptiness is checked with both the Android TextUtils and the advv TextUtils before
            // parsing.
            if(!TextUtils.isEmpty(description) && !com.vivo.advv.TextUtils.isEmpty(description)) {
                try {
                    JSONObject param = new JSONObject(description);
                    return JsonParserUtil.getString(StringDecoder.timer(new byte[]{}, 17), param);
                } catch (Exception e) {
                    description = "";
                }
            } else {
                description = "";
            }
        }

        return description;
    }

    /**
     * Returns {width, height}. Unknown ids, and ids 5 and 6, get 240x210; id 7 is the only one
     * narrower than 240 (131x292).
     */
    public static int[] getExpressSize(int cardId) {
        int[] size = new int[] {240, 210};
        switch (cardId) {
            case 1:
                size = new int[] {240, 173};
                break;
            case 2:
                size = new int[] {240, 125};
                break;
            case 3:
                size = new int[] {240, 100};
                break;
            case 4:
                size = new int[] {240, 100};
                break;
            case 5:
                size = new int[] {240, 210};
                break;
            case 6:
                size = new int[] {240, 210};
                break;
            case 7:
                size = new int[] {131, 292};
                break;
            default:
                break;
        }
        return size;
    }

    // 归一化
    public static float getWidthRatio(AdParams adParams, Context context, int cardId) {
        // Missing adParams or context gives a ratio of 1.0. For example, a device width of 1080
        // with no width set uses 360, giving 360/1080 ≈ 0.333.
        if (adParams != null && context != null) {
            int netCatdId = NetUtils.getNetCardId(context);
            // 获取到设备宽度
            int padW = DensityUtil.getDeviceWidth(context, netCatdId);
            // A zero device width would make the division below meaningless, so 1.0 is returned.
            if (padW == 0) {
                return 1.0f;
            }
            float scale;
            int[] expressSize = getExpressSize(cardId);
            // 模版的最大宽度=设备宽度，如果设定若不为-1，则使用设定的宽度，
            // 最小为模板的基础宽度
            int w = 360;
            // A value of -1 means no width was set, so the default of 360 is kept.
            if (adParams != null && adParams.getNativeExpressWidth() != -1) {
                w = adParams.getNativeExpressWidth();
            }
            // The device-width cap is checked first, then the template minimum. So with a device
            // width of 200 and a chosen width of 180, w becomes 240 and the ratio is 1.2.
            if (w > padW) {
                w = padW;
            } else if (w < expressSize[0]) {
                w = expressSize[0];
            }

            // 缩放比例=模板实际宽度/设备宽度
            scale = ((float) w) / padW;
            return scale;
        }
        return 1.0f;
    }
}
