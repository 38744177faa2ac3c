/*
 * Sends ad exposure and failure reports as HTTP GETs, filling URL patterns with the result code
 * encoded by PayloadCodec.compressAndEncode. Both report methods first log an event through
 * ReportDispatcher. When the dedup setting equals 1, they then skip a URL already recorded for the
 * same IBidding object. A report that gets past that check adds its key to the static reportedKeys
 * set. Failure reports without ad info fall back to reportErrorCode, which builds an error URL
 * from the report URL and a numeric code. A separate static map holds encoded tokens that are
 * stored and removed by key.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.stat.ReportCallback;
import com.qq.e.comm.plugin.stat.ReportDispatcher;
import com.qq.e.comm.plugin.model.BaseAdInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ads.strings.decoder.runtime.core.StringDecoder2;
import ads.strings.decoder.runtime.core.StringDecoder3;

public class ExposureReporter {

    public static void reportAdFailure(int resultCode, int errorCode, String key, String reportUrl, BaseAdInfo adInfo,
            ReportCallback callback, IBidding iBidding) {
        ReportDispatcher.report(1408005, callback, errorCode);
        if (isDedupEnabled() && isDuplicate(reportUrl, iBidding)) {
            Logger2.log(tag, StringDecoder3.decode(new byte[]{}, 191));
            return;
        }
        Logger2.log(tag, StringDecoder2.decode(new byte[]{}, 83),
                new Object[]{ Integer.valueOf(resultCode), Integer.valueOf(errorCode), key, reportUrl });
        // The branches send the following: errorCode 10001 with null adInfo sends code 5052; 1
        // with adInfo sends the ad's failure URL through reportWithMacros; 2 with null adInfo
        // sends 5051; 3 or 4 with null adInfo sends 5052. Every other combination, such as 2 with
        // non-null adInfo, sends nothing.
        if (errorCode != 10001) {
            if (errorCode != 1) {
                if (errorCode == 2) {
                    if (adInfo == null) {
                        reportErrorCode(reportUrl, 5051);
                    }
                } else if (errorCode == 3 || errorCode == 4) {
                    if (adInfo == null) {
                        reportErrorCode(reportUrl, 5052);
                    }
                }
            } else if (adInfo != null) {
                reportWithMacros(adInfo.getFailureReportUrl(), key, resultCode);
            }
        } else if (adInfo == null) {
            reportErrorCode(reportUrl, 5052);
        }
        // The key is recorded even when nothing was sent, so while dedup is on a later call for
        // the same URL and bidding object is skipped.
        reportedKeys.add(biddingKey(reportUrl, iBidding));
    }

    public static void reportAdExposure(int resultCode, BaseAdInfo adInfo, String reportUrl,
            ReportCallback callback, IBidding iBidding) {
        ReportDispatcher.report(1408004, callback);
        if (isDedupEnabled() && isDuplicate(reportUrl, iBidding)) {
            Logger2.log(tag, StringDecoder2.decode(new byte[]{}, 244));
            return;
        }
        if (adInfo != null) {
            reportWithToken(adInfo.getExposureReportUrl(), resultCode);
        }
        reportedKeys.add(biddingKey(reportUrl, iBidding));
    }

    public static String encodeValue(int value) throws CipherUtil.CryptoException {
        // Encodes the decimal text of value, for example "5", so the input is never empty and
        // compressAndEncode always reaches its encryption step.
        return PayloadCodec.compressAndEncode(String.valueOf(value));
    }

    public static void storeUrlToken(String key, int resultCode) {
        // An empty or null key is ignored. An encoding failure is logged and leaves the map
        // unchanged.
        if (!TextUtils.isEmpty(key)) {
            try {
                String encoded = encodeValue(resultCode);
                Logger2.log(tag, StringDecoder3.decode(new byte[]{}, 195), new Object[]{encoded});
                urlTokens.put(key, encoded);
            } catch (CipherUtil.CryptoException e) {
                Logger2.log(tag, StringDecoder2.decode(new byte[]{}, 245) + e.getMessage(), e);
            }
        }
    }

    public static String removeUrlToken(String key) {
        return urlTokens.remove(key);
    }

    public static void reportWithMacros(String pattern, String key, int resultCode) {
        if (!TextUtils.isEmpty(pattern)) {
            try {
                String encoded = encodeValue(resultCode);
                Logger2.log(tag, StringDecoder2.decode(new byte[]{}, 201),
                        new Object[]{ Integer.valueOf(resultCode), encoded, key });
                // Three placeholder strings are replaced: one with the encoded result code, one
                // with key and one with a fixed string. String.replace substitutes every
                // occurrence of each.
                String url = pattern.replace(StringDecoder2.decode(new byte[]{}, 78), encoded)
                        .replace(StringDecoder2.decode(new byte[]{}, 213), key)
                        .replace(StringDecoder2.decode(new byte[]{}, 136), StringDecoder3.decode(new byte[]{}, 173));
                NetworkHelper.sendGet(url, true);
            } catch (CipherUtil.CryptoException e) {
                Logger2.log(tag, StringDecoder2.decode(new byte[]{}, 152) + e.getMessage(), e);
            }
        }
    }

    private static String biddingKey(String key, IBidding iBidding) {
        // Concatenates the URL with the IBidding hash code, so the same URL reported for two
        // bidding objects gives two keys. iBidding must be non-null.
        return key + iBidding.hashCode();
    }

    public static void reportWithToken(String pattern, int resultCode) {
        if (!TextUtils.isEmpty(pattern)) {
            try {
                String encoded = encodeValue(resultCode);
                Logger2.log(tag, StringDecoder3.decode(new byte[]{}, 110),
                        new Object[]{ Integer.valueOf(resultCode), encoded });
                String url = pattern.replace(StringDecoder2.decode(new byte[]{}, 20), encoded);
                NetworkHelper.sendGet(url, true);
            } catch (CipherUtil.CryptoException e) {
                Logger2.log(tag, StringDecoder3.decode(new byte[]{}, 126) + e.getMessage(), e);
            }
        }
    }

    private static boolean isDedupEnabled() {
        // Dedup applies only when this setting equals 1, and the setting defaults to 0.
        return GDTADManager.getInstance().getSM().getInteger(StringDecoder2.decode(new byte[]{}, 131), 0) == 1;
    }

    private static boolean isDuplicate(String key, IBidding iBidding) {
        return reportedKeys.contains(biddingKey(key, iBidding));
    }

    private static void reportErrorCode(String key, int errorCode) {
        // The error URL is a fixed base string with two parameters appended through
        // UrlBuilder.appendParam: the report URL, then the error code, which callers pass as 5051
        // or 5052.
        String errUrl = UrlBuilder.appendParam(UrlBuilder.appendParam(StringDecoder3.decode(new byte[]{}, 234),
                StringDecoder2.decode(new byte[]{}, 172), key),
                StringDecoder2.decode(new byte[]{}, 68), String.valueOf(errorCode));
        Logger2.log(tag, StringDecoder2.decode(new byte[]{}, 61), new Object[]{ errUrl });
        NetworkHelper.sendGet(errUrl, true);
    }

    private static final String tag = StringDecoder2.decode(new byte[]{}, 150);

    /**
     * Holds encoded tokens by caller key. An entry stays until removeUrlToken takes it out.
     */
    private static final Map<String, String> urlTokens = new HashMap<>();

    /**
     * Holds keys from biddingKey. Nothing in this class removes entries, so the set keeps every
     * reported key.
     */
    private static final Set<String> reportedKeys = new HashSet<>();
}
