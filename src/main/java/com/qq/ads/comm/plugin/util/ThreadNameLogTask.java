/*
 * Logs the name of whichever thread runs it, then calls DeviceInfoCache.update(), the cache that
 * encodeDeviceInfo reads through DeviceInfoCache.get().
 */
package com.qq.ads.comm.plugin.util;

import ads.strings.decoder.runtime.core.StringDecoder3;

public final class ThreadNameLogTask implements Runnable {

    @Override
    public void run() {
        Logger2.log(StringDecoder3.decode(new byte[]{}, 224), new Object[]{Thread.currentThread().getName()});
        DeviceInfoCache.update();
    }

}
