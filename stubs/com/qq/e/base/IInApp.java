package com.qq.e.base;

/**
 * Stand-in for the member-less marker interface of Tencent's ad SDK that an in-app activity
 * implements (no registry serves the SDK). No activity of this app implements it.
 */
public interface IInApp {
}
