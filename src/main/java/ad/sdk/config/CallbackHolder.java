/*
 * Holds one lazily created shared instance through which a single registered listener receives a
 * boolean result.
 */
package ad.sdk.config;

import ad.core.util.text.codec.StringDecoder2;

public class CallbackHolder {
    public static CallbackHolder instance;
    public BooleanCallback callback;

    public CallbackHolder() {
        StringDecoder2.decode(new byte[]{}, 231);

        this.callback = null;
    }

    public static CallbackHolder getInstance() {
        if (instance == null) {
            instance = new CallbackHolder();
        }
        return instance;
    }

    public void dispatch(boolean z) {
        // Requires setCallback to have run first: the constructor leaves the callback null, so
        // dispatching earlier throws NullPointerException.
        this.callback.onResult(z);
    }

    public void setCallback(CallbackHolder.BooleanCallback z) {
        this.callback = z;
    }

    public interface BooleanCallback {
        void onResult(boolean z);
    }
}
