// Stand-in for the crash SDK's database (comm.db.DbManager): an SQLite file with the crash table t_cr and the local records; values go in as parameters.
package com.lordaren.fireeye.crash.comm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqmusic.innovation.common.util.UtilContext;

import java.util.ArrayList;
import java.util.List;

public class DbManager {
    /** Told after a change, with the table and the number of rows changed. */
    public interface OnDbChange {
        void onChanged(String table, long rows);
    }

    private static final String TABLE_LOCAL_RECORD = "t_lr";
    private static DbManager instance;
    private final SQLiteOpenHelper helper;

    private DbManager(Context context) {
        helper = new SQLiteOpenHelper(context, "fireeye_crash.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS t_cr (_id INTEGER PRIMARY KEY, _tm INTEGER, _s1 TEXT, _up INTEGER, _me INTEGER, _uc INTEGER, _dt BLOB)");
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LOCAL_RECORD + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _tp INTEGER, _pc TEXT, _th TEXT, _tm INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The database of the app's context (the tree's UtilContext), opened on the first call. */
    public static synchronized DbManager getInstance() {
        if (instance == null) {
            Context context = UtilContext.getContext();
            if (context != null) {
                instance = new DbManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            }
        }
        return instance;
    }

    /** synchronize: whether the call holds the store's lock. */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, boolean synchronize) {
        if (synchronize) {
            synchronized (this) {
                return helper.getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
            }
        }
        return helper.getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public int delete(String table, String where, String[] whereArgs, OnDbChange listener, boolean synchronize) {
        int rows;
        if (synchronize) {
            synchronized (this) {
                rows = helper.getWritableDatabase().delete(table, where, whereArgs);
            }
        } else {
            rows = helper.getWritableDatabase().delete(table, where, whereArgs);
        }
        if (listener != null) {
            listener.onChanged(table, rows);
        }
        return rows;
    }

    /** The row id of the row written, or -1. */
    public long replace(String table, ContentValues values, OnDbChange listener, boolean synchronize) {
        long rowId;
        if (synchronize) {
            synchronized (this) {
                rowId = helper.getWritableDatabase().replace(table, null, values);
            }
        } else {
            rowId = helper.getWritableDatabase().replace(table, null, values);
        }
        if (listener != null) {
            listener.onChanged(table, rowId >= 0 ? 1 : 0);
        }
        return rowId;
    }

    public synchronized List<LocalRecordBean> loadLocalRecord(int type) {
        List<LocalRecordBean> list = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query(TABLE_LOCAL_RECORD, null, "_tp = ?",
                new String[]{String.valueOf(type)}, null, null, null)) {
            while (c.moveToNext()) {
                LocalRecordBean r = new LocalRecordBean();
                r.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                r.type = c.getInt(c.getColumnIndexOrThrow("_tp"));
                r.recordProcess = c.getString(c.getColumnIndexOrThrow("_pc"));
                r.recordThread = c.getString(c.getColumnIndexOrThrow("_th"));
                r.recordTime = c.getLong(c.getColumnIndexOrThrow("_tm"));
                list.add(r);
            }
        }
        return list;
    }

    public synchronized void saveLocalRecord(LocalRecordBean record) {
        ContentValues values = new ContentValues();
        values.put("_tp", record.type);
        values.put("_pc", record.recordProcess);
        values.put("_th", record.recordThread);
        values.put("_tm", record.recordTime);
        record.id = helper.getWritableDatabase().insert(TABLE_LOCAL_RECORD, null, values);
    }

    public synchronized void removeLocalRecord(int type) {
        helper.getWritableDatabase().delete(TABLE_LOCAL_RECORD, "_tp = ?", new String[]{String.valueOf(type)});
    }

    public synchronized void removeLocalRecord(List<LocalRecordBean> records) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (LocalRecordBean r : records) {
            db.delete(TABLE_LOCAL_RECORD, "_id = ?", new String[]{String.valueOf(r.id)});
        }
    }
}
