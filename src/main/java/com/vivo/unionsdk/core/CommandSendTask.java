/*
 * Runnable that sends one keyed command to the server for the given context once the manager
 * reports the SDK ready. It first checks a package version code, and for old versions it answers
 * the caller's callback at once instead of sending anything. Otherwise it registers the callback
 * under its key in the manager's callback map before sending, so a later reply can be matched back
 * to it.
 */
package com.vivo.unionsdk.core;

import android.content.Context;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoUnionCommand;
import com.vivo.unionsdk.utils.DeviceInfoUtils2;

import encoded.strings.support.runtime.decode.StringDecoder;

public class CommandSendTask implements Runnable {
    public final VivoSdkManager manager;
    public final Context context;
    public final VivoCallback callback;
    public final String key;
    public final String params;

    public CommandSendTask(VivoSdkManager manager, Context context, VivoCallback callback, String key, String params) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
        this.key = key;
        this.params = params;
    }

    @Override
    public void run() {
        // If the SDK is not ready the task ends silently and the callback is never called.
        if (VivoSdkManager.ensureSdkReady(this.manager)) {
            int versionCode = DeviceInfoUtils2.getVersionCode(this.context, StringDecoder.decode(new byte[]{}, 107));
            // True for version codes at or below 640, including 0 or negative values; for example
            // 640 gets the immediate answer with an empty third argument, while 641 proceeds to
            // send.
            if (640 >= versionCode) {
                this.callback.onCallbackResult(this.key, StringDecoder.decode(new byte[]{}, 79), "");
                return;
            }
            // Registered before sending so a reply arriving through the callback map can find this
            // callback by key.
            VivoSdkManager.getCallbackMap(this.manager).put(this.key, this.callback);
            VivoUnionCommand vivoUnionCommand = new VivoUnionCommand();
            vivoUnionCommand.setCommandParams(this.key, this.params);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), vivoUnionCommand);
        }
    }
}
