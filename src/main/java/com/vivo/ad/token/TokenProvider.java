/*
 * Returns the stored token while it is young enough, starting a background fetch for fresh
 * intervals once it passes the refresh interval, and otherwise issues a new token through
 * TokenFetcher. The method is synchronized on the class, so concurrent callers run their reads and
 * writes of the store one after another.
 */
package com.vivo.ad.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ads.internal.text.codec.decoder.StringDecoder2;
import ads.internal.text.codec.decoder.StringDecoder3;

public class TokenProvider {
    public static synchronized String getToken(Context context, SharedPreferences prefs) {
        TokenStore store = TokenStore.from(context, prefs);

        long currentTime = System.currentTimeMillis();
        String token = store.getToken();
        long tokenTime = store.getTokenTime();
        // Age in seconds; abs also counts a stored time ahead of now, e.g. a time stored 10,000 ms
        // ahead gives 10.
        long tokenAge = Math.abs(currentTime - tokenTime) / 1000;

        // With the default max age of 28,800 s, a token aged 30,000 s fails this test and a new
        // one is requested.
        boolean isValid = !TextUtils.isEmpty(token) && tokenAge <= store.getMaxAge();
        if (isValid) {
            // e.g. an age of 15,000 s passes the default 14,400 s refresh interval, so the same
            // token is returned while a fetch runs.
            boolean refreshAsync = tokenAge > store.getRefreshInterval();
            if (refreshAsync) {
                // The time is written here on the calling thread, before the fetch thread starts.
                store.saveTokenTime(currentTime);
                final String current = token;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        TokenFetcher.fetch(context, current, store);
                    }
                }).start();
                if (AdLog.enabled) {
                    String msg = StringDecoder3.timer(new byte[]{}, 203) + token + StringDecoder2.timer(new byte[]{}, 233)
                            + tokenTime + StringDecoder2.timer(new byte[]{}, 113) + store.getRefreshInterval();
                    AdLog.info(StringDecoder3.timer(new byte[]{}, 8), msg);
                }
                return token;
            } else {
                if (AdLog.enabled) {
                    String msg = StringDecoder3.timer(new byte[]{}, 188) + token + StringDecoder3.timer(new byte[]{}, 33)
                            + tokenTime + StringDecoder2.timer(new byte[]{}, 145) + store.getRefreshInterval();
                    AdLog.info(StringDecoder3.timer(new byte[]{}, 246), msg);
                }
                return token;
            }
        }

        token = TokenFetcher.requestToken(context, store, currentTime);
        if (AdLog.enabled) {
            String msg = StringDecoder3.timer(new byte[]{}, 187) + token + StringDecoder3.timer(new byte[]{}, 244)
                    + tokenTime + StringDecoder2.timer(new byte[]{}, 94) + store.getMaxAge();
            AdLog.info(StringDecoder3.timer(new byte[]{}, 114), msg);
        }
        return token;
    }
}
