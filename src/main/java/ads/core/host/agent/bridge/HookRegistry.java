package ads.core.host.agent.bridge;

import ads.core.host.agent.bridge.hooks.ActivityProvider;
import ads.core.host.agent.bridge.hooks.AttachHook;
import ads.core.host.agent.bridge.hooks.LoadSourceHook;

/**
 * The hooks that a plug-in may set on the ad hub: a filter of the places where ads may show,
 * and calls at the application's attach and at each ad source's load. This app sets none.
 */
public final class HookRegistry {

    public static ActivityProvider activityProvider;
    public static AttachHook attachHook;
    public static LoadSourceHook loadSourceHook;
}
