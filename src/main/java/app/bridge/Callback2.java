/*
 * Callback with separate completion and failure signals; ConsentManager.showConsent calls
 * onComplete directly when consent is already stored.
 */
package app.bridge;

public interface Callback2 {
    void onComplete();
    void onFailure();
}
