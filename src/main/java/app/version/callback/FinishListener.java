/*
 * Declares a single onFinish callback that code invokes to signal completion.
 */
package app.version.callback;

public interface FinishListener {
    void onFinish();
}
