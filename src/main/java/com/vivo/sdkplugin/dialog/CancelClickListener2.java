/*
 * Handles a click on the confirm dialog it was built with: it reports an event through
 * PaymentDialog, tells AuthManager that authorization failed with code 101, and then cancels the
 * dialog.
 */
package com.vivo.sdkplugin.dialog;

import android.view.View;

import ads.protect.runtime.text.CipherUtil.StringDecoder2;
import com.vivo.unionsdk.core.AuthManager;

public class CancelClickListener2 implements View.OnClickListener {
    /**
     * The dialog is kept so that onClick can read its context for the report and cancel it
     * afterwards.
     */
    public final PaymentDialog.ConfirmDialog dialog;

    public CancelClickListener2(PaymentDialog.ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        PaymentDialog.reportEvent(this.dialog.getContext(), StringDecoder2.dbHelper(new byte[]{}, 227), StringDecoder2.dbHelper(new byte[]{}, 112));
        AuthManager.getInstance().onAuthFailed(101);
        this.dialog.cancel();
    }
}
