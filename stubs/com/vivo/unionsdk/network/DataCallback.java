package com.vivo.unionsdk.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the answer parser of vivo's union SDK network layer (no registry serves it): it
 * turns a server's JSON answer into a LoadResult.
 */
public abstract class DataCallback {
    public abstract LoadResult parseData(JSONObject data) throws JSONException;
}
