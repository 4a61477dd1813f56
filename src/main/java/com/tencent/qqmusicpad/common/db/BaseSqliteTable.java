package com.tencent.qqmusicpad.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.HashSet;

/**
 * A table of the pad's local database (the file the scan records' BaseDbTable tables use), handed
 * to the table as the plain SQLiteDatabase. Each table names itself ({@link #getTableName()}) and
 * declares its schema in a public static TABLE_CREATE, run the first time the table is used.
 */
public abstract class BaseSqliteTable {
    private static final String TAG = "BaseSqliteTable";
    private static final String DB_NAME = "qqmusicpad_local.db";
    private static final int DB_VERSION = 1;

    private static SQLiteOpenHelper sHelper;
    private static final HashSet<String> sCreated = new HashSet<String>();

    private final Context context;

    public BaseSqliteTable(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public abstract String getTableName();

    /** The database with this table in it; null when it cannot be opened. */
    protected SQLiteDatabase getSqliteDB() {
        try {
            SQLiteDatabase db = helper(context).getWritableDatabase();
            synchronized (sCreated) {
                if (!sCreated.contains(getTableName())) {
                    db.execSQL((String) getClass().getField("TABLE_CREATE").get(null));
                    sCreated.add(getTableName());
                }
            }
            return db;
        } catch (Exception e) {
            MLog.e(TAG, "open " + getTableName(), e);
            return null;
        }
    }

    private static synchronized SQLiteOpenHelper helper(Context context) {
        if (sHelper == null) {
            sHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // each table creates itself on first use
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper;
    }
}
