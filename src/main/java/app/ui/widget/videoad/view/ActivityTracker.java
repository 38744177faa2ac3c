/*
 * Contract for a view that can be closed, bound to an ad container, clicked, and given a close
 * listener.
 */
package app.ui.widget.videoad.view;

import ads.base.agent.AdContainer;
import app.banner.view.CloseListener;

public interface ActivityTracker {

    void close();

    void bind(AdContainer viewGroup);

    void onClick();

    void setRenderCallback(CloseListener renderCallback);
}
