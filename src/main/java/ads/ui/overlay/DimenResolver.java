package ads.ui.overlay;

import android.content.Context;

/**
 * Sizes that Android keeps as dimension resources.
 */
public final class DimenResolver {

    /** The height of the status bar in pixels, 0 when the system names none. */
    public static int getDimenPixels(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
