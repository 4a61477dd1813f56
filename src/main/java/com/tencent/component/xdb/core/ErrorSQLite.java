/*
 * Implements ISQLite with no database behind it. Writes report zero rows or -1, queries and
 * compileStatement return null, and the void methods, init included, do nothing, so the
 * InitListener is never called. Code using it must check cursors and statements for null before
 * using them.
 */
package com.tencent.component.xdb.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;

public class ErrorSQLite implements ISQLite {

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Zero rows affected, the same result a real update gives when nothing matches.
        return 0;
    }

    @Override
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        // No cursor at all; callers must check for null before iterating or closing.
        return null;
    }

    @Override
    public int delete(String table, String selection, String[] selectionArgs) {
        // Reports that no rows were deleted.
        return 0;
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns -1, the value SQLiteDatabase.insert uses for failure, so a caller
        // sees the insert as failed.
        return -1;
    }

    @Override
    public void execSQL(String sql) {
    }

    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        // Same failure value as insert.
        return -1;
    }

    @Override
    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs,
                                    int conflictAlgorithm) {
        // Reports that no rows were updated.
        return 0;
    }

    @Override
    public void init(Context context, String name, int version, boolean useWAL, InitListener listener) {
    }

    @Override
    public Cursor queryWithBuilder(SQLiteQueryBuilder builder, String[] projectionIn, String selection,
                                   String[] selectionArgs, String groupBy, String having, String sortOrder,
                                   String limit) {
        return null;
    }

    /**
     * The transaction methods are empty, so begin and end pairs in caller code still run without
     * error.
     */
    @Override
    public void beginTransaction() {
    }

    @Override
    public void setTransactionSuccessful() {
    }

    @Override
    public void endTransaction() {
    }

    @Override
    public SQLiteStatement compileStatement(String sql) throws SQLException {
        // No statement is produced; binding to or executing the result throws
        // NullPointerException.
        return null;
    }
}
