/*
 * Keeps a local SQLite database through SQLiteOpenHelper, with one table set up when the database
 * is first created and rebuilt when the stored version differs from the requested one. The shorter
 * constructors chain down to the four-argument one, filling in the application context, a database
 * name from a helper call, DATABASE_VERSION and a null cursor factory. Each SQL statement is built
 * by joining strings returned from the imported helper classes with a table name. Upgrade and
 * downgrade both run the drop statement and then onCreate, so stored rows are discarded, and
 * errors in either step are logged rather than thrown.
 */
package com.vivo.mobilead.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import game.core.common.ui.util.Logger2;

import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92;
import u8975u8975u8975u7e92u6b1a.u8975u8070u6b1au8070u7e92.u6b1au7e92u8975u6b1a.u6b1au8070u77d8u6b1au7e92.u6b1au8070u77d8u6b1au7e92.u8975u8070u6b1au8070u7e92_2;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Every other constructor ends here; the database is only opened, and onCreate, onUpgrade or
     * onDowngrade only run, once getWritableDatabase or getReadableDatabase is called.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    /**
     * 默认数据库支持版本
     */
    private static final int DATABASE_VERSION = 4;

    public DatabaseHelper(Context context) {
        // Passing the application context keeps the helper from holding a shorter-lived context,
        // and the two-argument path supplies DATABASE_VERSION.
        this(context.getApplicationContext(),
                u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 104));
    }

    public DatabaseHelper(Context context, String name) {
        // With version 4, a device that has version 3 on disk gets onUpgrade(db, 3, 4) on first
        // open, which rebuilds the table.
        this(context, name, DATABASE_VERSION);
    }

    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    /**
     * tableName is placed between the first fetched fragment and the rest without quoting, so it
     * must be usable as it stands inside the statement.
     */
    private String buildCreateTableSql(String tableName) {
        return u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 36) + tableName + u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 201) +
                u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 244) +
                u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 135) +
                u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 121) +
                u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 129) +
                u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 227) +
                u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 50) + u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 153) +
                u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 54) +
                u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 31) +
                u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 51) +
                u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 161) +
                u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 109) +
                u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 128) +
                u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 121) +
                u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 97) +
                u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 139) +
                u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 170) +
                u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 80) +
                u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 147) + u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 92) + u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 130) + u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 116);
    }

    private String buildDropTableSql(String tableName) {
        // The table name is appended straight after the fetched prefix, and no separator is added
        // here.
        return u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 215) + tableName;
    }

    private void createTables(SQLiteDatabase db) {
        // Errors from execSQL are caught and logged with their message, so onCreate returns
        // normally even if no table was made.
        try {
            db.execSQL(buildCreateTableSql(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 167)));
        } catch (Exception e) {
            Logger2.error(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 66),
                    u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 163) + e.getMessage());
        }

    }

    private void dropTables(SQLiteDatabase db) {
        try {
            db.execSQL(buildDropTableSql(u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 24)));
        } catch (Exception e) {
            Logger2.error(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 70),
                    u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 138) + e.getMessage());
        }

    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            createTables(sqLiteDatabase);
        } catch (Exception e) {
            Logger2.error(u6b1au8070u77d8u6b1au7e92.欚聰矘欚纒(new byte[]{}, 40),
                    u8975u8070u6b1au8070u7e92_2.欚聰矘欚纒(new byte[]{}, 2) + e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For example, stored version 5 with requested version 4 drops the table and recreates it
        // empty.
        if (newVersion < oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stored 3 with requested 4 runs the drop first, so onCreate rebuilds the table from
        // nothing.
        if (newVersion > oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }
}
