package com.webbridge;

/**
 * Stands in for the bridge to the game's native library, which the Unity host loads with the
 * game. The host stand-in loads no native library, so there is nothing to start.
 */
public final class SdkApi {

    public static void initialize() {
    }
}
