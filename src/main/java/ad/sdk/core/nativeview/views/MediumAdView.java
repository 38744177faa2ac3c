package ad.sdk.core.nativeview.views;

import android.content.Context;
import android.view.Gravity;

/**
 * A medium native ad card in the middle of the screen.
 */
public class MediumAdView extends NativeCardView {

    public MediumAdView(Context context, app.ui.widget.videoad.VideoAdView data) {
        super(context, data);
    }

    @Override
    int widthDp() {
        return 320;
    }

    @Override
    int heightDp() {
        return 250;
    }

    @Override
    int gravity() {
        return Gravity.CENTER;
    }
}
