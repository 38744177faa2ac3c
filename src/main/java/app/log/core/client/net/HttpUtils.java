/*
 * Wraps the shared HttpClientManager instance for GET and POST calls that return an HttpResult.
 * The constructor calls init, which only calls getInstance so the manager exists before any
 * request. get passes null parameters to getWithParams. post wraps JSON text in a RequestBody and
 * hands it to request, which logs the URL and body before sending.
 */
package app.log.core.client.net;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import app.config.util.text.StringDecoder;
import app.config.util.text.StringDecoder2;

public class HttpUtils {


    public HttpUtils() {
        ClientConfig clientConfig = new ClientConfig();
        init();
    }

    public HttpResult get(String url) {
        return getWithParams(url, null);
    }

    /**
     * Any exception from the manager is caught, and the caller gets a new HttpResult instead of an
     * error.
     */
    public HttpResult getWithParams(final String url, final Map<String, String> params) {
        HttpResult result;
        try {
            result = HttpClientManager.getInstance().get(url, params);
        } catch (Exception ex) {
            result = new HttpResult();
        }
        return result;
    }

    public HttpResult post(String url, String json) {
        RequestBody body = RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 58)), json);
        return request(url, body);
    }

    /**
     * Unlike getWithParams, this method does not catch exceptions from postRequestBody, so they
     * reach the caller.
     */
    public final HttpResult request(final String url, final RequestBody body) {
        Log.i(StringDecoder.decode(new byte[]{}, (int) Long.parseLong("a6", 16)), StringDecoder2.decode(new byte[]{}, (int) Long.parseLong("74", 16)) + url +
                StringDecoder.decode(new byte[]{}, 210) + body.toString());
        return HttpClientManager.getInstance().postRequestBody(url, body);
    }

    public final void init() {
        HttpClientManager.getInstance();
    }

    public interface ResponseHandler {
        void onResult(HttpResult result);
    }
}
