/*
 * Two static checks that test whether an entire string fits a fixed decoded regular expression.
 */
package com.vivo.sdkplugin.params.validation;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ads.common.text.codec.CipherUtil.StringDecoder;
import ads.common.text.codec.CipherUtil.StringDecoder2;

public class ParamValidator {
    public static boolean isValidFormat(String url) {
        // A null or empty url, or one lacking a required decoded substring, is rejected before the
        // pattern is compiled.
        if (TextUtils.isEmpty(url) || !url.contains(StringDecoder.decode(new byte[]{}, 148))) {
            return false;
        } else {
            String pattern = StringDecoder2.decode(new byte[]{}, 50);
            Pattern r = Pattern.compile(pattern);
            Matcher m = r.matcher(url);
            return m.matches();
        }
    }

    public static boolean matchesFormat(String serverInfo) {
        String pattern = StringDecoder2.decode(new byte[]{}, 27);
        Pattern r = Pattern.compile(pattern);
        // With no empty check here, a null serverInfo makes Pattern.matcher throw a
        // NullPointerException.
        Matcher m = r.matcher(serverInfo);
        return m.matches();
    }
}
