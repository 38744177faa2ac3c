/*
 * Keeps one app-wide store of ad records in SQLite and runs every write on a single background
 * handler thread. After getInstance, init must be called once to create the database helper and
 * start the worker thread; until then update, delete and insert return without doing anything.
 * Each posted task gets the shared database through openDatabase and gives it back through release
 * in a finally block, so the reference count decides when the connection is really closed.
 * Failures inside a task are logged and swallowed, never passed back to the caller.
 */
package com.vivo.mobilead.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.atomic.AtomicInteger;

import ads.support.text.strings.CipherUtil.StringDecoder;
import ads.support.text.strings.CipherUtil.TextDecoder;

public class CacheManager {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile CacheManager instance;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private HandlerThread handlerThread;
    private Handler handler;
    // Number of pending users of the shared database; it is closed when this drops to zero.
    private AtomicInteger refCount = new AtomicInteger();

    /**
     * Creates the one instance lazily; the outer check skips locking once it exists, and the inner
     * check stops two racing threads from both constructing it.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }

        return instance;
    }

    /**
     * Uses the application context so the helper holds no reference to an activity. Calling this
     * again replaces the helper, thread and handler with new ones.
     */
    public synchronized void init(Context context) {
        dbHelper = new DatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(TextDecoder.decode(new byte[]{}, 5));
        handlerThread.start();
        // The handler is bound to the worker's looper, so posted tasks run one at a time, in
        // posting order, on that thread.
        handler = new Handler(handlerThread.getLooper());
    }

