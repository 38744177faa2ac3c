package ad.sdk.core.nativeview.views;

import android.content.Context;
import android.view.Gravity;

/**
 * A small native ad card at the bottom of the screen.
 */
public class SmallAdView extends NativeCardView {

    public SmallAdView(Context context, app.ui.widget.videoad.VideoAdView data) {
        super(context, data);
    }

    @Override
    int widthDp() {
        return 320;
    }

    @Override
    int heightDp() {
        return 100;
    }

    @Override
    int gravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
}
