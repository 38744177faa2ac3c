/*
 * Holds one lazily created SessionHolder whose startTime stays 0 until a caller sets it.
 */
package app.session;

public class SessionHolder {
    public static SessionHolder instance;
    public long startTime = 0;

    public SessionHolder() {
    }

    public static SessionHolder getInstance() {
        if(instance == null) {
            instance = new SessionHolder();
        }
        return instance;
    }
}
