package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.analytics.UmengRecord;

/**
 * Stand-in for Umeng's common SDK set-up (see MobclickAgent for why the real one is not used).
 * It keeps each call in UmengRecord. Only the members that the app calls.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
        UmengRecord.add("UMConfigure.preInit(" + appKey + ", " + channel + ")");
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UmengRecord.add("UMConfigure.init(" + appKey + ", " + channel + ", " + deviceType + ", " + pushSecret + ")");
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setProcessEvent(boolean enabled) {
    }
}
