/*
 * Base VideoEventListener whose onEvent only writes the event type and object to the debug log;
 * subclasses call it through super to keep that log.
 */
package com.mbridge.msdk.video.module.event.handler;

import game.core.common.ui.util.Logger2;
import com.mbridge.msdk.video.module.event.VideoEventListener;

import obfuscation.strings.runtime.decode.impl.StringDecoder2;
import obfuscation.strings.runtime.decode.impl.StringDecoder3;

/**
 * @description：默认事件处理
 */
public class DefaultEventListener implements VideoEventListener {
    @Override
    public void onEvent(int type, Object obj) {
        Logger2.d(StringDecoder3.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 137) + type + StringDecoder3.decode(new byte[]{}, 35) + obj);
    }
}
