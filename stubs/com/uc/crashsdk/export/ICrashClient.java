package com.uc.crashsdk.export;

import java.io.File;

/**
 * Stand-in for the client callback of the crash SDK inside Umeng's APM package (served as an AAR
 * whose crash SDK needs its native library, which has no build for this machine). Only the
 * members that the app implements.
 */
public interface ICrashClient {

    File onBeforeUploadLog(File file);

    void onClientProcessLogGenerated(String processName, File logFile, String soVersion);

    void onAddCrashStats(String statsId, int count, int accumulated);

    void onCrashRestarting(boolean restarting);

    String onGetCallbackInfo(String category, boolean isJavaCrash);

    void onLogGenerated(File logFile, String logType);
}
