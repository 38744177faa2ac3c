/*
 * Declares a method-free interface that extends BaseMarkerA and adds nothing further.
 */
package app.message.cache.holder;

import app.version.callback.BaseMarkerA;

public interface ExtendedCallback extends BaseMarkerA {
    // 当前无方法
}
