package sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The pad's tables' handle on their database: writes with a conflict rule, deletes with bound
 * values, transactions and queries built by {@link SqlQueryBuilder}.
 */
public class SqliteDatabase {
    private final SQLiteDatabase db;

    public SqliteDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    /** conflictAlgorithm is one of SQLiteDatabase's CONFLICT_ values (5: replace). */
    public long insert(String table, int conflictAlgorithm, ContentValues values) {
        return db.insertWithOnConflict(table, null, values, conflictAlgorithm);
    }

    public int update(String table, int conflictAlgorithm, ContentValues values, String whereClause, String[] whereArgs) {
        return db.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public Cursor rawQuery(SqlQueryBuilder.Query query) {
        return db.rawQuery(query.sql, query.args);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }
}
