/*
 * Runnable that cleans up after a controller's download task. It stops early if a stored boolean
 * setting (read with default false) is set, or if the controller was not initialized or has no
 * download task. Otherwise it passes the task's encoded video URL, when present, to a database
 * helper's b call. It then deletes the file at the task's h() path if that is an existing regular
 * file, and logs the absolute path only when the delete succeeds. Exceptions are printed and
 * swallowed.
 */
package com.mbridge.msdk.video.module.a.a;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.tools.aa;
import com.mbridge.msdk.foundation.tools.y;

import java.io.File;

import strings.protection.runtime.codec.decoder.StringDecoder2;
import strings.protection.runtime.codec.decoder.StringDecoder3;

public final class k$4 implements Runnable {
    public final k val$a;

    public k$4(k controller) {
        this.val$a = controller;
    }

    @Override
    public final void run() {
        try {
            if (aa.a().a(StringDecoder3.decode(new byte[] {}, 144), false)) return;
            if (!this.val$a.a || this.val$a.e == null) return;

            // When k() is null or its URL is empty, only the database call is skipped; the file
            // step below still runs.
            if (!(this.val$a.e.k() == null || TextUtils.isEmpty(this.val$a.e.k().getVideoUrlEncode()))) {
                String videoUrl = this.val$a.e.k().getVideoUrlEncode();
                com.mbridge.msdk.foundation.db.o.a(
                                com.mbridge.msdk.foundation.db.g.a(
                                        com.mbridge.msdk.foundation.controller.a_2.d().f()))
                        .b(videoUrl);
            }

            if (!TextUtils.isEmpty(this.val$a.e.h())) {
                String path = this.val$a.e.h();
                File file = new File(path);
                if (file.exists() && file.isFile() && file.delete()) {
                    StringBuilder message = new StringBuilder(StringDecoder2.timer(new byte[] {}, 120));
                    y.a(StringDecoder2.timer(new byte[] {}, 102), message.append(file.getAbsolutePath()).toString());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
