/*
 * Single-method callback interface through which an implementer receives a string result.
 */
package app.account.callback;

public interface ResultCallback {
    void onResult(String str);
}
