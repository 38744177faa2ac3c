/*
 * Handles the ad container's layout callback: it records the container as the agent's view binder
 * and registers the express view into the container's view, at most once in a row per ad id.
 */
package app.ads.nativeexpress.bind;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.List;

import app.ui.widget.videoad.AdContainer;
import app.ui.widget.videoad.AdViewBase;

public class ExpressLoadHandler implements AdViewBase.AdLayoutListener{
    public final NativeExpressAdListener listener;
    public final VivoNativeExpressView view;

    public ExpressLoadHandler(NativeExpressAdListener listener, VivoNativeExpressView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onLayout(AdContainer adContainer, List<View> ignore, FrameLayout.LayoutParams params) {
        // The binder is updated on every call, even when registration is skipped below.
        listener.agent.mViewBinder = adContainer;
        // showAdId is shared with the render handler, so repeated layout passes for the same ad do
        // not register it again.
        if (listener.agent.showAdId != listener.request.getAdId()) {
            listener.agent.showAdId = listener.request.getAdId();
            // The container's view is cast to ViewGroup, so it must be one.
            listener.agent.register(view, (ViewGroup) adContainer.getView(), listener.request);
        }
    }
}
