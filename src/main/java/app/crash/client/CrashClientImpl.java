/*
 * Crash SDK client callbacks that mostly write event details to the debug log. onGetCallbackInfo
 * reads three private static fields of a class loaded by name through reflection: a string list, a
 * UMCrashCallback and a Context. Depending on the requested key, it returns JSON built from the
 * list, the result of a private static method called with that Context, or the callback's own text
 * capped at 256 bytes. onLogGenerated also passes each generated log's type to AnalyticsReporter.
 */
package app.crash.client;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import game.core.common.ui.util.Logger2;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.analytics.AnalyticsReporter;

/**
 * crash 监测客户端实现
 */
public class CrashClientImpl implements ICrashClient {


    /**
     * Returns the same file, so the upload goes ahead with the log unchanged.
     */
    @Override
    public File onBeforeUploadLog(File file) {
        return file;
    }

    @Override
    public void onClientProcessLogGenerated(String processName, File logFile, String soVersion) {
    }

    @Override
    public void onAddCrashStats(String statsId, int count, int accumulated) {
        // Puts the stats id, this event's count and the accumulated total on one debug line.
        Logger2.logDebug(StringDecoder.decode(new byte[]{},114),StringDecoder2.decode(new byte[]{},139)+statsId+StringDecoder2.decode(new byte[]{},25)+count+StringDecoder.decode(new byte[]{},11)+accumulated);
    }

    @Override
    public void onCrashRestarting(boolean b) {
        Logger2.logDebug(StringDecoder.decode(new byte[]{},83),StringDecoder.decode(new byte[]{},171)+b);
    }

    @Override
    public String onGetCallbackInfo(String s, boolean b) {
        // A missing class, field or method, or a failed cast, goes to the outer catch, and the
        // method then returns null.
        try {
            // 通过反射读取私有静态字段
            Class<?> aClass = Class.forName(StringDecoder2.decode(new byte[]{},245));
            Field callbackInfos = aClass.getDeclaredField(StringDecoder.decode(new byte[]{},73));
            callbackInfos.setAccessible(true);
            // The fields are static, so get(null) is used. The cast to ArrayList<String> is
            // unchecked and is not verified here.
            ArrayList<String> callbackList = (ArrayList<String>) callbackInfos.get(null);
            Field umCallbackF = aClass.getDeclaredField(StringDecoder.decode(new byte[]{},186));
            umCallbackF.setAccessible(true);
            UMCrashCallback umCallback = (UMCrashCallback) umCallbackF.get(null);
            Field contextF = aClass.getDeclaredField(StringDecoder.decode(new byte[]{},170));
            contextF.setAccessible(true);
            Context context = (Context) contextF.get(null);
            Logger2.logDebug(StringDecoder2.decode(new byte[]{},39),StringDecoder.decode(new byte[]{},232)+callbackList.size()+StringDecoder.decode(new byte[]{},92)+umCallback+StringDecoder.decode(new byte[]{},252)+context);
            String callbackResult = null;
            // Each branch calls equals on the decoded constant, so a null key matches none of them
            // and the method returns null.
            if (StringDecoder.decode(new byte[]{},62).equals(s)) {
                // An empty list returns null instead of JSON with an empty array.
                if (callbackList == null || callbackList.size() <= 0)
                    return null;
                try {
                    JSONObject json = new JSONObject();
                    json.put(StringDecoder.decode(new byte[]{},173), 0);
                    json.put(StringDecoder.decode(new byte[]{},41), StringDecoder.decode(new byte[]{},251));
                    JSONArray crashInfos = new JSONArray();
                    // Null entries are skipped. For example, ["a", null, "b"] gives an array of
                    // two objects, each holding one entry under the same key.
                    for (int i = 0; i < callbackList.size(); i++) {
                        String crashinfo = callbackList.get(i);
                        if (crashinfo != null) {
                            JSONObject crashObject = new JSONObject();
                            crashObject.put(StringDecoder2.decode(new byte[]{},243), crashinfo);
                            crashInfos.put(crashObject);
                        }
                    }
                    json.put(StringDecoder.decode(new byte[]{},233), crashInfos);
                    callbackResult = json.toString();
                    // A logging failure is ignored so that the built JSON is still returned.
                    try {
                        Log.i(StringDecoder.decode(new byte[]{},229), StringDecoder2.decode(new byte[]{},176) + callbackResult);
                    } catch (Throwable throwable) {
                    }
                } catch (Throwable throwable) {
                }
            } else if (StringDecoder2.decode(new byte[]{},19).equals(s)) {
                // The private static method takes a Context and is invoked with a null receiver.
                // Its String result is returned as it is.
                Method getUpPackage = aClass.getDeclaredMethod(StringDecoder2.decode(new byte[]{},4), Context.class);
                getUpPackage.setAccessible(true);
                callbackResult = (String) getUpPackage.invoke(null, context);
                Logger2.logDebug(StringDecoder.decode(new byte[]{},190),StringDecoder2.decode(new byte[]{},216)+callbackResult);
            } else if (StringDecoder.decode(new byte[]{},41).equals(s)) {
                // With no registered callback, the result stays null.
                if (umCallback != null) {
                    callbackResult = umCallback.onCallback();
                    if (callbackResult != null) {
                        // The length is measured on the trimmed text in the platform default
                        // charset, but the untrimmed string is passed on. For example, 300 bytes
                        // goes to UMCrashUtils.splitByByte with a 256 limit.
                        if (callbackResult.trim().getBytes().length > 256) {
                            callbackResult = UMCrashUtils.splitByByte(callbackResult, 256);
                        }
                    }
                }
            }
            return callbackResult;
        } catch (Throwable throwable) {
            // After the stack trace and trace log, control falls through to return null.
            throwable.printStackTrace();
            Logger2.logTrace(StringDecoder2.decode(new byte[]{},82),StringDecoder.decode(new byte[]{},22)+throwable);
        }
        return null;
    }

    @Override
    public void onLogGenerated(File logFile, String logType) {
        // logFile.toString() needs a non-null file. The log type is then reported to analytics.
        Logger2.logDebug(StringDecoder.decode(new byte[]{},84),StringDecoder.decode(new byte[]{},79)+logType+StringDecoder2.decode(new byte[]{},38)+logFile.toString());
        AnalyticsReporter.reportLog(logType);
    }
}
