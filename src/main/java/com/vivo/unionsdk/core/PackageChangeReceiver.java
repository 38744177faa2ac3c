/*
 * BroadcastReceiver that watches package broadcasts for one specific package and, for two chosen
 * actions, schedules the manager's pending runnable. The package name comes from the intent's data
 * URI. Repeated matching broadcasts cancel the earlier schedule and post again, so a burst of
 * events collapses into a single run 500 ms after the last one.
 */
package com.vivo.unionsdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.utils.LogUtils;

import encoded.strings.support.runtime.decode.StringDecoder;
import encoded.strings.support.runtime.decode.StringDecoder2;

public class PackageChangeReceiver extends BroadcastReceiver {
    public final VivoSdkManager manager;

    public PackageChangeReceiver(VivoSdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Uri uri = intent.getData();
        // Takes the scheme-specific part of the data URI as the package name, or null when the
        // intent has no data.
        String packageName = uri != null ? uri.getSchemeSpecificPart() : null;
        LogUtils.d(StringDecoder2.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 177) + action + StringDecoder2.decode(new byte[]{}, 160) + packageName);
        // Calling equals on the constant handles a null package name, which returns here like any
        // other package.
        if (!StringDecoder.decode(new byte[]{}, 73).equals(packageName)) {
            return;
        }
        if (StringDecoder2.decode(new byte[]{}, 25).equals(action) || StringDecoder.decode(new byte[]{}, 5).equals(action)) {
            // Removing before posting restarts the 500 ms wait, so only one pending run exists at
            // a time.
            VivoSdkManager.getMainHandler(this.manager).removeCallbacks(VivoSdkManager.getPendingRunnable(this.manager));
            VivoSdkManager.getMainHandler(this.manager).postDelayed(VivoSdkManager.getPendingRunnable(this.manager), 500);
        }
    }
}
