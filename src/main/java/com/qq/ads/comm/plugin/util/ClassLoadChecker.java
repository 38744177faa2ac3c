/*
 * Holds required and optional class-name lists, arrays of loaded and failed classes, a concurrent
 * name list and a per-name count map. Every method except the holder's get passes its arguments,
 * with an index, to gdtadv, which computes the result. Static methods take the checker explicitly
 * and pass 1 as the second argument, while instance methods pass 0 together with this. A single
 * shared checker is reached through HolderClassLoader.get or getInstance.
 */
package com.qq.ads.comm.plugin.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import encoded.strings.support.decoder.impl.StringDecoder;

import yaq.gdtadv;

// Method bodies are executed by the native gdtadv runtime, selected by index.
public class ClassLoadChecker {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 14);

    /**
     * Required and optional class-name lists; ClassLoadTask reads them through getClassNames and
     * getOptionalClassNames and reports each success through markLoaded or markOptionalLoaded.
     */
    private String[] classNames;
    private String[] optionalClassNames;

    private String[] loadedClasses;
    private String[] failedClasses;
    private CopyOnWriteArrayList<String> names;
    private ConcurrentHashMap<String, Integer> counts;
    private boolean ready;

    /**
     * Private, so instances come from HolderClassLoader's static field or getInstance;
     * construction immediately runs initialize, which hands the new object to the runtime at index
     * 158 before any caller sees it.
     */
    private ClassLoadChecker() {
        initialize();
    }
    private void initialize() {
        gdtadv.getVresult(158, 0, this);
    }
    public int getCount(String name) {
        return gdtadv.getIresult(160, 0, this, name);
    }
    public void setCount(String name, int count) {
        gdtadv.getVresult(161, 0, this, name, count);
    }
    public void reset() {
        gdtadv.getVresult(162, 0, this);
    }
    public static String getLogPrefix() {
        return (String) gdtadv.getobjresult(145, 1);
    }
    private void recordEvent(String name, String counts, String loadedClasses, int successed) {
        gdtadv.getVresult(148, 0, this, name, counts, loadedClasses, successed);
    }
    private void reportEvent(boolean isMetric, StackTraceElement[] stackTrace, String name, String[] extraData, int state) {
        gdtadv.getVresult(149, 0, this, isMetric, stackTrace, name, extraData, state);
    }
    /**
     * Static accessors like this take the checker as a parameter rather than using this, so a task
     * holding only a reference can query it.
     */
    public static String[] getClassNames(ClassLoadChecker checker) {
        return (String[]) gdtadv.getobjresult(150, 1, checker);
    }
    public static String[] getOptionalClassNames(ClassLoadChecker checker) {
        return (String[]) gdtadv.getobjresult(154, 1, checker);
    }
    public static void markLoaded(ClassLoadChecker checker, String name) {
        gdtadv.getVresult(146, 1, checker, name);
    }
    public static void markOptionalLoaded(ClassLoadChecker checker, String name) {
        gdtadv.getVresult(151, 1, checker, name);
    }
    public static void reportError(ClassLoadChecker checker, boolean delay, StackTraceElement[] stack, String path, String[] loadedClasses, int l) {
        gdtadv.getVresult(147, 1, checker, delay, stack, path, loadedClasses, l);
    }
    private void logEvent(String tag, String msg, String stage, int state) {
        gdtadv.getVresult(153, 0, this, tag, msg, stage, state);
    }
    private void logName(String name) {
        gdtadv.getVresult(152, 0, this, name);
    }
    private void removeName(String name) {
        gdtadv.getVresult(156, 0, this, name);
    }
    public static String[] getFailedClasses(ClassLoadChecker checker) {
        return (String[]) gdtadv.getobjresult(159, 1, checker);
    }
    public static String[] getLoadedClasses(ClassLoadChecker checker) {
        return (String[]) gdtadv.getobjresult(157, 1, checker);
    }
    public static ClassLoadChecker getInstance() {
        return (ClassLoadChecker) gdtadv.getobjresult(155, 1);
    }
    public static class HolderClassLoader {
        /**
         * Created eagerly when HolderClassLoader is first initialized, which the JVM does at most
         * once, so get returns the same checker on every call.
         */
        private static ClassLoadChecker instance = new ClassLoadChecker();
        public static ClassLoadChecker get() {
            return instance;
        }
    }
}
