/*
 * Turns the result of a template load, started for one campaign by the task a_2$4$1, into a
 * success or failure notice on the controller a_2. Both methods reach the controller through
 * this$2.this$1.this$0 and share its h_3 and g_3 flags with the sibling callbacks, so once any
 * callback sets a flag, later calls skip that notice. The first method can still fail if the
 * filter rejects, and the second handles a load error.
 */
package com.mbridge.msdk.reward.a;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.e;
import com.mbridge.msdk.reward.adapter.c;
import com.mbridge.msdk.reward.adapter.d;

import ads.protect.strings.codec.runtime.StringDecoder3;

public final class a_2$4$1$1 implements c.j {
    public final a_2$4$1 this$2;

    public a_2$4$1$1(a_2$4$1 task) {
        this$2 = task;
    }

    @Override
    public final void a(String unitId, String placementId, String extraData, String templateUrl, String adHtml,
            com.mbridge.msdk.videocommon.a_2.a_3 templatePage) {
        a_2$4$1 task = this$2;
        a_2$4 listener = task.this$1;
        d filter = listener.val$c;
        // Success needs a non-null filter that accepts the task's campaign together with the
        // boolean and int captured in a_2$4. A null filter takes the failure branch.
        if (filter != null && filter.a(task.val$b, listener.val$a, listener.val$d)) {
            // Success is delivered only once
            if (a_2.d(this$2.this$1.this$0) != null && !this$2.this$1.this$0.h_3) {
                this$2.this$1.this$0.h_3 = true;
                a_2$4$1 currentTask = this$2;
                // The task's campaign goes to a_2.a first, then a_2.c.b receives placementId and
                // extraData in that order.
                a_2.a(currentTask.this$1.this$0, currentTask.val$b);
                a_2.c.b(a_2.d(this$2.this$1.this$0), placementId, extraData);
            }
        } else {
            a_2 controller = this$2.this$1.this$0;
            // This sits outside the g_3 guard, so it runs on every rejection, even after failure
            // was delivered.
            a_2.a(controller, extraData, a_2.b(controller));
            // Failure is delivered only once
            if (a_2.d(this$2.this$1.this$0) != null && !this$2.this$1.this$0.g_3) {
                this$2.this$1.this$0.g_3 = true;
                // A rejection has no loader error, so a new error object with code 15 is built.
                e requestInfo = new e(15,
                        StringDecoder3.dbHelper(new byte[0], 159));
                // The report reads the controller's first campaign, so it is skipped when that
                // list is null or empty. The listener is still notified below.
                if (a_2.a(this$2.this$1.this$0) != null && a_2.a(this$2.this$1.this$0).size() > 0) {
                    com.mbridge.msdk.reward.b.a_2.a((CampaignEx) a_2.a(this$2.this$1.this$0).get(0),
                            a_2.m(this$2.this$1.this$0), requestInfo, a_2.g(this$2.this$1.this$0),
                            a_2.i(this$2.this$1.this$0), templateUrl, this$2.val$a.getRequestIdNotice());
                }
                a_2.c.b(a_2.d(this$2.this$1.this$0), requestInfo.b());
            }
        }
    }

    @Override
    public final void a(String unitId, String placementId, String extraData, String templateUrl, String adHtml,
            com.mbridge.msdk.videocommon.a_2.a_3 templatePage, e errorInfo) {
        a_2 controller = this$2.this$1.this$0;
        // Same steps as the rejection branch, except that the loader's own error object is
        // reported.
        a_2.a(controller, extraData, a_2.b(controller));
        if (a_2.d(this$2.this$1.this$0) != null && !this$2.this$1.this$0.g_3) {
            this$2.this$1.this$0.g_3 = true;
            if (a_2.a(this$2.this$1.this$0) != null && a_2.a(this$2.this$1.this$0).size() > 0) {
                // The prefix is added only when a report is sent, so with no campaigns the
                // listener gets the loader's message unchanged.
                errorInfo.a(new StringBuilder(StringDecoder3.dbHelper(new byte[0], 104))
                        .append(errorInfo.b()).toString());
                com.mbridge.msdk.reward.b.a_2.a((CampaignEx) a_2.a(this$2.this$1.this$0).get(0),
                        a_2.m(this$2.this$1.this$0), errorInfo, a_2.g(this$2.this$1.this$0),
                        a_2.i(this$2.this$1.this$0), templateUrl, this$2.val$a.getRequestIdNotice());
            }
            a_2.c.b(a_2.d(this$2.this$1.this$0), errorInfo.b());
        }
    }
}
