/*
 * Builds a JSON error report string from a throwable together with app and device identifiers,
 * through a lazily created singleton. The app options are read from `VivoAntiFraud.option` once,
 * when the singleton is constructed. `buildErrorReport` fills an `AntiFraudReportModel`, adds the
 * throwable's cause-chain stack text (capped at 4096 characters) and encrypts the model's JSON
 * through `CryptoUtil`. It then packs the model and extra fields into a `JSONObject` and returns
 * its text. Any throwable raised along the way is returned as its `toString()` instead.
 */
package com.vivo.mobilead.antifraud.context;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.AntiFraudReportModel;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider;
import com.vivo.mobilead.antifraud.util.CryptoUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

import ads.core.text.codec.CipherUtil.StringDecoder;
import ads.core.text.codec.CipherUtil.StringDecoder2;

public final class AntiFraudReporter {
    // 内部类，在装载该内部类时才会去创建单例对象
    // 静态内部类标记为 public 才可被外部访问。
    public static final class SingletonHolder {
        /**
         * Created when `SingletonHolder` is first initialized, which happens on the first
         * `getInstance` call; class initialization runs once, so there is a single instance.
         */
        private static final AntiFraudReporter instance = new AntiFraudReporter();
        private SingletonHolder() {
        }
        public static AntiFraudReporter getInstance() {
            return instance;
        }
    }
    // 配置信息
    private VivoAntiFraud.VivoOption vivoOption;
    // 获取单例对象的方法
    public static AntiFraudReporter getInstance() {
        // Delegating to the holder defers construction until this first call rather than when the
        // outer class loads.
        return SingletonHolder.getInstance();
    }

    private AntiFraudReporter() {
        // Copied once at construction, so a later reassignment of `VivoAntiFraud.option` is not
        // seen; if it is null, reports carry no app id or app key.
        vivoOption = VivoAntiFraud.option;
    }

    /**
     * Fills the same fields as `buildErrorReport` except the stack trace, using different decoded
     * constants for event type, SDK version and channel.
     */
    private AntiFraudReportModel buildRequestInfo() {
        AntiFraudReportModel antiFraudReportModel = new AntiFraudReportModel();
        antiFraudReportModel.setEventType(StringDecoder.decode(new byte[]{}, 218));
        antiFraudReportModel.setSdkVersion(StringDecoder2.decode(new byte[]{}, 192));
        antiFraudReportModel.setChannel(StringDecoder.decode(new byte[]{}, 34));
        antiFraudReportModel.setOsVersion(Build.VERSION.RELEASE);
        antiFraudReportModel.setDeviceModel(Build.MODEL);
        if (vivoOption != null) {
            antiFraudReportModel.setAppId(vivoOption.getAppId());
            antiFraudReportModel.setAppKey(vivoOption.getAppKey());
        }
        // All three identifiers come from the shared `DeviceIdProvider` singleton, which is
        // queried once per field.
        antiFraudReportModel.setSystemId(DeviceIdProvider.getInstance().getSystemValue());
        antiFraudReportModel.setFileId(DeviceIdProvider.getInstance().getFileValue());
        antiFraudReportModel.setDeviceId(DeviceIdProvider.getInstance().getFirstAvailable());
        return antiFraudReportModel;
    }
    /**
     * 将异常及其 cause 链的堆栈转为字符串，最多 4096 个字符。
     */
    private static String stackTraceToString(Throwable t) {
        // A null throwable yields an empty string rather than an exception.
        if (t == null) {
            return "";
        }
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // Walks the cause chain, printing each throwable's trace into the same writer in order
            // from outermost to innermost.
            while (t != null) {
                t.printStackTrace(pw);
                t = t.getCause();
            }
            pw.close();
            String result = sw.toString();
            // Keeps only the first 4096 characters, so a 5000-character trace loses its last 904
            // characters and may be cut mid-line.
            if (result.length() > 4096) {
                return result.substring(0, 4096);
            }
            return result;
        } catch (Exception ignore) {
        }
        return "";
    }
    public final String buildErrorReport(Throwable throwable) {
        String result = null;
        // Because any Throwable is caught, this method never throws and never returns null;
        // callers get either JSON text or an exception's `toString()`.
        try {
            AntiFraudReportModel antiFraudReportModel = new AntiFraudReportModel();
            antiFraudReportModel.setEventType(StringDecoder2.decode(new byte[]{}, 123));
            antiFraudReportModel.setSdkVersion(StringDecoder.decode(new byte[]{}, 48));
            antiFraudReportModel.setChannel(StringDecoder2.decode(new byte[]{}, 164));
            antiFraudReportModel.setOsVersion(Build.VERSION.RELEASE);
            antiFraudReportModel.setDeviceModel(Build.MODEL);
            if (vivoOption != null) {
                antiFraudReportModel.setAppId(vivoOption.getAppId());
                antiFraudReportModel.setAppKey(vivoOption.getAppKey());
            }
            antiFraudReportModel.setSystemId(DeviceIdProvider.getInstance().getSystemValue());
            antiFraudReportModel.setFileId(DeviceIdProvider.getInstance().getFileValue());
            antiFraudReportModel.setDeviceId(DeviceIdProvider.getInstance().getFirstAvailable());
            // Unlike `buildRequestInfo`, the model here carries the stack text, so it is included
            // in both the encrypted payload and the plain model object below.
            antiFraudReportModel.setStackTrace(stackTraceToString(throwable));


            // The model's JSON text is turned into bytes with the platform default charset before
            // encryption.
            String encrypted = CryptoUtil.encrypt(CryptoUtil.toJson(antiFraudReportModel).toString().getBytes());

            JSONObject params = new JSONObject();;
            // The unencrypted model is also embedded as a nested JSON object.
            params.put(StringDecoder2.decode(new byte[]{}, 169), antiFraudReportModel.toJsonObject());
            params.put(StringDecoder2.decode(new byte[]{}, 85), StringDecoder2.decode(new byte[]{}, 79));
            if (vivoOption != null) {
                // The app key field is added only when options were present at construction.
                params.put(StringDecoder.decode(new byte[]{}, 137), vivoOption.getAppKey());
            }
            params.put(StringDecoder2.decode(new byte[]{}, 177), 1);
            params.put(StringDecoder.decode(new byte[]{}, 168), encrypted);
            params.put(StringDecoder.decode(new byte[]{}, 168), "");
            params.put(StringDecoder2.decode(new byte[]{}, 186), "");
            result =  params.toString();

        } catch (Throwable t) {
            result =  t.toString();
        }
        return result;
    }

}
