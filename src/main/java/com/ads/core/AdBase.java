package com.ads.core;

/**
 * The base values of an ad that an ad entity takes over: its priority and its ad type.
 */
public interface AdBase {
    int getPriority();

    int getAdType();
}
