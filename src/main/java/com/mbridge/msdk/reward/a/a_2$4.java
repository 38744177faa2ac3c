/*
 * Receives the outcome of a campaign list load for the controller a_2. It either delivers the
 * outcome directly or passes campaigns to posted tasks that load a template first. The constructor
 * captures five values: the controller, a boolean that picks between the two paths, a campaign
 * whose request id goes into error reports, a filter, and an int passed to the filter. Success and
 * failure notices are gated by the controller's h_3 and g_3 flags, which the nested callbacks
 * share. d_3 records whether the last load succeeded.
 */
package com.mbridge.msdk.reward.a;

import android.text.TextUtils;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.e;
import com.mbridge.msdk.foundation.tools.y;
import com.mbridge.msdk.reward.adapter.c;
import com.mbridge.msdk.reward.adapter.d;

import java.util.concurrent.CopyOnWriteArrayList;

import ads.protect.strings.codec.runtime.StringDecoder2;
import ads.protect.strings.codec.runtime.StringDecoder3;

public final class a_2$4 implements c.c_2 {
    public final a_2 this$0;
    public final boolean val$a;
    public final CampaignEx val$b;
    public final d val$c;
    public final int val$d;

    public a_2$4(a_2 controller, boolean interstitial, CampaignEx campaign, d filter, int pageSize) {
        this$0 = controller;
        val$a = interstitial;
        val$b = campaign;
        val$c = filter;
        val$d = pageSize;
    }

    @Override
    public final void a(String unitId, String placementId, String extraData, CopyOnWriteArrayList<CampaignEx> list) {
        this$0.d_3 = true;
        // With the flag false, an empty list produces no notice at all, because all delivery
        // happens inside the loop.
        if (!val$a) {
            // A campaign goes to a posted a_2$4$1 task only if all of these hold: its reward
            // template mode is non-null, the mode's e() is non-empty and lacks a fixed marker
            // string, and a_2.u returns non-null. Every other campaign falls through to the
            // filter.
            for (CampaignEx ad : list) {
                // Campaigns with a reward template are continued in a posted task
                if (ad != null && ad.getRewardTemplateMode() != null
                        && !TextUtils.isEmpty(ad.getRewardTemplateMode().e()) && !ad.getRewardTemplateMode().e()
                        .contains(StringDecoder2.timer(new byte[0], 239)) && a_2.u(this$0) != null) {
                    a_2.u(this$0).post(new a_2$4$1(this, ad, list, unitId, placementId, extraData));
                    continue;
                }
                d filter = val$c;
                // The filter is given the whole list, not the current campaign, so each
                // non-template campaign repeats the same check. h_3 and g_3 keep the listener from
                // hearing the result more than once.
                if (filter != null && filter.a(list, val$a, val$d)) {
                    // Success is delivered only once
                    if (a_2.d(this$0) != null && !this$0.h_3) {
                        this$0.h_3 = true;
                        y.a(StringDecoder3.dbHelper(new byte[0], 15),
                                StringDecoder3.dbHelper(new byte[0], 29));
                        a_2.a(this$0, list);
                        a_2.c.b(a_2.d(this$0), unitId, placementId);
                    }
                    continue;
                }
                a_2 controller = this$0;
                // This sits outside the g_3 guard, so it runs for every rejected campaign in the
                // loop.
                a_2.a(controller, placementId, a_2.b(controller));
                // Failure is delivered only once
                if (a_2.d(this$0) != null && !this$0.g_3) {
                    this$0.g_3 = true;
                    y.a(StringDecoder2.timer(new byte[0], 20),
                            StringDecoder2.timer(new byte[0], 32));
                    // Code 15 marks a filter rejection. The report's request id comes from the
                    // current campaign.
                    e requestInfo = new e(15,
                            StringDecoder3.dbHelper(new byte[0], 85));
                    // The report is skipped for a null or empty controller list, because it reads
                    // the first campaign.
                    if (a_2.a(this$0) != null && a_2.a(this$0).size() > 0) {
                        com.mbridge.msdk.reward.b.a_2.a((CampaignEx) a_2.a(this$0).get(0), a_2.m(this$0), requestInfo,
                                a_2.g(this$0), a_2.i(this$0), extraData, ad.getRequestIdNotice());
                    }
                    a_2.c.b(a_2.d(this$0), requestInfo.b());
                }
            }
        } else if (this$0.e_3 && !this$0.f && a_2.u(this$0) != null) {
            this$0.f = true;
            a_2.u(this$0).post(new a_2$4$2(this, extraData, unitId, placementId, list));
        }
    }

    @Override
    public final void a(String unitId, String placementId, String extraData, CopyOnWriteArrayList<CampaignEx> list,
            e errorInfo) {
        // Failure clears d_3, undoing the mark set by an earlier success.
        this$0.d_3 = false;
        a_2 controller = this$0;
        a_2.a(controller, placementId, a_2.b(controller));
        if (a_2.d(this$0) != null && !this$0.g_3) {
            this$0.g_3 = true;
            if (a_2.a(this$0) != null && a_2.a(this$0).size() > 0) {
                // Unlike the nested callbacks, this replaces the error message instead of
                // prefixing it, and only when a report is sent.
                errorInfo.a(StringDecoder2.timer(new byte[0], 115));
                com.mbridge.msdk.reward.b.a_2.a((CampaignEx) a_2.a(this$0).get(0), a_2.m(this$0), errorInfo,
                        a_2.g(this$0), a_2.i(this$0), extraData, val$b.getRequestIdNotice());
            }
            a_2.c.b(a_2.d(this$0), errorInfo.b());
        }
    }
}
