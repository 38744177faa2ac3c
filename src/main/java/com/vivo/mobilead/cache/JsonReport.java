/*
 * Collects four strings describing a report and turns them into a `JSONObject` on demand.
 * `summary` and `detail` default to "", while `sourceId` and `sourceName` stay null until set.
 */
package com.vivo.mobilead.cache;

import game.core.common.ui.util.Logger2;

import org.json.JSONObject;

import guard.runtime.strings.decode.codec.TextDecoder;
import guard.runtime.strings.decode.codec.StringDecoder;

public class JsonReport {

    private String summary = "";
    private String detail = "";
    private String sourceId;
    private String sourceName;

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            // In Android's `JSONObject`, putting a null value removes the key, so an unset source
            // id or name is left out of the object.
            json.put(TextDecoder.decode(new byte[]{}, 211), sourceId);
            json.put(StringDecoder.decode(new byte[]{}, 119), sourceName);
            json.put(TextDecoder.decode(new byte[]{}, 147), summary);
            json.put(TextDecoder.decode(new byte[]{}, 78), detail);

            return json;
        } catch (Exception e) {
            Logger2.error(TextDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 91) + e);
        }
        return null;
    }

}
