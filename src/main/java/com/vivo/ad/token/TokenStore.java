/*
 * Wraps SharedPreferences to read and write a token, its timestamp and two intervals in seconds,
 * falling back to four and eight hours when nothing is stored. Writes go through apply, so they
 * are queued asynchronously rather than committed before return.
 */
package com.vivo.ad.token;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.internal.text.codec.decoder.StringDecoder2;
import ads.internal.text.codec.decoder.StringDecoder3;

public class TokenStore {
    @NonNull
    private SharedPreferences prefs;

    private TokenStore(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static TokenStore from(Context context, @Nullable SharedPreferences prefs) {
        // A caller-supplied prefs instance wins; null falls back to the shared private one from
        // PrefsHolder.
        SharedPreferences p = (prefs != null ? prefs : PrefsHolder.getPreferences(context));
        return new TokenStore(p);
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    public long getRefreshInterval() {
        return getPrefs().getLong(StringDecoder2.timer(new byte[]{}, 101), 4 * 60 * 60);
    }

    @Nullable
    public String getToken() {
        return getPrefs().getString(StringDecoder2.timer(new byte[]{}, 121), null);
    }

    public long getTokenTime() {
        // 0 when none is stored, which makes any token look very old to TokenProvider.
        return getPrefs().getLong(StringDecoder3.timer(new byte[]{}, 238), 0);
    }

    public void saveIntervals(long refreshInterval, long maxAge) {
        // Non-positive values mean absent (the parser passes -1), so each is written only when
        // above zero, and nothing is edited when both are absent.
        if (refreshInterval <= 0 && maxAge <= 0) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        if (refreshInterval > 0) {
            editor.putLong(StringDecoder3.timer(new byte[]{}, 101), refreshInterval);
        }
        if (maxAge > 0) {
            editor.putLong(StringDecoder2.timer(new byte[]{}, 149), maxAge);
        }
        editor.apply();
    }

    public void saveTokenTime(long time) {
        getPrefs().edit().putLong(StringDecoder3.timer(new byte[]{}, 32), time).apply();
    }

    public long getMaxAge() {
        return getPrefs().getLong(StringDecoder2.timer(new byte[]{}, 86), 8 * 60 * 60);
    }

    /**
     * Both values go through one editor, so they are applied together.
     */
    public void saveToken(String token, long time) {
        getPrefs().edit()
                .putString(StringDecoder3.timer(new byte[]{}, 28), token)
                .putLong(StringDecoder3.timer(new byte[]{}, 37), time)
                .apply();
    }
}
