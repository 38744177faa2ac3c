/*
 * Holds the context, app id and config given to init and uses them in reportInit to start the
 * payment service and send a report. init must come first: reportInit reads the stored context and
 * calls getPackageName on it.
 */
package com.vivo.unionsdk.core;

import android.content.Context;

import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.DeviceInfoUtils2;
import com.vivo.unionsdk.utils.LogUtils;

import java.util.HashMap;

import ads.protect.strings.codec.impl.CipherUtil;
import ads.protect.strings.codec.impl.StringDecoder2;

public class InitManager {
    public static class InitManagerHolder {
        public static InitManager instance = new InitManager();
    }
    private boolean initialized;
    private Context context;
    private String appId;
    private VivoConfigInfo config;

    private InitManager() {
        this.initialized = false;
    }

    public static InitManager getInstance() {
        return InitManagerHolder.instance;
    }

    public void reportInit() {
        this.initialized = true;
        String msg = StringDecoder2.decode(new byte[0], 134);
        String msg2 = StringDecoder2.decode(new byte[0], 61);
        LogUtils.d(msg, msg2);
        // The stored values are passed together with false.
        SdkInitializer.getInstance().resetPaymentService().initialize(this.context, this.appId, false, this.config);
        HashMap map = new HashMap();
        String stringDecoder2 = StringDecoder2.decode(new byte[0], 109);
        map.put(CipherUtil.decode(new byte[0], 153), stringDecoder2);
        ReportUtils.reportData(map, this.context, 1, this.context.getPackageName(), null);
    }

    public void init(Context context, String appId, VivoConfigInfo config) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.config = config;
    }

    /**
     * A true argument gives true; false gives false in the main process and the initialized flag
     * in other processes, so a secondary process returns true only after reportInit has run there.
     */
    public boolean resolveEnabled(boolean enabled) {
        return !DeviceInfoUtils2.isMainProcess() && !enabled ? this.initialized : enabled;
    }
}
