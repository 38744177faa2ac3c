/*
 * Handles the template load outcome for the task a_2$6$1. It reaches the a_2$6 callback through
 * this$2.this$1, and the controller a_2 one step further. The filter, the value stored on success
 * and the request id all come from fields of a_2$6, not from the task. Like the a_2$4 callbacks,
 * it shares the controller's h_3 and g_3 flags, so once one is set, the other callbacks skip that
 * notice.
 */
package com.mbridge.msdk.reward.a;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.e;
import com.mbridge.msdk.foundation.tools.y;
import com.mbridge.msdk.reward.adapter.c;
import com.mbridge.msdk.reward.adapter.d;

import ads.protect.strings.codec.runtime.StringDecoder2;
import ads.protect.strings.codec.runtime.StringDecoder3;

public final class a_2$6$1$1 implements c.j {
    public final a_2$6$1 this$2;

    public a_2$6$1$1(a_2$6$1 task) {
        this$2 = task;
    }

    @Override
    public final void a(String extraInfo1, String extraInfo2, String extraInfo3, String extraInfo4, String extraData,
            com.mbridge.msdk.videocommon.a_2.a_3 aView) {
        a_2$6 loadCallback = this$2.this$1;
        d filter = loadCallback.val$c;
        // Acceptance needs a non-null filter that returns true for a_2$6's val$b, val$d and val$e.
        // Anything else is treated as failure.
        if (filter != null && filter.a(loadCallback.val$b, loadCallback.val$d, loadCallback.val$e)) {
            // Success is delivered only once
            if (a_2.d(this$2.this$1.this$0) != null && !this$2.this$1.this$0.h_3) {
                this$2.this$1.this$0.h_3 = true;
                y.a(StringDecoder2.timer(new byte[0], 226),
                        StringDecoder3.dbHelper(new byte[0], 229));
                a_2$6 callback = this$2.this$1;
                // val$b, the value the filter accepted, is handed to a_2.a before the listener
                // receives the second and third string arguments.
                a_2.a(callback.this$0, callback.val$b);
                a_2.c.b(a_2.d(this$2.this$1.this$0), extraInfo2, extraInfo3);
            }
        } else {
            a_2 controller = this$2.this$1.this$0;
            // extraInfo3 serves as the id here and in the error path below. This call is outside
            // the g_3 guard, so it runs on each rejection.
            a_2.a(controller, extraInfo3, a_2.b(controller));
            // Failure is delivered only once
            if (a_2.d(this$2.this$1.this$0) != null && !this$2.this$1.this$0.g_3) {
                this$2.this$1.this$0.g_3 = true;
                // Code 15 marks a filter rejection, built new because there is no loader error.
                e requestInfo = new e(15,
                        StringDecoder2.timer(new byte[0], 178));
                // The report is skipped for a null or empty controller list, since it reads the
                // first campaign. extraInfo4 fills the template slot.
                if (a_2.a(this$2.this$1.this$0) != null && a_2.a(this$2.this$1.this$0).size() > 0) {
                    com.mbridge.msdk.reward.b.a_2.a((CampaignEx) a_2.a(this$2.this$1.this$0).get(0),
                            a_2.m(this$2.this$1.this$0), requestInfo, a_2.g(this$2.this$1.this$0),
                            a_2.i(this$2.this$1.this$0), extraInfo4, this$2.this$1.val$a.getRequestIdNotice());
                }
                a_2.c.b(a_2.d(this$2.this$1.this$0), requestInfo.b());
            }
        }
    }

    @Override
    public final void a(String extraInfo1, String extraInfo2, String extraInfo3, String extraInfo4, String extraData,
            com.mbridge.msdk.videocommon.a_2.a_3 aView, e errorInfo) {
        a_2 controller = this$2.this$1.this$0;
        // For a loader error, the steps are the same as the rejection branch, but the supplied
        // error object is reported.
        a_2.a(controller, extraInfo3, a_2.b(controller));
        if (a_2.d(this$2.this$1.this$0) != null && !this$2.this$1.this$0.g_3) {
            this$2.this$1.this$0.g_3 = true;
            if (a_2.a(this$2.this$1.this$0) != null && a_2.a(this$2.this$1.this$0).size() > 0) {
                // The prefix is applied only when a report is sent, so with no campaigns the
                // listener receives the loader's original message.
                errorInfo.a(new StringBuilder(StringDecoder3.dbHelper(new byte[0], 33))
                        .append(errorInfo.b()).toString());
                com.mbridge.msdk.reward.b.a_2.a((CampaignEx) a_2.a(this$2.this$1.this$0).get(0),
                        a_2.m(this$2.this$1.this$0), errorInfo, a_2.g(this$2.this$1.this$0),
                        a_2.i(this$2.this$1.this$0), extraInfo4, this$2.this$1.val$a.getRequestIdNotice());
            }
            a_2.c.b(a_2.d(this$2.this$1.this$0), errorInfo.b());
        }
    }
}
