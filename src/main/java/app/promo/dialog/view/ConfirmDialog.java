/*
 * Shows a dialog that cannot be cancelled, built from an inflated layout with one button. Tapping
 * the button stores a true boolean through SpHelper, reports an event through EventReporter and
 * then dismisses the dialog. The views are set up in the constructor, so each instance is ready to
 * show once it is created.
 */
package app.promo.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.occfbr.EventReporter;
import com.yh.gdahc.vivo.R;

import ads.ui.overlay.SpHelper;
import ads.text.codec.strings.decoding.StringDecoder;
import ads.text.codec.strings.decoding.StringDecoder2;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    public void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.j2z, null);
        view.findViewById(R.id.xpv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // store flag
                SpHelper.putBoolean(StringDecoder.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 104), true);
                // report action
                EventReporter.reportEvent(StringDecoder.decode(new byte[]{}, 119));
                // hide dialog
                ConfirmDialog.this.dismiss();
            }
        });
        // Back presses and outside touches cannot close it, so within this class the button click
        // is the only way it closes.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }
}
