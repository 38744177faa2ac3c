package com.vivo.secboxsdk;

/**
 * Stand-in for the error of vivo's SecBox crypto SDK, which no registry serves: a message and
 * the SDK's error code.
 */
public class SecBoxCipherException extends Exception {
    public SecBoxCipherException(String message, int code) {
        super(message + " (" + code + ")");
    }
}
