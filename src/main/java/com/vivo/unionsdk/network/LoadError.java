/*
 * Carries the numeric failure code passed to onDataLoadFailed, with a decoded message set only for
 * code 0.
 */
package com.vivo.unionsdk.network;

import stringcipher.runtime.codec.text.core.StringDecoder;

public class LoadError {
    private String message;
    /**
     * -1 is only the initial value; the constructor always overwrites it.
     */
    private int code = -1;
    private boolean pending = false;

    public LoadError(int code) {
        this.code = code;
        // only code 0 (exception while loading) carries a message
        if (code == 0) {
            message = StringDecoder.decode(new byte[]{}, 190);
        }
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
