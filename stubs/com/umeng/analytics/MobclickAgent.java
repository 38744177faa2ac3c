package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng's analytics agent. The real SDK (served as an AAR) sends to Umeng's servers
 * under a registered app key, which can't be had here; this one only keeps each call it is given
 * in UmengRecord, so a run can show the events. Only the members that the app calls.
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        UmengRecord.add("MobclickAgent.setPageCollectionMode(" + mode + ")");
    }

    public static void onEvent(Context context, String eventId) {
        UmengRecord.add("MobclickAgent.onEvent(" + eventId + ")");
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        UmengRecord.add("MobclickAgent.onEventObject(" + eventId + ", " + params + ")");
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        UmengRecord.add("MobclickAgent.onEventValue(" + eventId + ", " + params + ", " + value + ")");
    }

    public static void onResume(Context context) {
        UmengRecord.add("MobclickAgent.onResume(" + context.getClass().getSimpleName() + ")");
    }

    public static void onPause(Context context) {
        UmengRecord.add("MobclickAgent.onPause(" + context.getClass().getSimpleName() + ")");
    }

    public static void onPageStart(String page) {
        UmengRecord.add("MobclickAgent.onPageStart(" + page + ")");
    }

    public static void onPageEnd(String page) {
        UmengRecord.add("MobclickAgent.onPageEnd(" + page + ")");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        UmengRecord.add("MobclickAgent.setFirstLaunchEvent(" + events + ")");
    }

    public static void onProfileSignIn(String userId) {
        UmengRecord.add("MobclickAgent.onProfileSignIn(" + userId + ")");
    }

    public static void onProfileSignIn(String provider, String userId) {
        UmengRecord.add("MobclickAgent.onProfileSignIn(" + provider + ", " + userId + ")");
    }

    public static void onProfileSignOff() {
        UmengRecord.add("MobclickAgent.onProfileSignOff()");
    }

    public static void onKillProcess(Context context) {
        UmengRecord.add("MobclickAgent.onKillProcess()");
    }
}
