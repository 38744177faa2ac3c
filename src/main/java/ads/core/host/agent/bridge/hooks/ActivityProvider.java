package ads.core.host.agent.bridge.hooks;

/** A filter of the places where ads may show. */
public interface ActivityProvider {
    boolean isEnabled();

    boolean isBlocked(String placement);

    void refresh();
}
