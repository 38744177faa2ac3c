/*
 * Per-campaign controller that forwards player events to a listener and sends the campaign's
 * impression, view, notice, tracking and error reports. The constructor sets flag a only when its
 * arguments pass its checks, and most reporting methods return early while a is false. The current
 * campaign b_3 is shared state: a(CampaignEx), b(String) and b(int) can replace or rewrite it
 * before later reports read it. f(), e() and g() each send at most once per instance, guarded by
 * k, l and m_2. b() and c() hand their work to a shared executor when a global switch is on, and
 * otherwise run it on the caller's thread.
 */
package com.mbridge.msdk.video.module.a.a;

import android.text.TextUtils;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.db.p;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.ai;
import com.mbridge.msdk.foundation.tools.u;
import com.mbridge.msdk.foundation.tools.y;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import strings.protection.runtime.codec.decoder.StringDecoder2;
import strings.protection.runtime.codec.decoder.StringDecoder3;

public class k extends f {
    /**
     * True when built in dynamic mode; e() and g() skip their reports for an unfiltered
     * dynamic-view campaign while this is set.
     */
    public boolean d_3 = false;
    /**
     * Current campaign that every report reads; a(CampaignEx) or b(String) may replace it after
     * construction.
     */
    public CampaignEx b_3;
    /**
     * Starts as a fresh f, so a(int, Object) still has a listener to call if the constructor
     * rejected its arguments.
     */
    public com.mbridge.msdk.video.module.a.a_2 i_3 = new f();
    /**
     * Download task; the dynamic constructor path may leave it null, which is why d() checks it.
     */
    public com.mbridge.msdk.videocommon.download.a_2 e;
    public com.mbridge.msdk.videocommon.b.c f_3;
    /**
     * Set only when the constructor accepted its arguments; most methods do nothing while it is
     * false.
     */
    public boolean a;
    public String h;
    public String g_3;
    /**
     * Candidate campaigns; b(String) picks the current campaign from this list by index.
     */
    public List<CampaignEx> c_3;
    /**
     * Type value appended to impression URLs and passed along by a(int); stays 1 when the
     * constructor rejects its arguments.
     */
    public int j_3 = 1;
    /**
     * Set by f() so the impression report goes out at most once.
     */
    private boolean k = false;
    /**
     * Set by e() once the only-impression step has run. It is also set for dynamic-view campaigns,
     * so e() never reports them later.
     */
    private boolean l = false;
    /**
     * Set by g() so the view URLs are sent at most once.
     */
    private boolean m_2 = false;

    public k(
            CampaignEx campaign,
            com.mbridge.msdk.videocommon.download.a_2 downloadTask,
            com.mbridge.msdk.videocommon.b.c settings,
            String unitId,
            String placementId,
            com.mbridge.msdk.video.module.a.a_2 listener,
            int type,
            boolean dynamic) {
        // The else branch is the normal path: it needs a non-null campaign, a placement id passing
        // ai.b, a download task and a listener. The dynamic branch needs the same except the
        // download task. Any other combination, for example dynamic false with a null
        // downloadTask, leaves every field at its default and a false. unitId and settings are
        // never checked.
        if (dynamic || campaign == null || !ai.b(placementId) || downloadTask == null || listener == null) {
            // Dynamic mode does not require a download task.
            if (dynamic && campaign != null && ai.b(placementId) && listener != null) {
                this.b_3 = campaign;
                this.h = unitId;
                this.g_3 = placementId;
                this.e = downloadTask;
                this.f_3 = settings;
                this.i_3 = listener;
                this.a = true;
                this.j_3 = type;
                this.d_3 = true;
            }
        } else {
            this.b_3 = campaign;
            this.h = unitId;
            this.g_3 = placementId;
            this.e = downloadTask;
            this.f_3 = settings;
            this.i_3 = listener;
            this.a = true;
            this.j_3 = type;
            this.d_3 = false;
        }
    }

