package ad.sdk.core.nativeview.views;

import android.content.Context;
import android.view.Gravity;

/**
 * A native ad card over the screen, for an ad embedded in the game's own place.
 */
public class OverlayAdView extends NativeCardView {

    public OverlayAdView(Context context, app.ui.widget.videoad.VideoAdView data) {
        super(context, data);
    }

    @Override
    int widthDp() {
        return 300;
    }

    @Override
    int heightDp() {
        return 300;
    }

    @Override
    int gravity() {
        return Gravity.CENTER;
    }
}
