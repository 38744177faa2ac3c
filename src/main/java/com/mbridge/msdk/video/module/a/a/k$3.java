/*
 * Runnable that calls b on a database helper built from the shared application context, passing
 * the controller's current campaign id; k.f() starts it on a new thread, and any Throwable is
 * caught and logged.
 */
package com.mbridge.msdk.video.module.a.a;

import com.mbridge.msdk.foundation.tools.y;

import strings.protection.runtime.codec.decoder.StringDecoder2;

public final class k$3 implements Runnable {
    public final k this$0;

    public k$3(k controller) {
        this.this$0 = controller;
    }

    @Override
    public final void run() {
        try {
            com.mbridge.msdk.foundation.db.j.a(
                            com.mbridge.msdk.foundation.db.g.a(
                                    com.mbridge.msdk.foundation.controller.a_2.d().f()))
                    .b(this.this$0.b_3.getId());
        } catch (Throwable t) {
            y.b(StringDecoder2.timer(new byte[]{}, 128), t.getMessage(), t);
        }
    }
}