    public final void a() {
        // Builds a record from the campaign's ids, the placement id and the u.q value for the
        // context. It is tagged n.a for MRAID campaigns and n.b otherwise, then handed to the
        // report helper.
        if (this.a && this.b_3 != null) {
            int code = u.q(com.mbridge.msdk.foundation.controller.a_2.d().f());
            com.mbridge.msdk.foundation.entity.n record =
                    new com.mbridge.msdk.foundation.entity.n(
                            StringDecoder2.timer(new byte[] {}, 89),
                            this.b_3.getId(),
                            this.b_3.getRequestId(),
                            this.b_3.getRequestIdNotice(),
                            this.g_3,
                            code);
            record.b(
                    this.b_3.isMraid()
                            ? com.mbridge.msdk.foundation.entity.n.a
                            : com.mbridge.msdk.foundation.entity.n.b);
            com.mbridge.msdk.foundation.same.report.i.b(
                    record, com.mbridge.msdk.foundation.controller.a_2.d().f(), this.g_3);
        }
    }

    public final void a(int type) {
        // Only types 1 and 2 are forwarded, together with j_3; any other type, or a null campaign,
        // is ignored. The a flag is not checked.
        if (this.b_3 != null && (type == 1 || type == 2)) {
            com.mbridge.msdk.video.module.b.b.a(
                    com.mbridge.msdk.foundation.controller.a_2.d().f(),
                    this.b_3,
                    type,
                    this.j_3);
        }
    }

    @Override
    public void a(int event, Object data) {
        // The parent handles the event first, so the listener always sees an event after the base
        // class has processed it.
        super.a(event, data);
        this.i_3.a(event, data);
    }

    public final void a(int errorCode, String message) {
        // Sends an error record carrying errorCode and message; unlike a(), it needs only a
        // campaign, not the a flag.
        if (this.b_3 != null) {
            int code = u.q(com.mbridge.msdk.foundation.controller.a_2.d().f());
            com.mbridge.msdk.foundation.same.report.i.c(
                    new com.mbridge.msdk.foundation.entity.n(
                            StringDecoder2.timer(new byte[] {}, 208),
                            b_3.getId(),
                            b_3.getRequestId(),
                            b_3.getRequestIdNotice(),
                            g_3,
                            code,
                            errorCode,
                            message),
                    com.mbridge.msdk.foundation.controller.a_2.d().f(),
                    g_3);
        }
    }

    public final void a(CampaignEx campaign) {
        // Stored as given, without checks, and read by every later report.
        this.b_3 = campaign;
    }

