/*
 * Tears down a native express ad when its request is destroyed. It destroys the express view
 * cached under the request's ad id, drops that map entry and clears the agent's showing view.
 * Then, if the request asks for resizing, it resets the layout size of the placement's container
 * so the container stops holding the ad's size. All state used here lives on the listener's agent
 * and request, which the load and render handlers also use.
 */
package app.ads.nativeexpress.bind;

import android.widget.FrameLayout;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import ads.base.agent.AdManager;
import ads.base.agent.AdRequest;
import game.core.common.ui.util.Logger2;
import ad.support.text.codec.strings.StringDecoder;
import ad.support.text.codec.strings.StringDecoder2;

public class ExpressDestroyHandler implements AdRequest.DestroyListener {
    public final NativeExpressAdListener listener;

    public ExpressDestroyHandler(NativeExpressAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdDestroy() {
        VivoNativeExpressView v = (VivoNativeExpressView) listener.agent.mNativeViews.get(listener.request.getAdId());
        if (v != null) v.destroy();
        // The entry is removed even when no view was stored, so a destroyed view is never found
        // again under this ad id.
        listener.agent.mNativeViews.remove(listener.request.getAdId());
        listener.agent.showingView = null;

        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 117));
        // A null container skips both the log and the resize.
        FrameLayout container = AdManager.getInstance().getContainer(listener.request.getPlacement());

        if (container != null) {
            Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 238) + listener.request.getPlacement());
        }
        if (container != null && listener.request.isResizeContainer()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
            // Two placements, matched against decoded strings, get a wrap-content height and keep
            // their width; every other placement fills its parent in both dimensions.
            if (listener.request.getPlacement().equals(StringDecoder2.decode(new byte[]{}, 138)) || listener.request.getPlacement().equals(StringDecoder.decode(new byte[]{}, 25)))
                params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            else {
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            // Setting the params again makes the container lay out again with the new size.
            container.setLayoutParams(params);
        }
    }
}
