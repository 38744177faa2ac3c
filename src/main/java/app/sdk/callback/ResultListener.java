/*
 * Callback contract with separate no-argument success and failure notifications.
 */
package app.sdk.callback;

public interface ResultListener {

    void onSuccess();

    void onFailure();
}
