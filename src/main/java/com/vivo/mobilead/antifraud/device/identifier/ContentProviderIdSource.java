/*
 * Reads an identifier string from a content provider whose URI and column name come from
 * StringDecoder2. It yields an empty string when no content resolver is available or the query
 * returns no cursor.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import textguard.runtime.codec.strings.decoder.StringDecoder2;

public final class ContentProviderIdSource extends IdSource {

    private Context context;

    public ContentProviderIdSource(Context context) {
        this.context = context;
    }

    @Override
    public final String readId(){
        String oaid = "";
        // oaid starts empty, so every early exit returns "" rather than null.
        Uri uri = Uri.parse(StringDecoder2.timer(new byte[]{}, 1));
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return oaid;
        }
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            // Only the first row is read. The cursor is moved onto it before the column lookup.
            cursor.moveToNext();
            oaid = cursor.getString(cursor.getColumnIndex(StringDecoder2.timer(new byte[]{}, 144)));
            cursor.close();
        }
        return oaid;
    }
}
