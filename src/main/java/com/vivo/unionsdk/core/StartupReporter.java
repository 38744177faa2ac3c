/*
 * A singleton that sends a startup report and then initializes the SDK. reportStartup sends one of
 * two reports depending on privacy consent: with consent it sends a timestamped map at level 1,
 * without it a map holding reportLevel at logLevel and then launches the SDK with reportLevel.
 * Both paths end by calling SdkInitializer.init. setReportLevel and setEnabled tune the second
 * path.
 */
package com.vivo.unionsdk.core;

import android.content.Context;

import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.LogUtils;

import java.util.HashMap;

import ads.protect.strings.codec.impl.CipherUtil;
import ads.protect.strings.codec.impl.StringDecoder2;

public class StartupReporter {
    public static class StartupReporterHolder {
        public static final StartupReporter instance = new StartupReporter();
    }
    private boolean enabled;
    private int logLevel;
    private int reportLevel;

    public StartupReporter() {
        this.enabled = true;
        this.reportLevel = 1;
        this.logLevel = 1;
    }

    public static StartupReporter getInstance() {
        return StartupReporterHolder.instance;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Takes effect only while enabled is false; the constructor and reportStartup both set it to
     * true, so setEnabled(false, ...) must come first.
     */
    public void setReportLevel(int reportlevel) {
        if (this.enabled) {
            return;
        }
        this.reportLevel = reportlevel;
    }

    public void reportStartup(Context context) {
        // Set before anything else, so later setReportLevel calls are ignored until setEnabled
        // clears it.
        this.enabled = true;
        Context applicationContext = context.getApplicationContext();
        if (SdkInitializer.getInstance().isPrivacyAgreed()) {
            HashMap map = new HashMap();
            // The current time in milliseconds as a decimal string.
            String valueOf = String.valueOf(System.currentTimeMillis());
            map.put(CipherUtil.decode(new byte[0], 150), valueOf);
            String stringDecoder2 = StringDecoder2.decode(new byte[0], 105);
            String stringDecoder21 = StringDecoder2.decode(new byte[0], 5);
            map.put(stringDecoder2, stringDecoder21);
            String cipherUtil = CipherUtil.decode(new byte[0], 196);
            String cipherUtil2 = CipherUtil.decode(new byte[0], 49);
            map.put(cipherUtil, cipherUtil2);
            ReportUtils.reportData(map, applicationContext, 1, applicationContext.getPackageName(), null);
        } else {
            HashMap map = new HashMap();
            String stringDecoder2 = StringDecoder2.decode(new byte[0], 216);
            String stringDecoder21 = StringDecoder2.decode(new byte[0], 242);
            map.put(stringDecoder2, stringDecoder21);
            String valueOf = String.valueOf(this.reportLevel);
            String stringDecoder2_2 = StringDecoder2.decode(new byte[0], 207);
            map.put(stringDecoder2_2, valueOf);
            ReportUtils.reportData(map, context, this.logLevel, context.getPackageName(), null);
            // Uses the same reportLevel that was just reported.
            VivoSdkManager.getInstance().launchSdk(this.reportLevel);
        }
        String msg = StringDecoder2.decode(new byte[0], 106);
        String msg2 = CipherUtil.decode(new byte[0], 129);
        LogUtils.d(msg, msg2);
        SdkInitializer.getInstance().init(context);
    }

    public void setEnabled(boolean enabled, int logLevel) {
        this.enabled = enabled;
        // Checks the stored level, not the argument: once it is -1, later calls no longer change
        // it.
        if (this.logLevel != -1) {
            this.logLevel = logLevel;
        }
    }
}
