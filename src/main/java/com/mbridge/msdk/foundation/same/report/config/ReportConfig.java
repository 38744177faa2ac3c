/*
 * Lazily created process-wide singleton whose only other member is the KEY constant.
 */
package com.mbridge.msdk.foundation.same.report.config;

import protect.strings.runtime.codec.decoder.StringDecoder2;

public class ReportConfig {

    private static ReportConfig instance;

    public static final String KEY = StringDecoder2.decode(new byte[]{-7}, 152);

    private ReportConfig() {
    }

    public static ReportConfig getInstance() {
        ReportConfig current;
        // Locking on the class object makes the null check and the creation one atomic step, so
        // concurrent first callers share one instance.
        synchronized(ReportConfig.class) {
            if(instance == null) {
                instance = new ReportConfig();
            }

            current = instance;
        }

        return current;
    }


}
