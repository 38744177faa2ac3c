package ads.core.host.agent.bridge.hooks;

/** Called when the ad hub is attached to the application. */
public interface AttachHook {
    void onAttach();
}
