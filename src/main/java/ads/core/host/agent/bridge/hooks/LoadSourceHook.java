package ads.core.host.agent.bridge.hooks;

/** Called when the ad hub initializes an ad source. */
public interface LoadSourceHook {
    void onLoadSource();
}
