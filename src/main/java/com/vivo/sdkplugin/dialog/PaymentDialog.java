/*
 * Hosts the payment confirmation step as a BaseActivity. onShow reads a type from params and shows
 * either a ConfirmDialog or a CancelDialog, each wired to its click listeners; if the type matches
 * neither, it cancels the payment and fails the request with code 107. onCreate closes any dialog
 * still held and cancels the payment with code 102 when one parameter matches a set value. The
 * listeners and the dialogs' back-button handlers report events through reportEvent and end the
 * flow through AuthManager failure codes.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import stringcrypt.runtime.codec.text.impl.CipherUtil;
import stringcrypt.runtime.codec.text.impl.StringDecoder2;
import com.vivo.unionsdk.core.AuthManager;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.ui.BaseActivity;
import com.vivo.unionsdk.utils.LogUtils;

/**
 * 支付的确认对话框。
 */
public class PaymentDialog extends BaseActivity {

    /**
     * Holds the dialog from the last onShow so that a later onCreate can close it; it stays null
     * until a type matches.
     */
    private BaseDialog dialog;

    public PaymentDialog(Activity activity, Map params) {
        super(activity, params);
    }

    /**
     * 上报事件
     */
    public static void reportEvent(Context context, String event, String value) {
        // Wraps the single value in a one-element array, the form in which ReportUtils.reportEvent
        // takes event arguments.
        ReportUtils.reportEvent(context, event, new String[]{value});
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.log(CipherUtil.decrypt(new byte[]{}, 153), StringDecoder2.decrypt(new byte[]{}, 227));
        // Closes any dialog left from an earlier show before checking for a cancel request.
        if (dialog != null) {
            dialog.close();
        }
        // TextUtils.equals is null-safe, so a missing key does not throw here; the cast throws if
        // the stored value is not a CharSequence.
        if (TextUtils.equals((CharSequence) params.get(StringDecoder2.decrypt(new byte[]{}, 225)), StringDecoder2.decrypt(new byte[]{}, 144))) {
            // 取消此次支付请求
            cancelPayment();
            AuthManager.getInstance().onAuthFailed(102);
        }
    }

    @Override
    public int getType() {
        // Returns 1, the same as TipDialog.
        return 1;
    }

    @Override
    public boolean canCancel() {
        LogUtils.log(CipherUtil.decrypt(new byte[]{}, 83), CipherUtil.decrypt(new byte[]{}, 29));
        // Only logs and then defers to BaseActivity for the answer.
        return super.canCancel();
    }

    @Override
    public void onShow() {
        super.onShow();
        String type = (String) params.get(CipherUtil.decrypt(new byte[]{}, 249));
        LogUtils.log(CipherUtil.decrypt(new byte[]{}, 43), StringDecoder2.decrypt(new byte[]{}, 47) + type);
        // String.valueOf turns a missing type into a non-null string, so the equals calls below
        // cannot throw.
        String typeKey = String.valueOf(type);
        if (typeKey.equals(CipherUtil.decrypt(new byte[]{}, 72))) {
            // 显示二次确认对话框
            ReportUtils.reportEvent(activity, CipherUtil.decrypt(new byte[]{}, 68), new String[0]);
            dialog = new ConfirmDialog(activity);
        } else if (typeKey.equals(CipherUtil.decrypt(new byte[]{}, 6))) {
            // 显示二次取消对话框
            ReportUtils.reportEvent(activity, CipherUtil.decrypt(new byte[]{}, 244), new String[0]);
            dialog = new CancelDialog(activity);
        } else {
            // 取消此次支付请求
            cancelPayment();
            AuthManager.getInstance().onAuthFailed(107);
        }
        // 接管dialog的返回按钮回调
        if (dialog != null) {
            // PaymentCancelListener gets this activity so that a cancel of either dialog reaches
            // it.
            dialog.setOnCancelListener(new PaymentCancelListener(this));
            dialog.show();
        }
    }

    /**
     * The confirm button goes to AgreementClickListener and the cancel text to
     * CancelClickListener2; the back key ends the request with code 101.
     */
    public static class ConfirmDialog extends BaseDialog {
        public ConfirmDialog(Context context) {
            super(context);
            // initViews runs in the constructor, so the views are wired before onShow calls show.
            initViews();
        }

        /**
         * 返回按钮上报事件，并通知失败
         */
        @Override
        public void onBackPressed() {
            // super runs first, so the base back-key handling has already happened when the event
            // is reported and 101 is sent.
            super.onBackPressed();
            PaymentDialog.reportEvent(getContext(), CipherUtil.decrypt(new byte[]{}, 2), StringDecoder2.decrypt(new byte[]{}, 117));
            AuthManager.getInstance().onAuthFailed(101);
        }

        public void initViews() {
            setTitle(StringDecoder2.decrypt(new byte[]{}, 33));
            setMessage(CipherUtil.decrypt(new byte[]{}, 246));
            findButton(StringDecoder2.decrypt(new byte[]{}, 198))
                    .setOnClickListener(new AgreementClickListener(this));
            findTextView(StringDecoder2.decrypt(new byte[]{}, 173))
                    .setOnClickListener(new CancelClickListener2(this));
            LogUtils.log(StringDecoder2.decrypt(new byte[]{}, 78), CipherUtil.decrypt(new byte[]{}, 134));
        }
    }

    /**
     * The pay button starts the pay flow through PayClickListener; the cancel text and the back
     * key both end the request with code 106.
     */
    public static class CancelDialog extends BaseDialog {
        public CancelDialog(Context context) {
            super(context);
            initViews();
        }

        /**
         * 返回按钮上报事件，并通知失败
         */
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            PaymentDialog.reportEvent(getContext(), StringDecoder2.decrypt(new byte[]{}, 222), CipherUtil.decrypt(new byte[]{}, 31));
            AuthManager.getInstance().onAuthFailed(106);
        }

        public void initViews() {
            setTitle(StringDecoder2.decrypt(new byte[]{}, 111));
            setMessage(CipherUtil.decrypt(new byte[]{}, 93));
            // PayClickListener keeps this dialog so that PayResultListener can use its activity,
            // or cancel it, once the pay info comes back.
            findButton(CipherUtil.decrypt(new byte[]{}, 222)).setOnClickListener(new PayClickListener(this));
            findTextView(CipherUtil.decrypt(new byte[]{}, 145))
                    .setOnClickListener(new CancelClickListener(this));
            LogUtils.log(StringDecoder2.decrypt(new byte[]{}, 250), CipherUtil.decrypt(new byte[]{}, 153));
        }
    }
}
