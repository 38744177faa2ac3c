/*
 * Builds a dialog from a layout and theme, sizes its window from dp values converted to pixels and
 * centres it on screen.
 */
package app.bridge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.bridge.ConsentManager;

public class CenterDialog extends Dialog {

    public CenterDialog(Context context, float width, float height, int layoutResID, int themeResId) {
        super(context, themeResId);

        setContentView(layoutResID);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is always converted: 300 dp at density 2 becomes 600 px, so callers pass dp rather
        // than pixels.
        lp.width = ConsentManager.dpToPx(context, width);
        // negative heights are layout constants and are used as they are
        if (height<0){
            lp.height  =(int) height;
        }else {
            lp.height  =ConsentManager.dpToPx(context, height);
        }
        lp.gravity = Gravity.CENTER;
        // The size and gravity only take effect once the changed attributes are written back to
        // the window.
        window.setAttributes(lp);
    }
}
