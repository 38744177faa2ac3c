package app.net.core;

import ads.base.agent.AdSource;

/**
 * The adapter base's init agent: enabled once its ad SDK is initialized; until then it is handed
 * the ad sources to initialize with.
 */
public abstract class Listener extends Base {

    public boolean enabled;

    public abstract void onEvent(AdSource source, Event event);

    /** What the init agent is told along with an ad source. */
    public interface Event {
    }
}
