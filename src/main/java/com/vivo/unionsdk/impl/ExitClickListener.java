/*
 * Handles the confirm button of the exit dialog built by SdkImpl.showExitDialog. It closes the
 * dialog, tells the game the exit is confirmed, lets PayManager handle the exit, and then reports
 * a timestamp and how long the SDK ran. The duration is measured against the start time that
 * SdkImpl stored in init.
 */
package com.vivo.unionsdk.impl;

import android.content.DialogInterface;

import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.pay.PayManager;

import java.util.HashMap;

import encoded.strings.runtime.cipher.CipherUtil.StringDecoder;
import encoded.strings.runtime.cipher.CipherUtil.StringDecoder2;

public class ExitClickListener implements DialogInterface.OnClickListener {
  public final VivoExitCallback callback;
  public final SdkImpl owner;

  public ExitClickListener(SdkImpl owner, VivoExitCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    this.callback.onExitConfirm();
    PayManager.getInstance().handleExit();
    // Elapsed milliseconds since SdkImpl.init. For example, a start of 1000 and a current time of
    // 6000 give 5000. If init never ran, startTime is 0 and this is the full epoch time.
    long currentTime = System.currentTimeMillis() - SdkImpl.getStartTime(this.owner);

    HashMap params = new HashMap();
    // A second clock read, so the reported timestamp can be slightly later than the instant used
    // for the duration.
    String currentTimeString = String.valueOf(System.currentTimeMillis());

    params.put(StringDecoder2.dbHelper(new byte[]{}, 105), currentTimeString);

    params.put(StringDecoder2.dbHelper(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 12));
    String durationString = String.valueOf(currentTime);

    params.put(StringDecoder.decode(new byte[]{}, 254), durationString);
    ReportUtils.addEventParams(params, SdkImpl.getContext(this.owner), 1,
        SdkImpl.getContext(this.owner).getPackageName(), null);
  }
}
