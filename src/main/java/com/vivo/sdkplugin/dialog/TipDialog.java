/*
 * Shows a notice as a BaseActivity. onShow reads a title from params and opens a NoticeDialog with
 * it. The dialog replaces an empty title with default text, indents the message and wires its
 * button to CloseClickListener. The activity says it can be cancelled, but the dialog ignores the
 * back key, so its button is the only way out shown here.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import stringcrypt.runtime.codec.text.impl.CipherUtil;
import stringcrypt.runtime.codec.text.impl.StringDecoder2;
import com.vivo.unionsdk.ui.BaseActivity;
import com.vivo.unionsdk.utils.LogUtils;

/**
 * 提示对话框
 */
public class TipDialog extends BaseActivity {
    public TipDialog(Activity activity, Map params) {
        super(activity, params);
    }

    @Override
    public void onDestroy() {
        // Adds nothing to the base teardown.
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.log(StringDecoder2.decrypt(new byte[]{}, 130),
                StringDecoder2.decrypt(new byte[]{}, 94));
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean canCancel() {
        LogUtils.log(CipherUtil.decrypt(new byte[]{}, 195), CipherUtil.decrypt(new byte[]{}, 58));
        // Unlike PaymentDialog, this returns true without asking BaseActivity.
        return true;
    }

    @Override
    public void onShow() {
        super.onShow();
        String title = (String) params.get(CipherUtil.decrypt(new byte[]{}, 24));
        // The dialog is not kept in a field, so this class never closes it itself.
        new NoticeDialog(activity, title).show();
    }

    public static class NoticeDialog extends BaseDialog {

        /**
         * Assigned before init runs, because init reads it and may replace it.
         */
        public String title;

        public NoticeDialog(Context context, String title) {
            super(context);
            this.title = title;
            init();
        }

        @Override
        public void onBackPressed() {
        }

        public void init() {
            setTitle(CipherUtil.decrypt(new byte[]{}, 142));
            // A null title and an empty title both get the default text.
            if (TextUtils.isEmpty(title)) {
                title = CipherUtil.decrypt(new byte[]{}, 246);
            }
            setMessage(title);
            View msgView = getMessageView();
            if (msgView instanceof TextView) {
                // Converts 16 dp to pixels for this screen; at density 2.0 that is 32 px, and it
                // is applied as left padding only.
                int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
                msgView.setPadding(dp, 0, 0, 0);
            }
            findButton(CipherUtil.decrypt(new byte[]{}, 30))
                    .setOnClickListener(new CloseClickListener(this));
        }

        @Override
        public void onCreateContent() {
            // Makes the window background transparent so that only DialogView's own drawing shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DialogView view = new DialogView(context, DialogView.Type.NOTICE);
            setContentView(view, view.createLayoutParams());
            this.contentView = view;
        }
    }
}
