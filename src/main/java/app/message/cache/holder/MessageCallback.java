/*
 * Declares one callback, setCampaign, that receives a status string from its caller.
 */
package app.message.cache.holder;

public interface MessageCallback {
    public void setCampaign(String status);
}
