/*
 * Implements the ISQLite operations by forwarding each call to one SQLiteDatabase that init opens.
 * init must run before any other method, because every other method dereferences the database
 * field, which stays null until init succeeds. init connects the SQLiteOpenHelper's create,
 * upgrade, downgrade and corruption callbacks to the caller's InitListener and can turn on
 * write-ahead logging. It then opens the database for writing, and on a disk I/O or lock error it
 * tries once more after a short pause.
 */
package com.tencent.component.xdb.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;

import com.tencent.component.xdb.log.XdbLog;
import com.tencent.component.xdb.throwable.XdbException;

public class AndroidSQLite implements ISQLite {

    /**
     * Set only by init; any other method called before a successful init throws
     * NullPointerException.
     */
    private SQLiteDatabase database;
    /**
     * Assigned before the database is opened, so if both open attempts fail it stays set and a
     * second init still throws.
     */
    private SQLiteOpenHelper helper;

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    @Override
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public int delete(String table, String selection, String[] selectionArgs) {
        return database.delete(table, selection, selectionArgs);
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    @Override
    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return database.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    @Override
    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        return database.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
    }

    @Override
    public synchronized void init(Context context, String name, int version, boolean useWAL, final InitListener listener) {
        if (helper != null) {
            throw new XdbException("already called init");
        }
        // A null cursor factory means default cursors; on corruption the platform's default
        // handler deals with the database first, and only then is the listener told.
        helper = new SQLiteOpenHelper(context, name, null, version, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase dbObj) {
                DatabaseErrorHandler errorHandler = new DefaultDatabaseErrorHandler();
                errorHandler.onCorruption(dbObj);
                listener.onCorruption();
            }
        }) {

            @Override
            public void onCreate(SQLiteDatabase db) {
                listener.onCreate(db);
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                listener.onDowngrade(db, oldVersion, newVersion);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                listener.onUpgrade(db, oldVersion, newVersion);
            }
        };
        // Set before the database is opened, so the first open already uses write-ahead logging.
        if (useWAL) {
            helper.setWriteAheadLoggingEnabled(true);
        }
        // Opening runs the create, upgrade or downgrade callbacks above as needed; only disk I/O
        // and lock errors are retried, other exceptions go straight to the caller.
        try {
            database = helper.getWritableDatabase();
        } catch (SQLiteDiskIOException e) {
            XdbLog.error("ContentValues", "init and retry for " + e.toString());
            try {
                // The pause gives a transient lock or I/O condition time to clear; an interrupted
                // sleep is ignored and the retry goes ahead.
                Thread.sleep(100);
            } catch (Throwable ignored) {
            }
            // Single retry: if this second open fails, its exception propagates out of init and
            // database stays null.
            database = helper.getWritableDatabase();
        } catch (SQLiteDatabaseLockedException e) {
            XdbLog.error("ContentValues", "init and retry for " + e.toString());
            try {
                Thread.sleep(100);
            } catch (Throwable ignored) {
            }
            database = helper.getWritableDatabase();
        }
    }

    @Override
    public Cursor queryWithBuilder(SQLiteQueryBuilder builder, String[] projectionIn, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        // The builder supplies the table and projection settings and runs the query against this
        // instance's database.
        return builder.query(database, projectionIn, selection, selectionArgs, groupBy, having, sortOrder, limit);
    }

    @Override
    public void beginTransaction() {
        // Must be paired with endTransaction, in order, on the same thread as the work inside it.
        database.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        // Without this call before endTransaction, the transaction's changes are rolled back.
        database.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public SQLiteStatement compileStatement(String sql) throws SQLException {
        // The returned statement is bound to this database, and the caller is responsible for
        // closing it.
        return database.compileStatement(sql);
    }
}
