/*
 * Layout-children callback that registers the express view into the container it is given, guarded
 * by the agent's showAdId so that repeated layout passes register an ad only once.
 */
package app.ads.nativeexpress.bind;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.List;

import app.ui.widget.videoad.AdViewBase;

public class ExpressRenderHandler implements AdViewBase.ViewLayoutListener {
    public final NativeExpressAdListener listener;
    public final VivoNativeExpressView view;

    public ExpressRenderHandler(NativeExpressAdListener listener, VivoNativeExpressView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onLayoutChildren(ViewGroup container, List<View> ignore, FrameLayout.LayoutParams params) {
        // Unlike the load handler, no view binder is set; the ignored list and params are unused.
        if (listener.agent.showAdId != listener.request.getAdId()) {
            listener.agent.showAdId = listener.request.getAdId();
            listener.agent.register(view, container, listener.request);
        }
    }
}
