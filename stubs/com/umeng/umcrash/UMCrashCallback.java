package com.umeng.umcrash;

/**
 * Stand-in for Umeng's crash callback (see com.uc.crashsdk.export.ICrashClient): the app's extra
 * text for a crash log.
 */
public interface UMCrashCallback {

    String onCallback();
}
