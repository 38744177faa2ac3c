package app.net.core;

/**
 * An ad type's agent of the ad adapter base (ads.sdk.base.agent.AdSdk): an adapter that
 * leaves the base's dispatch by ad type in place sets one agent per type. The vivo adapter
 * overrides that dispatch and sets none.
 */
public abstract class Base {

    public int priority;

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
