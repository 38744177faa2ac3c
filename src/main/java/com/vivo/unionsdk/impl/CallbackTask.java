/*
 * Runnable that, when run, has AccountManager open a URL inside the owning task's activity and
 * then reports an event for that same activity.
 */
package com.vivo.unionsdk.impl;

import com.vivo.unionsdk.core.AccountManager;
import com.vivo.unionsdk.report.ReportUtils;

import encoded.strings.runtime.cipher.CipherUtil.StringDecoder2;

public class CallbackTask implements Runnable {
  /**
   * Read as owner.task.activity in run(), so owner and its task must be set by the time run()
   * executes.
   */
  public final ActivityTask owner;

  public CallbackTask(ActivityTask owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    AccountManager.getInstance().openUrlInActivity(this.owner.task.activity, StringDecoder2.dbHelper(
        new byte[]{}, 155), 0);
    ReportUtils.reportEvent(this.owner.task.activity, StringDecoder2.dbHelper(new byte[]{}, 21), new String[0]);
  }
}
