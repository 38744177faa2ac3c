/*
 * Keeps cache records in a local SQLite database behind the RecordStore interface, one row per
 * key. findRecord reads a row into a CacheRecord, and save and touch both look the key up first
 * and then update the existing row or insert a new one. toContentValues and readRecord convert
 * between records and rows, and both find columns by name. Read failures are swallowed and come
 * back as null, which sends save and touch down their insert path.
 */
package com.vivo.mobilead.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.cache.CacheRecord;
import com.vivo.mobilead.cache.Validator;

import java.util.Objects;

import ads.guard.strings.codec.runtime.StringDecoder;
import ads.guard.strings.codec.runtime.StringDecoder2;

public class CacheDbHelper extends SQLiteOpenHelper implements RecordStore {


    /**
     * Five-name projection passed to every query; readRecord finds columns by name, so the order
     * here does not matter.
     */
    private static final String[] columns = {
            StringDecoder2.decode(new byte[]{}, 9),
            StringDecoder2.decode(new byte[]{}, 83),
            StringDecoder2.decode(new byte[]{}, 149),
            StringDecoder2.decode(new byte[]{}, 15),
            StringDecoder2.decode(new byte[]{}, 1),
    };


    public CacheDbHelper(Context context) {
        // A null factory selects the default cursor factory; the version is 1, so onUpgrade runs
        // only once this number is raised.
        super(context, StringDecoder2.decode(new byte[]{}, 115), null, 1);
        Validator.requireNonNull(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Objects.requireNonNull(db);
        // Runs once, when the database file is first created, and executes a single schema
        // statement.
        db.execSQL(StringDecoder.decode(new byte[]{}, 163));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    @Override
    public CacheRecord findRecord(String key) {
        Objects.requireNonNull(key);
        Cursor cursor = null;
        CacheRecord record = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            String selection = StringDecoder.decode(new byte[]{}, 48);
            cursor = db.query(StringDecoder.decode(new byte[]{}, 196), columns, selection, new String[]{key}, null, null, null);
            // Only the first matching row is read; any further rows for the same key are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                record = readRecord(cursor);
            }
        } catch (Exception e) {
            String tag = StringDecoder.decode(new byte[]{}, 151) + e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return record;
    }

    @Override
    public void save(String key, CacheRecord record) {
        Validator.validate(key, record);
        CacheRecord old = findRecord(key);
        if (old != null) {
            // entry exists, will update
            record.accessTime = old.accessTime;
            ContentValues values = toContentValues(record);
            SQLiteDatabase db = getWritableDatabase();
            String whereClause = StringDecoder2.decode(new byte[]{}, 5);
            String[] whereArgs = new String[]{key};
            db.update(StringDecoder2.decode(new byte[]{}, 193), values, whereClause, whereArgs);
        } else {
            // entry does not exist, will insert
            ContentValues values = toContentValues(record);
            SQLiteDatabase db = getWritableDatabase();
            db.insert(StringDecoder.decode(new byte[]{}, 223), null, values);
        }
    }

    /**
     * No separate key value is put; in touch the key travels in the path slot of the placeholder
     * record.
     */
    private ContentValues toContentValues(CacheRecord record) {
        ContentValues values = new ContentValues();
        String column = StringDecoder.decode(new byte[]{}, 116);
        values.put(column, record.path);
        String column1 = StringDecoder2.decode(new byte[]{}, 230);
        values.put(column1, record.length);
        String column2 = StringDecoder.decode(new byte[]{}, 250);
        values.put(column2, record.eTag);
        String column3 = StringDecoder2.decode(new byte[]{}, 32);
        values.put(column3, record.accessTime);
        return values;
    }

    private CacheRecord readRecord(Cursor cursor) {
        String path = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 162)));
        long length = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 10)));
        String eTag = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 66)));
        // Read back into the fourth constructor slot, which toContentValues writes from
        // accessTime.
        long lastModified = cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, 95)));
        return new CacheRecord(path, length, eTag, lastModified);
    }

    @Override
    public CacheRecord touch(String key, long accessTime) {
        // findRecord catches its own errors, so this call stays outside the try.
        final CacheRecord record = findRecord(key);
        try {
            if (record == null) {
                // entry does not exist, will insert
                CacheRecord armData = new CacheRecord(key, 0L, "", accessTime);
                ContentValues values = toContentValues(armData);
                SQLiteDatabase db = getWritableDatabase();
                db.insert(StringDecoder2.decode(new byte[]{}, 45), null, values);
            } else {
                // entry exists, will update
                record.accessTime = accessTime;
                ContentValues values = toContentValues(record);
                SQLiteDatabase db = getWritableDatabase();
                String whereClause = StringDecoder.decode(new byte[]{}, 72);
                String[] whereArgs = new String[]{key};
                db.update(StringDecoder.decode(new byte[]{}, 123), values, whereClause, whereArgs);
            }
        } catch (Exception e) {
            String tag = e.getMessage();
        }
        // Returns the record found before the write: null when a row was just inserted, otherwise
        // the same object with its new access time.
        return record;
    }

    @Override
    public void closeStore() {
        // Closes any database this helper has open; a later find, save or touch opens it again.
        close();
    }
}
