/*
 * Turns a requested ADSize into a width and height that are capped by the screen dimensions.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import app.log.core.client.ui.DensityUtil;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.util.GDTLogger;

import strings.protect.runtime.codec.core.StringDecoder;
import strings.protect.runtime.codec.core.StringDecoder2;

public class AdSizeCalculator {
    public AdSizeCalculator() {
    }

    public static Pair<Integer, Integer> calcAdSize(ADSize inputAdSize, Context context) {

        // -1 for width and -2 for height are accepted without a warning; any other non-positive
        // value is logged.
        if (inputAdSize.getWidth() <= 0 && inputAdSize.getWidth() != -1) {
            GDTLogger.w(StringDecoder2.decode(new byte[]{}, 238), null);
        }

        if (inputAdSize.getHeight() <= 0 && inputAdSize.getHeight() != -2) {
            GDTLogger.w(StringDecoder.decode(new byte[]{}, 130), null);
        }

        // Both screen dimensions go through pxToDp before they are used as upper limits.
        int maxWidthPixel = DensityUtil.pxToDp(context, DensityUtil.getScreenWidth(context));
        int maxHeightPixel = DensityUtil.pxToDp(context, DensityUtil.getScreenHeight(context));

        // A non-positive width, including -1, becomes the full limit. A non-positive height,
        // including -2, becomes 0. Example: width 500 against a limit of 360 gives 360.
        int inputWidthPixel = inputAdSize.getWidth() <= 0 ? maxWidthPixel : inputAdSize.getWidth();
        int inputHeightPixel = Math.max(inputAdSize.getHeight(), 0);

        int width = inputWidthPixel <= maxWidthPixel ? inputWidthPixel : maxWidthPixel;
        int height = inputHeightPixel <= maxHeightPixel ? inputHeightPixel : maxHeightPixel;

        return new Pair<Integer, Integer>(width, height);
    }
}
