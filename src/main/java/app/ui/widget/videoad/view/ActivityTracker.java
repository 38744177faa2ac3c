package app.ui.widget.videoad.view;

import app.ui.widget.render.AdRenderCallback;

public interface ActivityTracker {

    void close();

    void bind(AdViewContainer viewGroup);

    void onClick();

    void setRenderCallback(AdRenderCallback renderCallback);
}
