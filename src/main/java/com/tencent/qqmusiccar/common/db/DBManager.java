package com.tencent.qqmusiccar.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * Owns the one SQLite database that holds the older tables (songs, folders, folder songs, user
 * info, local media). Opened once by {@link #init(Context)}; the table classes get their handles
 * here.
 */
public final class DBManager {

    private static final String TAG = "DBManager";
    private static final String DB_NAME = "qqmusiccar.db";
    /**
     * The start-up steps compare the stored db version with this one.
     */
    private static final int DB_VERSION = 9;

    private static DBHelper sHelper;
    private static volatile boolean sUpgrading = false;

    private DBManager() {
    }

    /**
     * Opens (and creates or upgrades) the database. Later calls reuse the open helper.
     */
    public static void init(Context context) {
        getHelper(context).getWritableDatabase();
    }

    /**
     * True while an upgrade of the database schema is running.
     */
    public static boolean isUpgrading() {
        return sUpgrading;
    }

    public static SQLiteDatabase getWritableDatabase(Context context) {
        return getHelper(context).getWritableDatabase();
    }

    public static SQLiteDatabase getReadableDatabase(Context context) {
        return getHelper(context).getReadableDatabase();
    }

    public static synchronized void close() {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
    }

    private static synchronized DBHelper getHelper(Context context) {
        if (sHelper == null) {
            sHelper = new DBHelper(context.getApplicationContext());
        }
        return sHelper;
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            MLog.i(TAG, "[onCreate] version " + DB_VERSION);
            createTables(db);
        }

        /**
         * The old tables are caches that the app rebuilds, so an upgrade drops and recreates them.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            MLog.i(TAG, "[onUpgrade] " + oldVersion + " -> " + newVersion);
            sUpgrading = true;
            try {
                dropTables(db);
                createTables(db);
            } finally {
                sUpgrading = false;
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onUpgrade(db, oldVersion, newVersion);
        }

        private static void createTables(SQLiteDatabase db) {
            db.execSQL(SongTable.getCreateTableSql());
            db.execSQL(FolderTable.getCreateTableSql());
            db.execSQL(UserFolderTable.getCreateTableSql());
            db.execSQL(UserInfoTable.getCreateTableSql());
            db.execSQL(LocalMediaTable.getCreateTableSql());
        }

        private static void dropTables(SQLiteDatabase db) {
            db.execSQL(SongTable.getDropTableSql());
            db.execSQL(FolderTable.getDropTableSql());
            db.execSQL(UserFolderTable.getDropTableSql());
            db.execSQL(UserInfoTable.getDropTableSql());
            db.execSQL("DROP TABLE IF EXISTS User_Local_Media_table");
        }
    }
}
