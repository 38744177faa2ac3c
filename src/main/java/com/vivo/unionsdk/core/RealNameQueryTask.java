/*
 * Runnable that asks the server for real-name information when the manager reports the SDK ready,
 * delivering results through a callback stored on the manager. The callback is stored first, then
 * a package version code decides the path: eligible versions send a GetRealNameInfoCommand, and
 * others fail at once through the stored callback, which is then cleared. If the SDK is not ready
 * nothing is stored or sent.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.utils.DeviceInfoUtils2;

import encoded.strings.support.runtime.decode.StringDecoder2;

public class RealNameQueryTask implements Runnable {
    public final VivoSdkManager manager;
    public final VivoRealNameInfoCallback callback;
    public final Activity activity;

    public RealNameQueryTask(VivoSdkManager manager, VivoRealNameInfoCallback callback, Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (VivoSdkManager.ensureSdkReady(this.manager)) {
            // Stored before the version check so both the send path and the immediate failure path
            // read the same callback from the manager.
            VivoSdkManager.setRealNameInfoCallback(this.manager, this.callback);
            int versionCode = DeviceInfoUtils2.getVersionCode(this.activity, StringDecoder2.decode(new byte[]{}, 5));
            // Sends for version codes 0 or below and for 640 and above; for example 0 and 640
            // send, while 639 takes the failure branch.
            if (versionCode <= 0 || 640 <= versionCode) {
                GetRealNameInfoCommand getRealNameInfoCommand = new GetRealNameInfoCommand();
                CommandClient.getInstance().sendCommandToServer(this.activity.getPackageName(), getRealNameInfoCommand);
            } else if (VivoSdkManager.getRealNameInfoCallback(this.manager) != null) {
                VivoSdkManager.getRealNameInfoCallback(this.manager).onGetRealNameInfoFailed();
                // Cleared after use so the failed request cannot be reported twice.
                VivoSdkManager.setRealNameInfoCallback(this.manager, (VivoRealNameInfoCallback) null);
            }
        }
    }
}
