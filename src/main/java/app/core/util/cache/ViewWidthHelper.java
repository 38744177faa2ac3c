package app.core.util.cache;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps an ad's content view from ending up with no width: once laid out with none, it takes
 * its parent's width.
 */
public final class ViewWidthHelper {

    public static void observeLayout(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (view.getWidth() == 0 && lp != null && view.getParent() instanceof View
                        && ((View) view.getParent()).getWidth() > 0) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    view.setLayoutParams(lp);
                }
            }
        });
    }
}