    public void update(final AdRecord record) {
        // Copies the field into a local so the null check and the post use the same handler.
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Null is checked inside the task, so a null record returns before touching the
                // database or the reference count.
                if (record == null) {
                    return;
                }
                String tag = StringDecoder.decode(new byte[]{}, 108);
                SQLiteDatabase db = null;
                try {
                    Logger.d(tag, StringDecoder.decode(new byte[]{}, 144) + record.getPkg() + StringDecoder.decode(new byte[]{}, 118) + record.getSlot() + StringDecoder.decode(new byte[]{}, 238) + record.getDuration() + StringDecoder.decode(new byte[]{}, 180) + record.getCode());
                    db = openDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put(TextDecoder.decode(new byte[]{}, 22), record.getCode());
                    // Rows are matched by the record's duration value, which insert sets to the
                    // row id SQLite returned for that record.
                    String whereClause = TextDecoder.decode(new byte[]{}, 0) + record.getDuration();
                    // rxCount is the number of rows changed; only whether it is above zero is
                    // logged.
                    int rxCount = db.update(StringDecoder.decode(new byte[]{}, 77), cv, whereClause, null);
                    Logger.d(TextDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 240) + record.getDuration() + TextDecoder.decode(new byte[]{}, 27) + (rxCount > 0));
                } catch (Exception e) {
                    Logger.w(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 225) + e);
                } finally {
                    // Runs whether the update succeeded or threw, balancing the increment made in
                    // openDatabase.
                    release();
                }
            }
        });
    }

    public void delete(final AdRecord record) {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (record == null) {
                    return;
                }
                String tag = TextDecoder.decode(new byte[]{}, 106);
                SQLiteDatabase db = null;
                try {
                    Logger.d(tag, TextDecoder.decode(new byte[]{}, 227) + record.getPkg() + TextDecoder.decode(new byte[]{}, 43) + record.getSlot() + StringDecoder.decode(new byte[]{}, 52) + record.getDuration() + StringDecoder.decode(new byte[]{}, 64) + record.getCode());
                    db = openDatabase();
                    ContentValues cv = new ContentValues();
                    cv.put(StringDecoder.decode(new byte[]{}, 131), 2);
                    // Uses the same duration-based match as update, so it targets the row that
                    // insert created for this record.
                    String whereClause = StringDecoder.decode(new byte[]{}, 110) + record.getDuration();
                    int rxCount = db.delete(TextDecoder.decode(new byte[]{}, 69), whereClause, null);
                    Logger.d(TextDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 186) + record.getDuration() + TextDecoder.decode(new byte[]{}, 162) + (rxCount > 0));
                } catch (Exception e) {
                    Logger.w(StringDecoder.decode(new byte[]{}, 121), TextDecoder.decode(new byte[]{}, 47) + e);
                } finally {
                    release();
                }
            }
        });
    }

    public void insert(final AdRecord record) {
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The key is built and logged before the null check, so even a null record
                // produces this log line.
                String key = TextDecoder.decode(new byte[]{}, 248) + System.currentTimeMillis();
                Logger.e(StringDecoder.decode(new byte[]{}, 67), key);
                if (record == null) {
                    return;
                }
                String tag = TextDecoder.decode(new byte[]{}, 57);
                SQLiteDatabase db = null;
                try {
                    Logger.e(tag, StringDecoder.decode(new byte[]{}, 0) + record.getPkg() + TextDecoder.decode(new byte[]{}, 107) + record.getSlot() + TextDecoder.decode(new byte[]{}, 35) + record.getIcon());
                    db = openDatabase();
                    // SQLiteDatabase.insert returns the new row id, or -1 on failure; that value
                    // is stored as the record's duration so later update and delete calls can find
                    // the row.
                    long dur = db.insert(TextDecoder.decode(new byte[]{}, 187), null, toContentValues(record));
                    record.setDuration(dur);
                    Logger.e(TextDecoder.decode(new byte[]{}, 105), TextDecoder.decode(new byte[]{}, 183) + System.currentTimeMillis());
                } catch (Exception e) {
                    Logger.w(StringDecoder.decode(new byte[]{}, 202), TextDecoder.decode(new byte[]{}, 87) + e);
                } finally {
                    release();
                }
            }


        });
    }


    /**
     * Copies the record's fields into column values for insert; the icon column is added only for
     * a non-empty icon, so a null or empty icon leaves that column out of the insert.
     */
    private ContentValues toContentValues(AdRecord record) {
        ContentValues values = new ContentValues();

        String pkg = record.getPkg();
        values.put(TextDecoder.decode(new byte[]{}, 249), pkg);

        Integer monitor = record.getCount();
        values.put(TextDecoder.decode(new byte[]{}, 205), monitor);

        Long monitorTime = record.getTime();
        values.put(StringDecoder.decode(new byte[]{}, 128), monitorTime);

        Integer code = record.getCode();
        values.put(TextDecoder.decode(new byte[]{}, 192), code);

        String uuid = record.getSlot();
        values.put(StringDecoder.decode(new byte[]{}, 72), uuid);

        String title = record.getTitle();
        values.put(StringDecoder.decode(new byte[]{}, 117), title);

        String desc = record.getDesc();
        values.put(TextDecoder.decode(new byte[]{}, 32), desc);

        Integer pos = record.getPos();
        values.put(StringDecoder.decode(new byte[]{}, 179), pos);

        Integer flag = record.getFlag();
        values.put(TextDecoder.decode(new byte[]{}, 119), flag);

        if (!TextUtils.isEmpty(record.getIcon())) {
            String iconPath = record.getIcon();
            values.put(StringDecoder.decode(new byte[]{}, 223), iconPath);
        }

        return values;
    }

    /**
     * Gives back one use of the shared database. With two tasks holding it, the count goes from 2
     * to 1 with no close, then from 1 to 0, which closes it and clears the field so the next
     * openDatabase opens a fresh connection.
     */
    private synchronized void release() {
        if (dbHelper == null) {
            Logger.e(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 242));
            return;

        }
        // With no open database the count is left as it is.
        if (database == null) {
            Logger.e(StringDecoder.decode(new byte[]{}, 229), TextDecoder.decode(new byte[]{}, 96));
            return;
        }
        // Any exception from closing is ignored, so it never reaches the task that called release.
        try {
            if (refCount.decrementAndGet() == 0) {
                database.close();
                database = null;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Only the caller that moves the count from 0 to 1 opens the database; later callers share the
     * same object until the count returns to zero.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (dbHelper == null) {
            Logger.e(TextDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 121));
            return null;
        }

        if (refCount.incrementAndGet() == 1) {
            try {
                database = dbHelper.getWritableDatabase();
            } catch (RuntimeException e) {
                // Undoes the increment when opening fails so the count stays accurate; the
                // caller's release then finds no database and does not decrement a second time.
                refCount.decrementAndGet();
                throw e;
            }
        }
        return database;
    }

}
