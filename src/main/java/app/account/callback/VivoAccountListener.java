/*
 * Listener interface with three callbacks, for login with three strings, login cancellation and
 * logout with an int.
 */
package app.account.callback;

public interface VivoAccountListener {
    void onVivoAccountLogin(String str, String str2, String str3);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int i);
}
