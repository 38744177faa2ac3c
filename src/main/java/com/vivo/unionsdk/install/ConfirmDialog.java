/*
 * A BaseTask whose start logs a tag and at once reports status 0 to the listener, when one was
 * given. It shows nothing itself, and reportPackageName defers entirely to the base class.
 */
package com.vivo.unionsdk.install;

import android.content.Context;

import com.vivo.unionsdk.utils.LogUtils;

public class ConfirmDialog extends BaseTask {
    public ConfirmDialog(Context context, String packageName, int targetApp, StatusListener listener) {
        super(context, packageName, targetApp, listener);
    }

    @Override
    public void start() {
        LogUtils.print(LogUtils.Tags.CONFIRM_DIALOG);
        if (listener != null) {
            listener.onStatusChanged(0);
        }
    }

    @Override
    public void reportPackageName() {
        super.reportPackageName();
    }
}
