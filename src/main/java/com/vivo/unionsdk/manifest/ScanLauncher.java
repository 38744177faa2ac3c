/*
 * Starts an asynchronous manifest check, but only when the SDK's self-check mode is on.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;

import com.vivo.unionsdk.core.VivoSdkManager;
import com.vivo.unionsdk.utils.LogUtils;

import stringcipher.runtime.codec.text.core.StringDecoder;

public class ScanLauncher {

    /**
     * Logs, then executes a new AppManifestChecker with a single null argument, returning at once
     * without waiting for it.
     */
    public static void start(Context context) {
        if (!VivoSdkManager.getInstance().isSelfCheck()) {
            return;
        }
        LogUtils.log(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 37));
        AppManifestChecker checker = new AppManifestChecker(context);
        checker.execute(new Void[]{null});
    }
}
