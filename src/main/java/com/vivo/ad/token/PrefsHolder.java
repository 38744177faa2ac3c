/*
 * Lazily creates a single private SharedPreferences instance and returns that same instance on
 * every later call.
 */
package com.vivo.ad.token;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import ads.internal.text.codec.decoder.StringDecoder2;

public class PrefsHolder {
    private static volatile SharedPreferences prefs;

    @NonNull
    public static SharedPreferences getPreferences(Context context) {
        // The volatile field lets this unlocked check skip the lock once set, and the second check
        // inside stops two threads both creating it.
        if (prefs == null) {
            synchronized (PrefsHolder.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(StringDecoder2.timer(new byte[]{}, 60), Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }
}
