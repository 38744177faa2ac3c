/*
 * Builds a content URI from a numeric type code, sometimes appending a provider name, then either
 * bulk-inserts rows or reads one string from the first row of a query through the Context's
 * ContentResolver. An unmatched type code or a thrown exception ends in a failure value (false or
 * null) instead of an error reaching the caller. The stored Context is the only shared state.
 */
package com.vivo.mobilead.provider;

import game.core.common.ui.util.Logger2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import protect.strings.runtime.decode.impl.StringDecoder;
import protect.strings.runtime.decode.impl.StringDecoder2;

/**
 * Content Provider 帮助
 */
public class ContentProviderHelper {
    /**
     * Used only to reach the ContentResolver, so it must be non-null before either method runs.
     */
    private Context context;

    public ContentProviderHelper(Context context) {
        this.context = context;
    }

    /**
     * 插入数据组
     */
    public boolean insertValues(int type, String configBusProviderName, ContentValues[] values) {
        Uri uri = null;
        int i = 0;
        // Only types 6 and 7 produce a URI; any other type, e.g. 5, returns false without calling
        // the resolver.
        switch (type) {
        case 6:
            uri = Uri.parse(StringDecoder.decode(new byte[]{}, 39) + configBusProviderName);
            break;
        case 7:
            uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 127) + configBusProviderName);
            break;
        }
        if (uri == null) {
            return false;
        }
        try {
            int result = context.getContentResolver().bulkInsert(uri, values);
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 116) + result);
            // The insert counts as a success when at least one row was inserted: 3 rows gives
            // true, 0 rows gives false.
            if (result != 0) {
                i = 1;
            }
            return i == 1;
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 240));
            return false;
        }
    }


    /**
     * 查询字符数据
     */
    public String queryString(int type, String configBusProviderName) {
        Uri uri = null;
        String result = null;
        // Types 0, 3 and 5 use a fixed URI and ignore configBusProviderName; types 1, 2 and 4
        // append it; any other type returns null.
        switch (type) {
        case 0:
            uri = Uri.parse(StringDecoder.decode(new byte[]{}, 12));
            break;
        case 1:
            uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 163) + configBusProviderName);
            break;
        case 2:
            uri = Uri.parse(StringDecoder.decode(new byte[]{}, 79) + configBusProviderName);
            break;
        case 3:
            uri = Uri.parse(StringDecoder.decode(new byte[]{}, 142));
            break;
        case 4:
            uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 143) + configBusProviderName);
            break;
        case 5:
            uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 103));
            break;
        }
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read; an empty cursor leaves result null.
                if (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 27)));
                }
                return result;
            } else {
                // A null cursor is logged and falls through to return null.
                Logger2.debug(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{52, 73, 88, 120, 104, 80, 97, 89, 117, 78, 117, 117, 51, 75, 47, 65, 115, 112, 76, 55, 105, 75, 106, 71, 115, 57, 43, 122, 110, 43, 50, 73, 47, 73, 110, 55, 108, 81, 61, 61, 10}, 146));
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 208));
        } finally {
            // Runs on every path, including the early return inside the try, so the cursor is
            // always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
