/*
 * Declares a no-argument setCampaign callback; same signature as ActionCallback, distinct type.
 */
package app.message.cache.holder;

public interface ResultCallback {
    public void setCampaign();
}
