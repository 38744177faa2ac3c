/*
 * Turns the template load outcome for the task a_2$4$2 into a single success or failure notice on
 * the controller a_2. a_2$4 posts that task once, on its flagged path. The steps match a_2$4$1$1
 * except for three things: which task field is filtered and stored, a log call on success, and
 * where the request id comes from. Here the id is taken from the campaign captured in a_2$4, not
 * from the task. The h_3 and g_3 flags are shared with every sibling callback, so once one is set,
 * the others skip that notice.
 */
package com.mbridge.msdk.reward.a;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.e;
import com.mbridge.msdk.foundation.tools.y;
import com.mbridge.msdk.reward.adapter.c;
import com.mbridge.msdk.reward.adapter.d;

import ads.protect.strings.codec.runtime.StringDecoder2;
import ads.protect.strings.codec.runtime.StringDecoder3;

public final class a_2$4$2$1 implements c.j {
    public final a_2$4$2 this$2;

    public a_2$4$2$1(a_2$4$2 task) {
        this$2 = task;
    }

    @Override
    public final void a(String unitId, String placementId, String extraData, String extraInfo, String isHybrid,
            com.mbridge.msdk.videocommon.a_2.a_3 adListener) {
        a_2$4$2 task = this$2;
        a_2$4 listener = task.this$1;
        d filter = listener.val$c;
        // The filter is asked about the task's val$d together with the boolean and int from a_2$4.
        // Rejection and a null filter both lead to the failure branch.
        if (filter != null && filter.a(task.val$d, listener.val$a, listener.val$d)) {
            // Success is delivered only once
            if (a_2.d(this$2.this$1.this$0) != null && !this$2.this$1.this$0.h_3) {
                this$2.this$1.this$0.h_3 = true;
                y.a(StringDecoder3.dbHelper(new byte[0], 94),
                        StringDecoder2.timer(new byte[0], 221));
                a_2$4$2 currentTask = this$2;
                // The same task value that passed the filter is handed to a_2.a before the
                // listener is notified with placementId and extraData.
                a_2.a(currentTask.this$1.this$0, currentTask.val$d);
                a_2.c.b(a_2.d(this$2.this$1.this$0), placementId, extraData);
            }
        } else {
            a_2 controller = this$2.this$1.this$0;
            // This is outside the g_3 guard, so it repeats on each rejection.
            a_2.a(controller, extraData, a_2.b(controller));
            // Failure is delivered only once
            if (a_2.d(this$2.this$1.this$0) != null && !this$2.this$1.this$0.g_3) {
                this$2.this$1.this$0.g_3 = true;
                // Code 15 marks a filter rejection, since no loader error exists here.
                e requestInfo = new e(15,
                        StringDecoder3.dbHelper(new byte[0], 67));
                // The report needs the controller's first campaign, so it is skipped for a null or
                // empty list. The notice below is sent either way.
                if (a_2.a(this$2.this$1.this$0) != null && a_2.a(this$2.this$1.this$0).size() > 0) {
                    // extraInfo fills the template slot of the report. The request id is read from
                    // the campaign held by a_2$4.
                    com.mbridge.msdk.reward.b.a_2.a((CampaignEx) a_2.a(this$2.this$1.this$0).get(0),
                            a_2.m(this$2.this$1.this$0), requestInfo, a_2.g(this$2.this$1.this$0),
                            a_2.i(this$2.this$1.this$0), extraInfo, this$2.this$1.val$b.getRequestIdNotice());
                }
                a_2.c.b(a_2.d(this$2.this$1.this$0), requestInfo.b());
            }
        }
    }

    @Override
    public final void a(String unitId, String placementId, String extraData, String extraInfo, String isHybrid,
            com.mbridge.msdk.videocommon.a_2.a_3 adListener, e requestInfo) {
        a_2 controller = this$2.this$1.this$0;
        // For a loader error, the steps are the same as the rejection branch, but the supplied
        // error object is reported.
        a_2.a(controller, extraData, a_2.b(controller));
        if (a_2.d(this$2.this$1.this$0) != null && !this$2.this$1.this$0.g_3) {
            this$2.this$1.this$0.g_3 = true;
            if (a_2.a(this$2.this$1.this$0) != null && a_2.a(this$2.this$1.this$0).size() > 0) {
                // The prefix is applied only when a report goes out. Otherwise the listener
                // receives the original message.
                requestInfo.a(new StringBuilder(StringDecoder2.timer(new byte[0], 252))
                        .append(requestInfo.b()).toString());
                com.mbridge.msdk.reward.b.a_2.a((CampaignEx) a_2.a(this$2.this$1.this$0).get(0),
                        a_2.m(this$2.this$1.this$0), requestInfo, a_2.g(this$2.this$1.this$0),
                        a_2.i(this$2.this$1.this$0), extraInfo, this$2.this$1.val$b.getRequestIdNotice());
            }
            a_2.c.b(a_2.d(this$2.this$1.this$0), requestInfo.b());
        }
    }
}
