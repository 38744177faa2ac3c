package com.qq.e.base;

/**
 * Stand-in for the marker interface of Tencent's ad SDK, which no registry serves. It has no members.
 */
public interface IStart {
}
