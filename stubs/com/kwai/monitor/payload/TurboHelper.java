package com.kwai.monitor.payload;

import android.content.Context;

/**
 * Stands in for Kuaishou's payload SDK, which no public registry serves. The real SDK reads the
 * channel that Kuaishou's ad platform writes into an APK it repackages; this build is no such
 * package, so the channel is empty.
 */
public final class TurboHelper {

    public static String getChannel(Context context) {
        return "";
    }
}
