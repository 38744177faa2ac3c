package ad.sdk.core.nativeview.views;

import android.content.Context;
import android.view.Gravity;

/**
 * A native video ad card in the middle of the screen; its video is the ad's own view.
 */
public class VideoAdView extends NativeCardView {

    public VideoAdView(Context context, app.ui.widget.videoad.VideoAdView data) {
        super(context, data);
    }

    @Override
    int widthDp() {
        return 320;
    }

    @Override
    int heightDp() {
        return 180;
    }

    @Override
    int gravity() {
        return Gravity.CENTER;
    }
}
