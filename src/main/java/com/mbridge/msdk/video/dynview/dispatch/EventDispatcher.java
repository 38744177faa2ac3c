/*
 * Applies styling or starts animations on a card view according to its layout type, through one
 * shared instance. Each dispatch call builds a new DynViewStyler and calls the method for that
 * type. A null layout, layout type 5 or an unlisted type leaves the view unchanged.
 */
package com.mbridge.msdk.video.dynview.dispatch;

import android.view.View;

import com.mbridge.msdk.video.dynview.CardLayout;
import com.mbridge.msdk.video.dynview.builder.DynViewStyler;

import java.util.Map;

public class EventDispatcher {
    private static volatile EventDispatcher instance;

    private EventDispatcher() {
    }

    /**
     * Double-checked lazy creation of the single instance, guarded by the volatile field.
     */
    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike ActionDispatcher, a null cardLayout is accepted here and simply returns; the map is
     * passed straight to the styler, unread.
     */
    public final void dispatch(View view, CardLayout cardLayout, Map<String, Object> map) {
        if (cardLayout == null) {
            return;
        }
        switch (cardLayout.getLayoutType()) {
            case 1:
                new DynViewStyler().startImageAnimations(view, map);
                break;
            case 3:
                new DynViewStyler().applyBaseStyle(view, cardLayout);
                break;
            case 4:
                new DynViewStyler().applyLevelStyle(view, cardLayout, map);
                break;
            case 5:
                // Layout type 5 gets no extra styling.
                new DynViewStyler();
                break;
            // The same five text layout types that ActionDispatcher binds with bindTextActions.
            case 102:
            case 202:
            case 302:
            case 802:
            case 904:
                new DynViewStyler().applyTextStyle(view, cardLayout, map);
                break;
        }
    }
}
