/*
 * Defines the database layer that callers program against: the create, read, update and delete
 * calls, raw SQL, transactions and compiled statements, plus an init step that opens a named,
 * versioned database. Lifecycle events come back through InitListener. AndroidSQLite backs this
 * with a real SQLite database and ErrorSQLite with no-ops, so either can be supplied where an
 * ISQLite is expected.
 */
package com.tencent.component.xdb.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;

public interface ISQLite {
    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                 String groupBy, String having, String orderBy, String limit);

    int delete(String table, String selection, String[] selectionArgs);

    long insert(String table, String nullColumnHack, ContentValues values);

    void execSQL(String sql);

    long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm);

    int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs,
                             int conflictAlgorithm);

    /**
     * In AndroidSQLite this must come first, exactly once; a second call throws XdbException.
     */
    void init(Context context, String name, int version, boolean useWAL, InitListener listener);

    Cursor queryWithBuilder(SQLiteQueryBuilder builder, String[] projectionIn, String selection,
                            String[] selectionArgs, String groupBy, String having, String sortOrder, String limit);

    /**
     * In AndroidSQLite these run during init while the database opens; onCreate, onUpgrade and
     * onDowngrade receive the database being set up or migrated, while onCorruption receives
     * nothing.
     */
    interface InitListener {
        public void onCorruption();

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

        public void onCreate(SQLiteDatabase db);

        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    SQLiteStatement compileStatement(String sql) throws SQLException;
}
