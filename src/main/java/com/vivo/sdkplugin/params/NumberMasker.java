/*
 * Masks a number string by keeping a few leading and trailing characters and inserting a fixed
 * decoded filler between them. Three cases are tried in order: a compound form accepted by
 * ParamValidator.isValidFormat, a form accepted by matchesFormat, and any other string, which is
 * handled by its length.
 */
package com.vivo.sdkplugin.params;

import android.text.TextUtils;

import com.vivo.sdkplugin.params.validation.ParamValidator;

import ads.sdk.codec.util.util.StringDecoder2;
import ads.sdk.codec.util.util.StringDecoder3;

/**
 * 号码脱敏工具类
 */
public class NumberMasker {

    /**
     * 号码脱敏
     *
     * @param number 原始号码
     * @return 脱敏后的号码，原始号码为空时返回空串
     */
    public static String mask(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }

        if (ParamValidator.isValidFormat(number)) { /* 组合号码脱敏 */
            // Only the first two split parts are used; for a first part of length n above 3 the
            // kept prefix is min(n-3, 4), so n=8 keeps 4 characters plus the last one.
            String[] parts = number.split(StringDecoder3.decode(new byte[]{}, 180));
            int length0 = parts[0].length();
            if (length0 > 3) {
                length0 = (length0 - 3) <= 4 ? (length0 - 3) : 4;
                number = parts[0].substring(0, length0) + StringDecoder3.decode(new byte[]{}, 37) + parts[0].substring(parts[0].length() - 1) + StringDecoder2.decode(new byte[]{}, 12) + parts[1];
            }
        } else if (ParamValidator.matchesFormat(number)) {
            // Keeps the first three characters and everything from index 7 on, replacing indices 3
            // to 6 with the filler.
            number = number.substring(0, 3) + StringDecoder3.decode(new byte[]{}, 240) + number.substring(7);
        } else {
            int length0 = number.length();
            // Example: length 5 keeps 2 leading characters and the last one, and length 10 keeps 4
            // and the last one; strings of length 1 fall through every branch and are returned
            // unchanged.
            if (length0 > 3) {

                if ((length0 - 3) <= 4) {
                    length0 = length0 - 3;
                } else {
                    length0 = 4;/* 最多保留前4位 */
                }

                number = number.substring(0, length0) + StringDecoder3.decode(new byte[]{}, 51) + number.substring(number.length() - 1);
            } else if (length0 == 3) {
                number = number.substring(0, 1) + StringDecoder2.decode(new byte[]{}, 1) + number.substring(number.length() - 1);
            } else if (length0 == 2) {
                number = number.substring(0, 1) + StringDecoder2.decode(new byte[]{}, 6);
            }
        }
        return number;
    }
}
