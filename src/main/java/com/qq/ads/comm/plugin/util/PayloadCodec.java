/*
 * Produces text payloads by encrypting a string with CipherUtil and Base64-encoding the bytes, and
 * decodeAndDecompress reverses both steps. encodeDeviceInfo builds a JSONObject from cached device
 * info and the SDK and plugin versions. encodeReportPayload builds one from an app-installed
 * check, runtime info, AdFlagCalculator placement flags and the app version. Each passes the JSON
 * text to compressAndEncode and returns an empty string if any step throws.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.stat.ReportDispatcher;
import com.qq.e.comm.plugin.apkmanager.status.ApkInstalledChecker;
import com.qq.e.comm.plugin.encoding.Charsets;
import com.qq.e.comm.plugin.runtime.RuntimeInfo;

import org.json.JSONObject;

import ads.strings.decoder.runtime.core.StringDecoder2;
import ads.strings.decoder.runtime.core.StringDecoder3;

public class PayloadCodec {

    public static String encodeDeviceInfo() {
        // The event is reported before the payload is built, so it is logged even when encoding
        // fails and "" is returned.
        ReportDispatcher.report(1408000, null);
        String result;
        try {
            JSONObject jsonObject = new JSONObject();
            Pair pair = DeviceInfoCache.get();
            // When the cached pair is null, its field is left out and only the version field is
            // written.
            if (pair != null) {
                jsonObject.put(StringDecoder3.decode(new byte[]{}, 185), pair.first);
            }
            // The value is the SDK version and the plugin version joined by a separator string.
            jsonObject.put(StringDecoder3.decode(new byte[]{}, 65), SDKStatus.getSDKVersion() + StringDecoder2.decode(new byte[]{}, 228) + GDTADManager.getInstance().getPM().getPluginVersion());
            String jsonStr = jsonObject.toString();
            result = compressAndEncode(jsonStr);
            Logger2.log(logTag, StringDecoder3.decode(new byte[]{}, 16), new Object[]{jsonStr, result});
        } catch (Exception ex) {
            Logger2.logError(logTag, ex.getMessage());
            result = "";
        }
        return result;
    }

    /**
     * Encrypt report info
     * 
     * @param adId placement ID
     * @return Encrypted string, or an empty string on failure
     */
    public static String encodeReportPayload(String adId) {
        String result;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder3.decode(new byte[]{}, 91), ApkInstalledChecker.check(GDTADManager.getInstance().getAppContext(), StringDecoder3.decode(new byte[]{}, 40)));
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 81), RuntimeInfo.get());
            // getPlacementFlags always sets 0x40 and 0x800 on top of the placement bits.
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 106), AdFlagCalculator.getPlacementFlags(adId));
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 30), PackageVersionUtil.getAppVersion());
            String jsonStr = jsonObject.toString();
            result = compressAndEncode(jsonStr);
            Logger2.log(logTag, StringDecoder2.decode(new byte[]{}, 130), new Object[]{jsonStr, result});
        } catch (Exception ex) {
            Logger2.logError(logTag, ex.getMessage());
            result = "";
        }
        return result;
    }

    public static String compressAndEncode(String plainText) throws CipherUtil.CryptoException {
        String result = "";
        // Empty or null input returns "" without calling CipherUtil.
        if (TextUtils.isEmpty(plainText)) {
            Logger2.logError(StringDecoder3.decode(new byte[]{}, 225), StringDecoder3.decode(new byte[]{}, 237));
            return result;
        }
        byte[] data = CipherUtil.encrypt(plainText.getBytes(Charsets.DEFAULT_CHARSET));
        // Flag 10 is NO_WRAP (2) plus URL_SAFE (8), so the output has no line breaks and uses -
        // and _ in place of + and /. The replaceAll then strips matches of a pattern string.
        result = Base64.encodeToString(data, 10);
        result = result.replaceAll(StringDecoder2.decode(new byte[]{}, 203), "");
        Logger2.log(StringDecoder3.decode(new byte[]{}, 195) + plainText + StringDecoder3.decode(new byte[]{}, 102) + result, new Object[0]);
        return result;
    }

    public static String decodeAndDecompress(String encodedStr) throws CipherUtil.CryptoException {
        if (TextUtils.isEmpty(encodedStr)) {
            return "";
        }
        // Uses the same flag 10 as compressAndEncode so the two methods stay inverse. Null or
        // empty input returns "".
        byte[] data = Base64.decode(encodedStr, 10);
        byte[] decrypted = CipherUtil.decrypt(data);
        return new String(decrypted, Charsets.DEFAULT_CHARSET);
    }

    private static final String logTag = StringDecoder3.decode(new byte[]{}, 166);
}
