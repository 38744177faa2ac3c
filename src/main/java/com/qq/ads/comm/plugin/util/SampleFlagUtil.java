/*
 * Builds a request string from a prefix picked by one random draw and the formatted ad parameters,
 * and checks single characters of a string for the flag '1'. Each call draws one score and
 * compares it with three integer settings. Each comparison appends one of two decoded parts. The
 * formatted fields come last.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;

import com.qq.e.comm.managers.GDTADManager;

import java.util.Random;

import ads.guard.strings.codec.core.ExtraStringDecoder;
import ads.guard.strings.codec.core.StringDecoder;

@SuppressLint("DefaultLocale")
public class SampleFlagUtil {
    /**
     * Seeded once from the clock and shared by every call; java.util.Random may be used from
     * several threads at once.
     */
    private static final Random random = new Random(System.currentTimeMillis());

    /**
     * Reads an integer setting through the manager's settings object, handing defValue to the
     * lookup as its fallback.
     */
    private static int getSmInteger(String key, int defValue) {
        return GDTADManager.getInstance().getSM().getInteger(key, defValue);
    }

    public static String buildRequestParams(String appId, String posId, String userAction) {
        String format = ExtraStringDecoder.decode(new byte[]{}, 53);
        String joined = String.format(format, posId, appId, Long.valueOf(System.currentTimeMillis()), userAction);
        // The score lies in 0..99 and is reused for all three comparisons, so a setting of N takes
        // the hit branch for about N percent of calls; with the defaults, only score 0 hits the
        // first two checks, and every score hits the third (any score < 100).
        int currentScore = (int) (random.nextDouble() * 100.0);
        StringBuilder builder = new StringBuilder();
        String suffix1;
        String firstKey = StringDecoder.decode(new byte[] {}, 136);
        if (currentScore < getSmInteger(firstKey, 1)) {
            String firstHit = ExtraStringDecoder.decode(new byte[] {}, 53);
            suffix1 = firstHit;
        } else {
            String firstMiss = StringDecoder.decode(new byte[] {}, 12);
            suffix1 = firstMiss;
        }
        builder.append(suffix1);
        String suffix2;
        String secondKey = StringDecoder.decode(new byte[] {}, 234);
        if (currentScore < getSmInteger(secondKey, 1)) {
            String secondHit = ExtraStringDecoder.decode(new byte[] {}, 105);
            suffix2 = secondHit;
        } else {
            String secondMiss = ExtraStringDecoder.decode(new byte[] {}, 241);
            suffix2 = secondMiss;
        }
        builder.append(suffix2);
        String suffix3;
        String thirdKey = StringDecoder.decode(new byte[] {}, 99);
        if (currentScore < getSmInteger(thirdKey, 100)) {
            byte[] hitBytes = new byte[] {121};
            String thirdHit = ExtraStringDecoder.decode(hitBytes, 72);
            suffix3 = thirdHit;
        } else {
            byte[] missBytes = new byte[] {-21};
            String thirdMiss = ExtraStringDecoder.decode(missBytes, 219);
            suffix3 = thirdMiss;
        }
        builder.append(suffix3);
        // The formatted posId, appId, current time and userAction string follows the three chosen
        // parts.
        builder.append(joined);

        return builder.toString();

    }

    /**
     * Needs more than three characters, so "011" is false even though index 2 is '1', while "0010"
     * is true.
     */
    public static boolean isIndex2Flagged(String requestId) {
        return requestId != null && requestId.length() > 3 && requestId.charAt(2) == '1';
    }

    /**
     * Same length rule as above, checking index 1 instead; "0100" is true, "01" is false.
     */
    public static boolean isIndex1Flagged(String requestId) {
        return requestId != null && requestId.length() > 3 && requestId.charAt(1) == '1';
    }
}
