package com.vivo.mobilead.net;

/**
 * Stand-in for the request failure of the vivo ad SDK's network layer (only in vivo's AAR): an
 * error code and its message.
 */
public class RequestException extends Exception {
    private final int errorCode;

    public RequestException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
