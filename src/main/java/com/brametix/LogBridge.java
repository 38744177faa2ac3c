package com.brametix;

import app.analytics.event.store.cache.EventReporter2;
import app.core.common.common.util.ActivityTracker;
import app.common.support.util.util.StringDecoder;
import app.common.support.util.util.StringDecoder2;

public class LogBridge {

    public static native void WwGTzh(int level, String message);

    // Hands the message to the event reporter unless the remote config switches it off.
    public static void sendLog(int level, String message) {
        if (ActivityTracker.getInstance().getSdkContext() == null
                || !ActivityTracker.getInstance().getSdkContext()
                .getConfigValue(StringDecoder2.decode(new byte[]{}, 60), "")
                .equals(StringDecoder2.decode(new byte[]{}, 96))) {
            EventReporter2.getInstance().record(message);
        }
    }

    // Forwards to native code when the tracker is enabled and the remote config does not block it.
    public static void guardedLog(int logLevel, String _msg) {
        try {
            if ((ActivityTracker.getInstance().getSdkContext() == null
                    || !ActivityTracker.getInstance().getSdkContext()
                    .getConfigValue(StringDecoder.decode(new byte[]{}, 81), "")
                    .equals(StringDecoder2.decode(new byte[]{}, 219)))
                    && ActivityTracker.getInstance().isEnabled()) {
                WwGTzh(logLevel, _msg);
            }
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

}
