/*
 * Wraps an OkHttpClient, built with timeouts from ClientConfig and direct connections with no
 * proxy, and runs GET and POST requests through it. getInstance hands out one shared manager.
 * Synchronous calls return an HttpResult whose fields start at code 500 and an empty body, so a
 * request that throws before a response arrives comes back with those defaults rather than an
 * exception. The POST helpers pick a media type and pass the body to postRequestBody, which reads
 * the reply as text, or to postRequestBodyForBytes, which reads it as raw bytes. getAsync instead
 * hands its result to a handler from OkHttp's callback thread.
 */
package app.log.core.client.net;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.core.text.codec.strings.StringDecoder;
import app.core.text.codec.strings.StringDecoder2;
import game.core.common.ui.util.Logger2;

public class HttpClientManager {
	public static String TAG = HttpClientManager.class.getSimpleName();

	public static ReentrantLock lock = new ReentrantLock();
	public static HttpClientManager instance = null;
	public OkHttpClient client;
	public ClientConfig config;

	/**
	 * Code given to async handlers when a call fails without any HTTP response; it lies outside
	 * the range of HTTP status codes.
	 */
	public static int ERROR_CODE = -1;

	/**
	 * Any exception while building the config or client is swallowed, which leaves client null for
	 * later calls.
	 */
	public HttpClientManager() {
		try {
			config = new ClientConfig();
			client = new OkHttpClient.Builder()
					.connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
					.readTimeout(config.readTimeout, TimeUnit.SECONDS)
					.writeTimeout(config.writeTimeout, TimeUnit.SECONDS).proxy(Proxy.NO_PROXY).build();
		} catch (Exception e) {
		}

	}

	public static String getTag() {
		return TAG;
	}

	/**
	 * Creates the shared instance lazily; the second null check under the lock stops two threads
	 * that both saw null from each building a client.
	 */
	public static HttpClientManager getInstance() {
		if (instance == null) {
			lock.lock();
			if (instance == null) {
				instance = new HttpClientManager();
			}
			lock.unlock();
		}
		return instance;
	}

	/**
	 * The reply is read as bytes into HttpResult.bytes, unlike postBytesAsText, which also sends a
	 * byte body but keeps the reply as a string.
	 */
	public HttpResult postBytes(String url, byte[] body) {
		return postRequestBodyForBytes(url,
				RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[] {}, 84)), body));

	}

	public HttpResult postText(String url, String text) {
		return postRequestBody(url,
				RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[] {}, 169)), text));
	}

	/**
	 * Returns at once. The handler gets code -1 and the exception message on a network failure, or
	 * the status, message and body text otherwise. With a null callback the response body is never
	 * read.
	 */
	public void getAsync(String url, Map<String, String> params, HttpUtils.ResponseHandler callback, String tag) {
		try {
			Request request = new Request.Builder().url(buildUrl(url, params)).tag(tag).get().build();
			final HttpResult result = new HttpResult();
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					Logger2.logTrace(getTag(), StringDecoder.decode(new byte[] {}, 176) + e.toString());
					if (callback != null) {
						result.setCode(ERROR_CODE);
						result.setMessage(e.getMessage());
						callback.onResult(result);
					}
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					Logger2.logTrace(getTag(), StringDecoder.decode(new byte[] {}, 180) + response.toString());
					if (callback != null) {
						result.setCode(response.code());
						result.setMessage(response.message());
						result.setBody(response.body().string());
						callback.onResult(result);
					}
				}
			});
		} catch (Exception e) {
			// Errors while building the request, such as an invalid URL from buildUrl, are only
			// printed, and the handler is never called.
			e.printStackTrace();
		}
	}

	public HttpResult get(String url, Map<String, String> params) {
		Request request = new Request.Builder().url(buildUrl(url, params)).get().build();
		HttpResult result = new HttpResult();
		// If execute or reading the body throws, the result keeps whatever was already set. For
		// example, a network error leaves code 500 and an empty body.
		try {
			Response response = client.newCall(request).execute();
			result.setCode(response.code());
			result.setMessage(response.message());
			result.setBody(response.body().string());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public HttpResult postBytesAsText(String url, byte[] body) {
		return postRequestBody(url,
				RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[] {}, 110)), body));
	}

	public HttpResult postRequestBody(String url, RequestBody body) {
		Logger2.logTrace(TAG, StringDecoder2.decode(new byte[] {}, 177) + url + StringDecoder.decode(new byte[] {}, 78)
				+ body.toString());
		Request request = new Request.Builder().url(url).post(body).build();
		HttpResult result = new HttpResult();
		try {
			Response response = client.newCall(request).execute();
			result.setCode(response.code());
			result.setMessage(response.message());
			result.setBody(response.body().string());
		} catch (Exception e) {
			// Failures here are logged at debug level instead of printed, and the partly filled
			// result is still returned.
			Logger2.logDebug(TAG, e.getMessage());
		}

		return result;
	}

	public HttpResult postRequestBodyForBytes(String url, RequestBody body) {
		Logger2.logTrace(TAG, StringDecoder.decode(new byte[] {}, 100) + url
				+ StringDecoder2.decode(new byte[] {}, 156) + body.toString());
		Request request = new Request.Builder().url(url).post(body).build();
		HttpResult result = new HttpResult();
		try {
			Response response = client.newCall(request).execute();
			result.setCode(response.code());
			result.setMessage(response.message());
			result.setBytes(response.body().bytes());
		} catch (Exception e) {
			Logger2.logDebug(TAG, e.getMessage());
		}

		return result;
	}

	/**
	 * Returns url unchanged when params is null. The first entry gets its own separator only if
	 * url lacks a marker string, and every other entry gets a second separator. For example, two
	 * params on a url without the marker give url, sep1, k1, joiner, v1, sep2, k2, joiner, v2.
	 * Entries follow the map's iteration order, and keys and values are appended without encoding.
	 */
	public final String buildUrl(String url, Map<String, String> params) {
		if (null == params) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		boolean isFirstAppendSep = true;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (isFirstAppendSep && !url.contains(StringDecoder.decode(new byte[] {}, 5))) {
				sb.append(StringDecoder.decode(new byte[] {}, 162));
				sb.append(entry.getKey());
				sb.append(StringDecoder2.decode(new byte[] {}, 197));
				sb.append(entry.getValue());
				isFirstAppendSep = false;
				continue;
			}
			sb.append(StringDecoder2.decode(new byte[] {}, 45));
			sb.append(entry.getKey());
			sb.append(StringDecoder.decode(new byte[] {}, 19));
			sb.append(entry.getValue());
		}
		return sb.toString();
	}

	/**
	 * A plain GET; the null params make buildUrl return url unchanged.
	 */
	public HttpResult getPlain(String url) {
		return get(url, null);
	}
}
