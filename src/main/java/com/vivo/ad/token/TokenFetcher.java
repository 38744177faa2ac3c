/*
 * Asks a content provider, through ContentResolver.call, for token data and saves any refresh
 * interval and maximum age it returns into the TokenStore. requestToken creates a random token,
 * stores it with the current time, queues the query on a single background worker and returns the
 * token without waiting. fetch runs the query on the calling thread. Failures are only logged, so
 * the stored intervals then stay as they were.
 */
package com.vivo.ad.token;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import ads.internal.text.codec.decoder.StringDecoder2;
import ads.internal.text.codec.decoder.StringDecoder3;

public class TokenFetcher {
    private static ExecutorService executor;

    public static void fetch(Context context, String token, TokenStore tokenStore) {
        queryAndStore(context, token, tokenStore);
    }

    private static void queryAndStore(Context context, String token, TokenStore tokenStore) {
        // Stays true when the provider gave no reply or failed before the reply was parsed
        boolean noData = true;
        try {
            Uri uri = Uri.parse(StringDecoder3.timer(new byte[]{}, 67));
            Bundle param = new Bundle();
            param.putString(StringDecoder2.timer(new byte[]{}, 111), token);

            ContentResolver provider = context.getContentResolver();
            Bundle result = provider.call(uri, StringDecoder3.timer(new byte[]{}, 23), null, param);
            if (result != null) {
                String tokenJson = result.getString(StringDecoder3.timer(new byte[]{}, 110));
                AdLog.info(StringDecoder2.timer(new byte[]{}, 211), StringDecoder3.timer(new byte[]{}, 189) + tokenJson);

                if (!TextUtils.isEmpty(tokenJson)) {
                    noData = false;
                    try {
                        JSONObject json = new JSONObject(tokenJson);
                        int errorCode = json.optInt(StringDecoder2.timer(new byte[]{}, 70));
                        String errorMsg = json.optString(StringDecoder2.timer(new byte[]{}, 13));
                        // optLong gives -1 when the key is absent, and saveIntervals treats that
                        // as nothing to store.
                        long tokenRefreshInterval = json.optLong(StringDecoder3.timer(new byte[]{}, 37), -1);
                        long tokenMaxAge = json.optLong(StringDecoder2.timer(new byte[]{}, 175), -1);
                        // Saved whatever errorCode holds; errorCode is read only for the log line.
                        tokenStore.saveIntervals(tokenRefreshInterval, tokenMaxAge);
                        AdLog.info(StringDecoder2.timer(new byte[]{}, 233), StringDecoder2.timer(new byte[]{}, 178) + errorCode + StringDecoder2.timer(new byte[]{}, 150) + errorMsg + StringDecoder3.timer(new byte[]{}, 27) + tokenRefreshInterval + StringDecoder3.timer(new byte[]{}, 195) + tokenMaxAge);
                    } catch (JSONException e) {
                        AdLog.error(StringDecoder3.timer(new byte[]{}, 205), StringDecoder2.timer(new byte[]{}, 65), e);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the URI, the resolver or the provider call lands here and is only
            // logged.
            AdLog.error(StringDecoder2.timer(new byte[]{}, 9), StringDecoder3.timer(new byte[]{}, 123), e);
        }

        // Reached for a null reply, an empty string or a thrown call; a JSON parse error has
        // already cleared noData.
        if (noData) {
            AdLog.info(StringDecoder2.timer(new byte[]{}, 196), StringDecoder2.timer(new byte[]{}, 144));
        }
    }

    public static String requestToken(final Context context, final TokenStore store, final long currentTime) {
        // Non-negative except for Integer.MIN_VALUE, whose absolute value stays negative; e.g. a
        // nextInt() of -42 gives "42".
        final String token = Integer.toString(Math.abs(new Random().nextInt()));
        // Stored before the query is queued, so it is kept even if the query later fails.
        store.saveToken(token, currentTime);

        if (executor == null) {
            // At most one thread, so queued fetches run one at a time in order; the idle worker
            // ends after three seconds.
            executor = new ThreadPoolExecutor(0, 1, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                fetch(context, token, store);
            }
        });
        return token;
    }
}
