/*
 * Turns an HttpError into a message string. A null error, each known error.type value and any
 * unknown type each map to a fixed string taken from the string decoders. Types 6, 7 and 13 also
 * read the attached response for a status code or body. If reading the error throws, the caller
 * gets the same default message that type 1 returns.
 */
package com.mbridge.msdk.foundation.same.net.cache;

import com.mbridge.msdk.foundation.same.net.error.HttpError;
import com.mbridge.msdk.foundation.same.net.retry.HttpResponse2;

import ads.obfuscation.strings.codec.runtime.StringDecoder;
import ads.obfuscation.strings.codec.runtime.StringDecoder2;

public final class ErrorMessages {
    public static String describeError(HttpError error) {
        // Computed before the null check so that both the type 1 branch and the catch block can
        // return it.
        String defaultMessage = StringDecoder2.decode(new byte[]{}, 207);
        if (error == null) {
            return StringDecoder2.decode(new byte[]{}, 119);
        }
        try {
            HttpResponse2 response = error.response;
            // A missing response counts as status code 0, which the type 6 and 7 branches read as
            // having no status.
            int statusCode = response != null ? response.statusCode : 0;
            switch (error.type) {
                case -2:
                    return StringDecoder.decode(new byte[]{}, 202);
                case 1:
                    return defaultMessage;
                case 2:
                    return StringDecoder.decode(new byte[]{}, 83);
                case 3:
                    return StringDecoder2.decode(new byte[]{}, 149);
                case 4:
                    return StringDecoder.decode(new byte[]{}, 161);
                case 5:
                    return StringDecoder2.decode(new byte[]{}, 187);
                case 6:
                    // Type 6 with no status code breaks out of the switch and ends at the final
                    // return after the try block.
                    if (statusCode != 0) {
                        return StringDecoder.decode(new byte[]{}, 99) + statusCode;
                    }
                    break;
                case 7:
                    if (statusCode != 0) {
                        // The status code is appended to a fixed prefix, so 404 yields that prefix
                        // followed by "404"; with no status a fixed message is used instead.
                        return StringDecoder.decode(new byte[]{}, 94) + statusCode;
                    }
                    return StringDecoder2.decode(new byte[]{}, 220);
                case 8:
                    return StringDecoder2.decode(new byte[]{}, 135);
                case 9:
                    return StringDecoder.decode(new byte[]{}, 200);
                case 10:
                    return StringDecoder2.decode(new byte[]{}, 97);
                case 11:
                    return StringDecoder.decode(new byte[]{}, 223);
                case 12:
                    return StringDecoder.decode(new byte[]{}, 216);
                case 13:
                    if (response != null) {
                        if (response.data != null) {
                            // Type 13 returns the raw response body, turned into text with the
                            // platform default charset.
                            return new String(response.data);
                        }
                        return StringDecoder2.decode(new byte[]{}, 224);
                    }
                    return StringDecoder2.decode(new byte[]{}, 30);
                case 14:
                    return StringDecoder2.decode(new byte[]{}, 209);
                case 15:
                    return StringDecoder2.decode(new byte[]{}, 91);
                default:
                    return StringDecoder2.decode(new byte[]{}, 72);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A runtime failure while reading the error is printed and does not reach the caller.
            return defaultMessage;
        }
        return StringDecoder.decode(new byte[]{}, 167);
    }
}
