/*
 * Reads one identifier string from a content provider. It queries a decoded URI with a decoded
 * selection argument and takes the first row's value in a decoded column. An empty string is
 * returned when the query fails.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import strguard.runtime.text.codec.impl.StringDecoder2;
import strguard.runtime.text.codec.impl.StringDecoder3;

public final class ContentIdSource extends IdSource {
	private Context context;

	public ContentIdSource(Context context) {
		this.context = context;
	}

	@Override
	public final String readId() {
		String verId = "";
		try {
			Uri uri = Uri.parse(StringDecoder2.timer(new byte[]{}, 220));
			Cursor cursor = context.getContentResolver().query(uri, null, null,
					new String[]{StringDecoder3.dbHelper(new byte[]{}, 231)}, null);
			if (cursor != null) {
				cursor.moveToFirst();
				int idx = cursor.getColumnIndex(StringDecoder3.dbHelper(new byte[]{}, 109));
				// When the column is absent, verId keeps its empty initial value.
				if (idx >= 0) {
					verId = cursor.getString(idx);
				}
				// The cursor is closed only when the query returned one.
				cursor.close();
			}
			return verId;
		} catch (Throwable th) {
			return "";
		}
	}
}
