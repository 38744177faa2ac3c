/*
 * Lazily created singleton over a private SharedPreferences file opened from AdManager's context.
 * If that context is null at creation, prefs stays null for the life of the process, and save and
 * clear do nothing.
 */
package com.vivo.mobilead.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager;

import obfuscation.runtime.strings.codec.impl.StringDecoder2;

public class PrefsStore {

	private volatile static PrefsStore instance;

	private SharedPreferences prefs;

	private PrefsStore() {
		if (AdManager.getInstance().getContext() != null) {
			prefs = AdManager.getInstance().getContext().getSharedPreferences(StringDecoder2.decode(new byte[]{}, 157), Context.MODE_PRIVATE);;
		}
	}

	/**
	 * Uses double-checked locking, and the volatile field makes a fully built instance visible to
	 * other threads.
	 */
	public static PrefsStore getInstance() {
		if (instance == null) {
			synchronized (PrefsStore.class) {
				if (instance == null) {
					instance = new PrefsStore();
				}
			}
		}
		return instance;
	}


	public void save(String key, String value) {
		if (prefs == null) {
			return;
		}
		prefs.edit().putString(key, value).commit();
	}

	public void clear() {
		if (prefs == null) {
			return;
		}
		String storedValue = prefs.getString(StringDecoder2.decode(new byte[]{}, 192), "");
		// The write happens only when the value read is non-empty, and it stores an empty string
		// with commit rather than removing an entry.
		if (!TextUtils.isEmpty(storedValue)) {
			prefs.edit().putString(StringDecoder2.decode(new byte[]{}, 194), "").commit();
		}
	}
}
