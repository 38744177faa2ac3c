/*
 * Handles the cancel text of the payment CancelDialog: it reports an event, cancels the dialog and
 * ends the request through AuthManager with code 106, the same code that CancelDialog's
 * back-button handler reports.
 */
package com.vivo.sdkplugin.dialog;

import android.view.View;

import com.vivo.unionsdk.core.AuthManager;

import stringcrypt.runtime.codec.text.impl.CipherUtil;

public class CancelClickListener implements View.OnClickListener {
    public final PaymentDialog.CancelDialog dialog;

    public CancelClickListener(PaymentDialog.CancelDialog cancelDialog) {
        this.dialog = cancelDialog;
    }

    @Override
    public void onClick(View v) {
        PaymentDialog
                .reportEvent(this.dialog.getContext(), CipherUtil.decrypt(new byte[]{}, 0), CipherUtil.decrypt(new byte[]{}, 171));
        // Uses cancel, while PayClickListener uses dismiss, so the two exits from the dialog take
        // different paths.
        this.dialog.cancel();
        AuthManager.getInstance().onAuthFailed(106);
    }
}
