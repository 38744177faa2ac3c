/*
 * Runs one HTTP request on an AsyncTask background thread and reports the outcome through
 * DataLoadListener. doInBackground opens a connection to url and, when params is set, writes it
 * plus one extra pair from MapPairs as a form-encoded or JSON body. It then reads the whole
 * response as text and hands it, as a JSONObject, to the DataCallback parser. Outcomes are
 * reported from the background thread: success through onDataLoadSucceeded, failures through
 * onDataLoadFailed with a LoadError code. Nothing happens while StartupReporter reports itself
 * disabled.
 */
package com.vivo.unionsdk.network;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.unionsdk.core.StartupReporter;
import com.vivo.unionsdk.utils.LogUtils;
import com.vivo.unionsdk.utils.MapPairs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import stringcipher.runtime.codec.text.core.StringDecoder;
import stringcipher.runtime.codec.text.core.StringDecoder2;

public class DataLoadTask extends AsyncTask {

    /**
     * The constructor stores the caller's map itself, and doInBackground may add a pair to it, so
     * the caller's map changes too.
     */
    private HashMap params;
    private String url;
    /**
     * When true, the body is sent as JSON instead of form encoding, and an extra request header is
     * set. It starts false.
     */
    private boolean jsonBody = false;
    private DataCallback parser;
    private DataLoadListener listener;

    public DataLoadTask(HashMap params, String url, DataLoadListener listener, DataCallback parser) {
        this.params = params;
        this.url = url;
        this.listener = listener;
        this.parser = parser;
    }

    /**
     * Builds key=value pairs joined by '&', each part URL-encoded in paramsEncoding. A null value
     * becomes empty and a trailing '&' is left, e.g. {a=1, b=null} gives "a=1&b=&", in the map's
     * iteration order. Returns null if the encoding is unsupported.
     */
    private String encodeParams(Map params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : ((Set<Map.Entry<String, String>>) params.entrySet())) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                String v = entry.getValue();
                encodedParams.append(v == null ? "" : URLEncoder.encode(v, paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            return null;
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Returns before any connection is opened, so the listener is never called.
        if (!StartupReporter.getInstance().isEnabled()) {
            return null;
        }
        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 252));
            // Sets a 5 second connect timeout; no read timeout is set here.
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            if (jsonBody) {
                conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 85));
            }
            if (this.params != null) {
                String[] pair = MapPairs.getExtraPair(this.params);
                String key = null, value = null;
                // The extra pair is used only if the array has at least two elements and both are
                // non-empty. It is put into params before encoding, so it goes into the body.
                if (pair.length > 1) {
                    key = pair[0];
                    value = pair[1];
                }
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    this.params.put(key, value);
                }
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                out.write(jsonBody ? new JSONObject(this.params).toString() : encodeParams(this.params, StringDecoder.decode(new byte[]{}, 183)));
                out.flush();
                out.close();
            }
            int responseCode = conn.getResponseCode();
            // A non-200 status and a missing parser are both reported as code 2, without reading
            // the body.
            if (responseCode != HttpURLConnection.HTTP_OK || parser == null) {
                if (listener != null) {
                    // 2: request failed or no parser to handle the response
                    listener.onDataLoadFailed(new LoadError(2));
                }
                return null;
            }
            in = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StringDecoder2.decode(new byte[]{}, 244)));
            String line;
            StringBuffer result = new StringBuffer();
            // readLine strips line endings, so each line is followed by a decoded separator.
            while ((line = reader.readLine()) != null) {
                result.append(line);
                result.append(StringDecoder2.decode(new byte[]{}, 73));
            }
            // Parse failures, including a body that is not a JSON object, are caught here as code
            // 1, so the outer catch does not report them again as code 0.
            try {
                LoadResult loadResult = parser.parseData(new JSONObject(result.toString()));
                if (listener != null) {
                    listener.onDataLoadSucceeded(loadResult);
                }
            } catch (Exception e) {
                if (listener != null) {
                    // 1: response could not be parsed
                    listener.onDataLoadFailed(new LoadError(1));
                }
                LogUtils.error(StringDecoder2.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 32), e);
            }
        } catch (Exception e) {
            // Connection, writing and reading errors report code 0.
            if (listener != null) {
                // 0: exception while loading
                listener.onDataLoadFailed(new LoadError(0));
            }
            LogUtils.error(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 251), e);
        } finally {
            // Runs on every path. A failure to close the stream reports a failure with a null
            // LoadError, then the connection is disconnected.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                LogUtils.error(StringDecoder2.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 242), e);
                if (listener != null) {
                    listener.onDataLoadFailed(null);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Always returns null; results reach the caller only through the listener.
        return null;
    }
}
