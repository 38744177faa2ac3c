/*
 * Handles the confirm button of the payment ConfirmDialog. On the first click it marks the dialog
 * as clicked, reports an event through PaymentDialog.reportEvent and opens a page on the dialog's
 * activity through DeviceInfoUtils2.openPage; later clicks return at once.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.view.View;

import com.vivo.unionsdk.utils.DeviceInfoUtils2;

import stringcrypt.runtime.codec.text.impl.CipherUtil;
import stringcrypt.runtime.codec.text.impl.StringDecoder2;

/**
 * 确认对话框按钮点击监听，只响应第一次点击
 */
public class AgreementClickListener implements View.OnClickListener {
    public final PaymentDialog.ConfirmDialog dialog;

    public AgreementClickListener(PaymentDialog.ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        // The clicked flag lives on the shared dialog, so quick repeated taps cannot report or
        // open the page twice.
        if (this.dialog.clicked) {
            return;
        }
        this.dialog.clicked = true;
        PaymentDialog
                .reportEvent(this.dialog.getContext(), CipherUtil.decrypt(new byte[]{}, 34), StringDecoder2.decrypt(new byte[]{-120}, 184));
        // The cast expects getActivity to return an Activity; any other object throws
        // ClassCastException.
        DeviceInfoUtils2.openPage((Activity) this.dialog.getActivity(), CipherUtil.decrypt(new byte[]{}, 52));
    }
}
