/*
 * Declares one no-argument callback method, setCampaign, for implementers to supply.
 */
package app.message.cache.holder;

public interface ActionCallback {
    public void setCampaign();
}