    public final void a(String value) {
        try {
            if (this.a) {
                p store =
                        p.a(
                                com.mbridge.msdk.foundation.db.g.a(
                                        com.mbridge.msdk.foundation.controller.a_2.d().f()));
                com.mbridge.msdk.foundation.entity.n record;
                /* 如果noticeUrl存在就只上报noticeUrl，保证只上报一个 */
                if (!TextUtils.isEmpty(b_3.getNoticeUrl())) {
                    int code = u.q(com.mbridge.msdk.foundation.controller.a_2.d().f());
                    record =
                            new com.mbridge.msdk.foundation.entity.n(
                                    StringDecoder3.decode(new byte[] {}, 54),
                                    code,
                                    b_3.getNoticeUrl(),
                                    value,
                                    u.a(com.mbridge.msdk.foundation.controller.a_2.d().f(), code));
                } else if (!TextUtils.isEmpty(b_3.getClickURL())) {
                    int code = u.q(com.mbridge.msdk.foundation.controller.a_2.d().f());
                    record =
                            new com.mbridge.msdk.foundation.entity.n(
                                    StringDecoder2.timer(new byte[] {}, 171),
                                    code,
                                    b_3.getClickURL(),
                                    value,
                                    u.a(com.mbridge.msdk.foundation.controller.a_2.d().f(), code));
                } else {
                    record = null;
                }

                // Both record shapes get the same campaign id, encoded video URL, value, request
                // ids and placement id before store p saves them.
                if (record != null) {
                    record.q(this.b_3.getId());
                    record.e(this.b_3.getVideoUrlEncode());
                    record.s(value);
                    record.m(b_3.getRequestId());
                    record.o(b_3.getRequestIdNotice());
                    record.p(g_3);
                    store.a(record);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void a(List<CampaignEx> campaigns) {
        this.c_3 = campaigns;
    }

    public final void b() {
        // The task stores an entry holding the current time, the placement id and the campaign id
        // through DAO i.
        Runnable task =
                new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            k controller = k.this;
                            // These conditions are read when the task runs, not when b() is
                            // called, so campaign changes made in between are seen. A null context
                            // also skips the write.
                            if (controller.a
                                    && controller.b_3 != null
                                    && ai.b(controller.g_3)
                                    && com.mbridge.msdk.foundation.controller.a_2.d().f() != null) {
                                com.mbridge.msdk.foundation.db.i dao =
                                        com.mbridge.msdk.foundation.db.i.a(
                                                com.mbridge.msdk.foundation.db.g.a(
                                                        com.mbridge.msdk.foundation.controller.a_2.d()
                                                                .f()));
                                com.mbridge.msdk.foundation.entity.f entry =
                                        new com.mbridge.msdk.foundation.entity.f();
                                entry.a(System.currentTimeMillis());
                                entry.b(k.this.g_3);
                                entry.a(k.this.b_3.getId());
                                dao.a(entry);
                            }
                        } catch (Throwable t) {
                            y.b(
                                    StringDecoder3.decode(new byte[] {}, 90),
                                    t.getMessage(),
                                    t);
                        }
                    }
                };
        // With the global switch on, b() returns at once and the write happens later on the shared
        // executor; otherwise it finishes before b() returns.
        if (com.mbridge.msdk.foundation.controller.b.a().d()) {
            com.mbridge.msdk.foundation.same.f.b.a().execute(task);
        } else {
            task.run();
        }
    }

    /** Selects the campaign at the index read from the given JSON. */
    public final void b(String json) {
        // Needs a current campaign and a non-empty candidate list; without either, the campaign
        // stays unchanged.
        if (this.b_3 == null) {
            return;
        }
        if (this.c_3 == null) {
            return;
        }
        if (this.c_3.size() == 0) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            // Only JSONException is caught, so an index outside the list makes get throw
            // IndexOutOfBoundsException to the caller. JSON without the checked key changes
            // nothing.
            if (object.has(StringDecoder3.decode(new byte[] {}, 224))) {
                int index = object.getInt(StringDecoder2.timer(new byte[] {}, 133));
                this.b_3 = this.c_3.get(index);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /** Updates the notice URL for the given type (1 or 2). */
    public final void b(int type) {
        // Rewrites the notice URL. If it already contains a marker, a type-specific token is
        // replaced. Otherwise the type digit is appended after a separator, chosen by whether the
        // URL contains a given string. For example, type 2 on a URL without the marker ends with
        // that separator followed by 2.
        if (this.b_3 != null) {
            String noticeUrl = b_3.getNoticeUrl();
            if (!TextUtils.isEmpty(noticeUrl) && (type == 1 || type == 2)) {
                if (noticeUrl.contains(StringDecoder2.timer(new byte[] {}, 4))) {
                    // Types 2 and 1 test for different tokens but pass the same replacement
                    // argument; if the token is absent, the URL is written back unchanged.
                    if (type == 2) {
                        if (noticeUrl.contains(StringDecoder3.decode(new byte[] {}, 207)))
                            noticeUrl =
                                    noticeUrl.replace(
                                            StringDecoder3.decode(new byte[] {}, 109),
                                            StringDecoder2.timer(new byte[] {}, 63));
                    } else if (noticeUrl.contains(StringDecoder2.timer(new byte[] {}, 107))) {
                        noticeUrl =
                                noticeUrl.replace(
                                        StringDecoder3.decode(new byte[] {}, 248),
                                        StringDecoder2.timer(new byte[] {}, 63));
                    }
                } else {
                    noticeUrl =
                            noticeUrl
                                    + (noticeUrl.contains(StringDecoder2.timer(new byte[] {}, 255))
                                            ? StringDecoder2.timer(new byte[] {}, 135)
                                            : StringDecoder3.decode(new byte[] {}, 135))
                                    + type;
                }

                // The rewritten URL is kept on the campaign, so a later a(String) stores the
                // updated notice URL.
                this.b_3.setNoticeUrl(noticeUrl);
            }
        }
    }

    public final void c() {
        try {
            Runnable task =
                    new Runnable() {
                        @Override
                        public final void run() {
                            try {
                                k controller = k.this;
                                // Updates the video cache with the current campaign and placement
                                // id when initialized.
                                if (controller.a
                                        && controller.b_3 != null
                                        && ai.b(controller.g_3)) {
                                    com.mbridge.msdk.videocommon.a.a_2 cache =
                                            com.mbridge.msdk.videocommon.a.a_2.a();
                                    k current = k.this;
                                    cache.a(current.b_3, current.g_3);
                                }
                            } catch (Exception ex) {
                                if (MBridgeConstans.DEBUG) {
                                    ex.printStackTrace();
                                }
                            }
                            // This is a separate try block, so a failure in the cache update above
                            // does not stop this call. It runs whether or not a is set and passes
                            // the unit id and the campaign's ad type.
                            try {
                                com.mbridge.msdk.videocommon.a.a_2 cache =
                                        com.mbridge.msdk.videocommon.a.a_2.a();
                                k controller = k.this;
                                cache.c(controller.h, controller.b_3.getAdType());
                            } catch (Exception ex) {
                                if (MBridgeConstans.DEBUG) {
                                    ex.printStackTrace();
                                }
                            } catch (Throwable t) {
                                y.a(StringDecoder2.timer(new byte[] {}, 37), t.getMessage());
                            }
                        }
                    };
            // Same dispatch as b(): the shared executor when the global switch is on, otherwise on
            // the caller's thread.
            if (com.mbridge.msdk.foundation.controller.b.a().d()) {
                com.mbridge.msdk.foundation.same.f.b.a().execute(task);
            } else {
                task.run();
            }
        } catch (Throwable t) {
            // Catches failures in building or submitting the task itself.
            y.b(StringDecoder2.timer(new byte[] {}, 82), t.getMessage(), t);
        }
    }

    public final void d() {
        com.mbridge.msdk.videocommon.download.a_2 downloadTask = this.e;
        if (downloadTask != null) {
            // Passes true to the download task's f; nothing happens when there is no task.
            downloadTask.f(true);
        }
    }

    public final void e() {
        try {
            // An unfiltered dynamic-view campaign in dynamic mode sends nothing here. It only sets
            // l, which also blocks any later send from this method.
            if (this.b_3 != null
                    && this.b_3.isDynamicView()
                    && this.d_3
                    && !this.b_3.isCampaignIsFiltered()) {
                this.l = true;
            } else {
                if (this.a && !TextUtils.isEmpty(this.b_3.getOnlyImpressionURL())) {
                    // d.a is a static map keyed by only-impression URL, holding the time it was
                    // first handled. While an entry remains, the same URL is skipped by every
                    // controller. A null map ends the method here.
                    if (com.mbridge.msdk.foundation.same.a.d.a == null) return;
                    if (!com.mbridge.msdk.foundation.same.a.d.a.containsKey(
                                    this.b_3.getOnlyImpressionURL()) /* 只上报一次 */
                            && !this.l) {
                        com.mbridge.msdk.foundation.same.a.d.a.put(
                                this.b_3.getOnlyImpressionURL(), System.currentTimeMillis());
                        String onlyImpressionUrl = this.b_3.getOnlyImpressionURL();

                        String reportUrl;
                        // The spare-offer flag only chooses which pair of separators joins the
                        // URL, cbt and j_3; with j_3 = 1, either form ends in a separator followed
                        // by 1.
                        if (this.b_3.getSpareOfferFlag() == 1) {
                            reportUrl =
                                    onlyImpressionUrl
                                            + StringDecoder3.decode(new byte[] {}, 219)
                                            + this.b_3.getCbt()
                                            + StringDecoder3.decode(new byte[] {}, 236)
                                            + this.j_3;
                        } else {
                            reportUrl =
                                    onlyImpressionUrl
                                            + StringDecoder2.timer(new byte[] {}, 252)
                                            + this.b_3.getCbt()
                                            + StringDecoder2.timer(new byte[] {}, 181)
                                            + this.j_3;
                        }

                        // Inside this branch the send is skipped only when d_3 is set, the
                        // campaign is unfiltered and it is not a dynamic view. The URL is still
                        // recorded in the map and l is set, so it is never sent later either.
                        if (!this.d_3 || this.b_3.isCampaignIsFiltered()) {
                            com.mbridge.msdk.click.a_2.a(
                                    com.mbridge.msdk.foundation.controller.a_2.d().f(),
                                    this.b_3,
                                    this.g_3,
                                    reportUrl,
                                    false,
                                    true,
                                    com.mbridge.msdk.click.a.a_2.h);
                            // The cache update in c() follows each send from this method.
                            this.c();
                        }

                        this.l = true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void f() {
        try {
            if (this.a
                    && !this.k
                    && !TextUtils.isEmpty(this.b_3.getImpressionURL())) {
                // Set before any work, so an attempt that fails part-way is not retried.
                this.k = true;
                if (b_3.isBidCampaign() && b_3 != null) {
                    try {
                        Map<String, String> replacements = new HashMap<>();

                        // Bid records are looked up by campaign unit id and request id; only the
                        // first element is used.
                        List<com.mbridge.msdk.foundation.entity.c> bidRecords =
                                com.mbridge.msdk.foundation.db.b.a(
                                                com.mbridge.msdk.foundation.controller.a_2.d().f())
                                        .b(
                                                this.b_3.getCampaignUnitId(),
                                                b_3.getRequestId());
                        if (bidRecords != null && bidRecords.size() > 0 && bidRecords.get(0) != null) {
                            // Only when the first record's d() is 1 are the two replacements
                            // applied, to both the impression and only-impression URLs. replaceAll
                            // treats each key as a regular expression, and HashMap gives the two
                            // replacements no fixed order.
                            if (bidRecords.get(0).d() == 1) {
                                String bidValue = bidRecords.get(0).b();
                                replacements.put(
                                        StringDecoder2.timer(new byte[] {}, 151),
                                        new StringBuilder(
                                                        StringDecoder2.timer(
                                                                new byte[] {}, 156))
                                                .append(bidValue)
                                                .toString());
                                replacements.put(
                                        StringDecoder3.decode(new byte[] {}, 205),
                                        StringDecoder2.timer(new byte[] {}, 127));
                                Iterator entries = replacements.entrySet().iterator();

                                while (entries.hasNext()) {
                                    Map.Entry entry = (Map.Entry) entries.next();
                                    String key = (String) entry.getKey();
                                    String value = (String) entry.getValue();
                                    CampaignEx target = this.b_3;
                                    target.setImpressionURL(
                                            target.getImpressionURL().replaceAll(key, value));
                                    target = this.b_3;
                                    // e() reads this rewritten only-impression URL if it runs
                                    // after f().
                                    target.setOnlyImpressionURL(
                                            target.getOnlyImpressionURL().replaceAll(key, value));
                                }
                            }

                            // Records for this request id are deleted whenever a first record
                            // exists, whether or not it was applied; the returned count is logged.
                            int deletedCount =
                                    com.mbridge.msdk.foundation.db.b.a(
                                                    com.mbridge.msdk.foundation.controller.a_2.d().f())
                                            .a(this.b_3.getRequestId());
                            y.a(
                                    StringDecoder3.decode(new byte[] {}, 218),
                                    StringDecoder2.timer(new byte[] {}, 89) + deletedCount);
                        }
                    } catch (Exception ex) {
                        // A failure in the bid step is printed, and the impression report below
                        // still goes out.
                        ex.printStackTrace();
                    }
                }

                String impressionUrl = this.b_3.getImpressionURL();
                String reportUrl;
                // The URL has the same shape as in e() with its own separators: impression URL,
                // separator, cbt, separator, j_3.
                if (this.b_3.getSpareOfferFlag() == 1) {
                    reportUrl =
                            impressionUrl
                                    + StringDecoder3.decode(new byte[] {}, 118)
                                    + this.b_3.getCbt()
                                    + StringDecoder3.decode(new byte[] {}, 15)
                                    + this.j_3;
                } else {
                    reportUrl =
                            impressionUrl
                                    + StringDecoder3.decode(new byte[] {}, 72)
                                    + this.b_3.getCbt()
                                    + StringDecoder3.decode(new byte[] {}, 87)
                                    + this.j_3;
                }

                // Sent with click type g_3, where e() uses h.
                com.mbridge.msdk.click.a_2.a(
                        com.mbridge.msdk.foundation.controller.a_2.d().f(),
                        this.b_3,
                        this.g_3,
                        reportUrl,
                        false,
                        true,
                        com.mbridge.msdk.click.a.a_2.g_3);
                // After the send, b.b.a is called and k$3 runs on a new thread of its own rather
                // than the shared executor.
                com.mbridge.msdk.video.module.b.b.a(
                        com.mbridge.msdk.foundation.controller.a_2.d().f(), this.b_3);
                (new Thread(new k$3(this))).start();
                // The last step needs a, a non-null static d.d and a non-empty campaign id.
                if (this.a
                        && com.mbridge.msdk.foundation.same.a.d.d != null
                        && !TextUtils.isEmpty(this.b_3.getId())) {
                    com.mbridge.msdk.foundation.same.a.d.a(
                            this.g_3,
                            this.b_3,
                            StringDecoder2.timer(new byte[] {}, 159));
                }
            }
        } catch (Throwable t) {
            // Any Throwable above is logged, and k stays true.
            y.b(
                    StringDecoder2.timer(new byte[] {}, 193),
                    t.getMessage(),
                    t);
        }
    }

    public final void g() {
        try {
            if (this.a && !this.m_2 && this.b_3 != null) {
                // m_2 is set before the dynamic-view check, so a call for a dynamic-view campaign
                // uses up the single send without sending anything.
                this.m_2 = true;
                if (this.b_3 != null
                        && this.b_3.isDynamicView()
                        && this.d_3
                        && !this.b_3.isCampaignIsFiltered()) {
                    return;
                }

                List<String> pvUrls = this.b_3.getPv_urls();
                // Each view URL is sent in list order; a null or empty list sends nothing, but m_2
                // remains set.
                if (pvUrls != null && pvUrls.size() > 0) {
                    Iterator urls = pvUrls.iterator();

                    while (urls.hasNext()) {
                        String url = (String) urls.next();
                        com.mbridge.msdk.click.a_2.a(
                                com.mbridge.msdk.foundation.controller.a_2.d().f(),
                                this.b_3,
                                this.g_3,
                                url,
                                false,
                                true);
                    }
                }
            }
        } catch (Throwable t) {
            y.d(StringDecoder3.decode(new byte[] {}, 159), t.getMessage());
        }
    }

    public final void h() {
        // Sends the native video tracking h() URLs under the campaign's own unit id rather than
        // g_3. It checks neither a nor a one-shot flag, so every call sends again.
        if (this.b_3 != null
                && !TextUtils.isEmpty(this.b_3.getCampaignUnitId())
                && this.b_3.getNativeVideoTracking() != null
                && this.b_3.getNativeVideoTracking().h() != null) {
            com.mbridge.msdk.click.a_2.a(
                    com.mbridge.msdk.foundation.controller.a_2.d().f(),
                    this.b_3,
                    this.b_3.getCampaignUnitId(),
                    this.b_3.getNativeVideoTracking().h(),
                    false,
                    false);
        }
    }
}
