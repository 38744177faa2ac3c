package app.account.callback;

/**
 * Declares no methods, so any class can implement it with no added code.
 */
public interface StringDecoder3 {
    /**
     * The only abstract method, so a lambda can implement this callback.
     */
    void onResult(String str);
}
