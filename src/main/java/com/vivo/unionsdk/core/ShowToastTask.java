/*
 * Dismisses the activity's progress dialog, then starts the current account info and shows a short
 * toast when start returns a non-zero value. The dialog is dismissed first, whatever the outcome.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.widget.Toast;

import com.vivo.unionsdk.ReportConstants;

import ads.internal.text.codec.decoder.StringDecoder3;

public class ShowToastTask implements Runnable {
    public final VivoSdkManager controller;
    public final Activity activity;

    public ShowToastTask(VivoSdkManager sdkManager, Activity activity) {
        this.controller = sdkManager;
        this.activity = activity;
    }

    @Override
    public void run() {
        VivoSdkManager.dismissProgressDialog(controller, activity);
        // start() runs only after the null check, and a zero result shows no toast.
        if (VivoSdkManager.getAccountInfo(controller) != null
                && VivoSdkManager.getAccountInfo(controller).start() != 0) {
            CharSequence msg = ReportConstants.getMessage(StringDecoder3.dbHelper(new byte[]{}, 242));
            Toast.makeText(VivoSdkManager.getAppContext(controller), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
