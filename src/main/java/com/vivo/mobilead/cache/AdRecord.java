/*
 * Mutable holder for one ad event, keyed by a package and a slot and carrying display text, a
 * report event, counters, a result code and timing. The constructor stamps the creation time and
 * sets the starting counters, and callers then fill in the other fields through setters.
 * `getExtra` never returns null. The static `fillParams` appends each non-empty map entry to a URL
 * through `UrlParams.withParam`, one call per entry.
 */
package com.vivo.mobilead.cache;

import android.text.TextUtils;

import com.vivo.mobilead.manager.UrlParams;

import java.util.Map;

import guard.runtime.strings.decode.codec.TextDecoder;
import guard.runtime.strings.decode.codec.StringDecoder;

public class AdRecord {
    private String token;
    private String slot;
    private String pkg;
    private String title;
    private String desc;
    private String icon;
    private com.vivo.mobilead.model.ReportType.ReportEvent adInfo;
    private int pos;
    private String extra;

    private long duration;

    private long time;
    private int count;
    private int code;
    private int flag;
    private String tag;
    private int state;

    /**
     * The second argument is stored as `slot`, not `pos`, so `pos` stays 0 until `setPos` is
     * called. `count` starts at 1, `code` at 0 and `duration` at -1, and `getDuration` keeps
     * returning -1 until `setDuration` runs.
     */
    public AdRecord(String pkg, String pos) {
        this.flag = 0;
        this.pkg = pkg;
        this.slot = pos;
        // `time` has no setter, so `getTime` always reports the wall-clock milliseconds at
        // construction.
        time = System.currentTimeMillis();
        count = 1;
        code = 0;
        duration = -1;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getToken() {
        return token;
    }

    public String getDesc() {
        return desc;
    }

    public int getCount() {
        return count;
    }

    public com.vivo.mobilead.model.ReportType.ReportEvent getAdInfo() {
        return adInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getCode() {
        return code;
    }

    public long getDuration() {
        return duration;
    }

    public String getExtra() {
        // A null or empty `extra` both come back as "", so callers can append the result without a
        // null check; `toString` still prints the raw field.
        if (TextUtils.isEmpty(extra)) {
            return "";
        }
        return extra;
    }

    public String getPkg() {
        return pkg;
    }

    // Applies every non-empty parameter value to the given URL.
    public static String fillParams(String url, Map<String, String> params) {
        // A null map returns the URL untouched. Entries are applied in `keySet` iteration order,
        // so the order can vary with the map implementation.
        if (params == null) {
            return url;
        }
        for (String key: params.keySet()) {
            String value = params.get(key);
            // Null or empty values are skipped. For example, {"a":"1","b":""} adds only "a" to the
            // URL.
            if (!TextUtils.isEmpty(value)) {
                url = UrlParams.withParam(url, key, value);
            }
        }
        return url;
    }

    @Override
    public String toString() {
        // Each label is decoded at call time and joined with its field. String fields are wrapped
        // in single quotes, and null fields print as "null".
        return StringDecoder.decode(new byte[]{}, 137) + duration +
                StringDecoder.decode(new byte[]{}, 61) + pkg + "'" +
                TextDecoder.decode(new byte[]{}, 138) + time +
                StringDecoder.decode(new byte[]{}, 180) + count +
                StringDecoder.decode(new byte[]{}, 125) + code +
                TextDecoder.decode(new byte[]{}, 229) + slot + "'" +
                StringDecoder.decode(new byte[]{}, 88) + title + "'" +
                StringDecoder.decode(new byte[]{}, 92) + desc + "'" +
                StringDecoder.decode(new byte[]{}, 144) + icon + "'" +
                StringDecoder.decode(new byte[]{}, 59) + pos +
                StringDecoder.decode(new byte[]{}, 59) + flag +
                StringDecoder.decode(new byte[]{}, 209) + tag + "'" +
                StringDecoder.decode(new byte[]{}, 163) + extra + "'}";
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPos() {
        return pos;
    }

    public void setAdInfo(com.vivo.mobilead.model.ReportType.ReportEvent adInfo) {
        this.adInfo = adInfo;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getFlag() {
        return flag;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getSlot() {
        return slot;
    }
}
