// Replacement for the network library's HttpCacheDb: response cache (key, data, time) in SQLite.
package com.calbedor.mainlib.common.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedor.mainlib.core.AHBaseApplication;

public class HttpCacheDb extends SQLiteOpenHelper {
    private static final String DB_NAME = "ahnet_httpcache.db";
    private static final String TABLE = "httpcache";

    private static HttpCacheDb instance;
    private final Context context;

    private HttpCacheDb(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /** One instance per application context (a new application, e.g. a new test, gets a new one). */
    public static synchronized HttpCacheDb getInstance() {
        Context ctx = AHBaseApplication.getContext();
        if (ctx != null) {
            ctx = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        if (instance == null || instance.context != ctx) {
            instance = new HttpCacheDb(ctx);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, data TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Returns {key, data, time} of the entry, or null when there is none. */
    public synchronized String[] search(String key) {
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"key", "data", "time"}, "key = ?",
                new String[]{key}, null, null, null);
        try {
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1), c.getString(2)} : null;
        } finally {
            c.close();
        }
    }

    /** Stores the entry, replacing one with the same key. */
    public synchronized void add(String key, String data, String time) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("data", data);
        values.put("time", time);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void delete(String key) {
        getWritableDatabase().delete(TABLE, "key = ?", new String[]{key});
    }
}
