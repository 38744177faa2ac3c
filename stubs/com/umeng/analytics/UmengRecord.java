package com.umeng.analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for Umeng's analytics SDK (see MobclickAgent): the calls that the app made,
 * one line each, as "Class.method(arguments)", for a run or a test to show.
 */
public final class UmengRecord {

    private static final List<String> CALLS = new ArrayList<>();

    private UmengRecord() {
    }

    public static void add(String call) {
        synchronized (CALLS) {
            CALLS.add(call);
        }
    }

    /** Hands over the calls kept so far and forgets them. */
    public static List<String> take() {
        synchronized (CALLS) {
            List<String> taken = new ArrayList<>(CALLS);
            CALLS.clear();
            return taken;
        }
    }
}
