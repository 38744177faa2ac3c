/*
 * Handles the pay button of CancelDialog. It reports an event, dismisses the dialog, builds a
 * PayRequest from the parameters AuthManager holds and sends it through VivoSdkManager under this
 * app's package name. PayResultListener receives the answer.
 */
package com.vivo.sdkplugin.dialog;

import android.view.View;

import com.vivo.sdkplugin.command.PayRequest;
import com.vivo.unionsdk.core.AuthManager;
import com.vivo.unionsdk.core.VivoSdkManager;

import stringcrypt.runtime.codec.text.impl.StringDecoder2;

public class PayClickListener implements View.OnClickListener {
    public final PaymentDialog.CancelDialog dialog;

    public PayClickListener(PaymentDialog.CancelDialog cancelDialog) {
        dialog = cancelDialog;
    }

    @Override
    public void onClick(View view) {
        PaymentDialog.reportEvent(dialog.getContext(), StringDecoder2.decrypt(new byte[]{}, 148), StringDecoder2.decrypt(new byte[]{}, 16));
        // Dismiss rather than cancel keeps this path apart from the cancel exits that report
        // failure.
        dialog.dismiss();
        PayRequest payRequest = new PayRequest();
        payRequest.setParams(AuthManager.getInstance().getParams());
        // Passing this lets PayResultListener reach the same dialog later through owner.dialog.
        VivoSdkManager.getInstance().sendPayCommand(payRequest, new PayResultListener(this), dialog.getContext().getPackageName());
    }
}
