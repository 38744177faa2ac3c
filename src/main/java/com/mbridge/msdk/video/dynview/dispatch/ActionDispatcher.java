/*
 * Routes a rendered card view to the action-binding routine that matches its layout type, through
 * one shared instance. dispatch builds a fresh ActionRenderer for each call and hands it the view,
 * the map and the callback, choosing the bind method by layout type. For layout type 1 it keeps
 * the renderer's container, so that release can free it later. Layout types with no binding still
 * answer the callback with an empty view list, so the caller always gets a reply.
 */
package com.mbridge.msdk.video.dynview.dispatch;

import android.view.View;

import com.mbridge.msdk.video.dynview.CardLayout;
import com.mbridge.msdk.video.dynview.builder.ActionRenderer;
import com.mbridge.msdk.video.dynview.callback.DynViewCallback;
import com.mbridge.msdk.video.dynview.container.DynViewContainer;

import java.util.ArrayList;
import java.util.Map;

public class ActionDispatcher {

    // Container created for layout type 1, kept so it can be released later.
    public DynViewContainer dynViewContainer;
    /**
     * Volatile so that a thread reading it outside the lock sees a fully built instance.
     */
    private static volatile ActionDispatcher instance;

    private ActionDispatcher() {
    }

    /**
     * Lazily creates the single instance with double-checked locking: the outer check skips the
     * lock once the instance is set, and the inner check stops two racing threads from each
     * building one.
     */
    public static ActionDispatcher getInstance() {
        if (instance == null) {
            synchronized (ActionDispatcher.class) {
                if (instance == null) {
                    instance = new ActionDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * cardLayout must not be null, because its layout type is read without a check;
     * dynViewContainer changes only on a type-1 call and otherwise keeps its earlier value.
     */
    public final void dispatch(View view, CardLayout cardLayout, Map map, DynViewCallback dynViewCallback) {
        switch (cardLayout.getLayoutType()) {
            case 1:
                ActionRenderer actionRenderer = new ActionRenderer();
                actionRenderer.bindImageActions(cardLayout, view, map, dynViewCallback);
                this.dynViewContainer = actionRenderer.dynViewContainer;
                break;
            case 4:
                new ActionRenderer().bindLevelActions(cardLayout, view, dynViewCallback);
                break;
            case 5:
                new ActionRenderer().bindExtendedActions(cardLayout, view, map, dynViewCallback);
                break;
            // These five layout types share one text binding, the same set that EventDispatcher
            // styles with applyTextStyle.
            case 102:
            case 202:
            case 302:
            case 802:
            case 904:
                new ActionRenderer().bindTextActions(cardLayout, view, map, dynViewCallback);
                break;
            default:
                // Unsupported layout type: report an empty view list.
                dynViewCallback.onViewsCollected(view, new ArrayList());
                break;
        }
    }

    /**
     * Frees only the container from the most recent type-1 dispatch; it does nothing if no type-1
     * call has happened.
     */
    public final void release() {
        DynViewContainer dynViewContainer = this.dynViewContainer;
        if (dynViewContainer != null) {
            dynViewContainer.release();
        }
    }
}
