package com.qq.e.comm.plugin.report;

import org.json.JSONException;
import org.json.JSONObject;

/* Stand-in for the GDT plugin's report parameters (not in the tree): only the members that the plugin utilities call. */
public class ReportEvent {
    private final JSONObject params = new JSONObject();

    public ReportEvent put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
