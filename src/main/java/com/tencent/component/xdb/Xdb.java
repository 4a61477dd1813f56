/*
 * Wraps one SQLite database behind an ISQLite and turns most operation failures into a log line, a
 * listener onError call and a fallback return value (-1, false, null, or an empty or partial
 * collection) instead of an exception. compileStatement is the exception: it lets its SQLException
 * reach the caller. createDatabase opens the database through XdbOpenHelper with the given table
 * classes, reports the outcome to the listener, and swaps in ErrorSQLite if opening throws. The
 * query helpers take a QueryArgs whose ICondition supplies the WHERE text and its bound arguments,
 * read the rows through a parser, and close the cursor themselves. No abstract members are
 * declared here, so subclasses inherit every operation as is.
 */
package com.tencent.component.xdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.tencent.component.xdb.core.AndroidSQLite;
import com.tencent.component.xdb.core.ErrorSQLite;
import com.tencent.component.xdb.core.ISQLite;
import com.tencent.component.xdb.log.XdbLog;
import com.tencent.component.xdb.model.orm.CursorParser;
import com.tencent.component.xdb.model.orm.CursorToMapParser;
import com.tencent.component.xdb.sql.args.QueryArgs;
import com.tencent.component.xdb.sql.args.where.ICondition;
import com.tencent.component.xdb.util.Job;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Xdb {

    /**
     * Log tag; the constructor sets it to the database name, so the log lines of separate
     * databases stay apart.
     */
    private final String tag;

    /**
     * Starts as an AndroidSQLite and is replaced by an ErrorSQLite in createDatabase when opening
     * throws; every later operation goes to whichever instance is current.
     */
    private ISQLite sqlite;

    private Context context;

    private String name;

    private int version;

    private Class<?>[] tables;

    /**
     * Read only inside createDatabase, so setWriteAheadEnabled has an effect only when it is
     * called before that.
     */
    private boolean writeAheadEnabled = false;

    /**
     * Optional, and every use checks it for null; set it before createDatabase to receive the open
     * outcome.
     */
    private DatabaseListener listener = null;

    /**
     * Only stores the arguments; opening happens in createDatabase.
     */
    public Xdb(Context context, String name, int version, Class<?>[] tables) {
        this.context = context;
        this.sqlite = new AndroidSQLite();
        this.name = name;
        this.version = version;
        this.tables = tables;
        this.tag = name;
    }

    /**
     * Shared failure path that logs the throwable under the event label and, if a listener is set,
     * passes it to onError.
     */
    private void handleError(String event, Throwable e) {
        XdbLog.errorWithThrowable(tag, event, e);
        if (getListener() != null) {
            getListener().onError(e);
        }
    }

    private DatabaseListener getListener() {
        return listener;
    }

    /**
     * Returns the affected row count, or -1 when the call throws, so -1 means failure while 0
     * means no row matched; a null condition sends null for both the WHERE text and its arguments.
     */
    public int update(String table, ContentValues values, ICondition condition) {
        int ret = -1;
        try {
            ret = sqlite.update(table, values, condition == null ? null : condition.toSql(),
                    condition != null ? condition.getArgs() : null);
        } catch (Throwable e) {
            handleError("[update]", e);
        }
        return ret;
    }

    /**
     * Same pattern as update, with the conflict algorithm forwarded unchanged and -1 returned on
     * any thrown error.
     */
    public int updateWithOnConflict(String table, ContentValues values, ICondition where,
            int conflictAlgorithm) {
        int ret = -1;
        try {
            ret = sqlite.updateWithOnConflict(table, values, where == null ? null : where.toSql(),
                    where == null ? null : where.getArgs(), conflictAlgorithm);
        } catch (Throwable e) {
            handleError("[updateWithOnConflict]", e);
        }
        return ret;
    }

    /**
     * Unlike the other operations this does not catch: an SQLException from compiling reaches the
     * caller, and the listener is not told.
     */
    public SQLiteStatement compileStatement(String sql) throws SQLException {
        XdbLog.info(tag, "[compileStatement] sql = " + sql);
        return sqlite.compileStatement(sql);
    }

    /**
     * Builds a single count(...) column and reads it from the first row: column "id" gives
     * count(id), and a null or empty column gives count(*). Returns 0 when no row comes back or
     * the query fails, because queryOne then yields null.
     */
    public int count(String table, String column, ICondition where) {
        if (TextUtils.isEmpty(column)) {
            column = "*";
        }
        Integer count = queryOne(new QueryArgs(table).where(where).columns(new String[]{"count(" + column + ")"}),
                new CursorParser<Integer>() {
                    @Override
                    public Integer parse(Cursor cursor) {
                        return cursor.getInt(0);
                    }
                });
        return count == null ? 0 : count;
    }

    /**
     * Returns the deleted row count or -1 on a thrown error; the condition is logged through its
     * toString.
     */
    public int delete(String table, ICondition condition) {
        XdbLog.info(tag, "[delete] table=" + table + " whereArgs=" + condition);
        int ret = -1;
        try {
            ret = sqlite.delete(table, condition == null ? null : condition.toSql(),
                    condition != null ? condition.getArgs() : null);
        } catch (Throwable e) {
            handleError("[delete]", e);
        }
        return ret;
    }

    /**
     * Errors go through handleError and are not rethrown, so the caller cannot tell from this
     * method whether the statement ran.
     */
    public void execSQL(String sql) {
        XdbLog.info(tag, "[excelSQL] sql=" + sql);
        try {
            sqlite.execSQL(sql);
        } catch (Throwable e) {
            handleError("[excelSQL]", e);
        }
    }

    /**
     * True only when the query yields at least one row; a null cursor, an empty result or any
     * error gives false, and the cursor is closed in finally.
     */
    public boolean exists(QueryArgs args) {
        Cursor c = null;
        boolean ret = false;
        try {
            c = sqlite.query(args.distinct, args.table, args.columns, args.where == null ? null : args.where.toSql(),
                    args.where == null ? null : args.where.getArgs(),
                    args.groupBy, args.having, args.orderBy, args.getLimit());
            if (c != null && c.moveToFirst()) {
                ret = true;
            }
        } catch (Throwable e) {
            handleError("[exist]", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    /**
     * Opens or creates the database and maps the outcome to one listener callback. The branches
     * are tested in a fixed order because the states overlap. Corruption comes first. A fresh
     * database comes back as oldVersion -1 and newVersion equal to version (for example -1 and 3),
     * which also satisfies isUpgrade, so isCreate must be tested before it. With no version change
     * both numbers are equal, so onOpen is called.
     */
    public void createDatabase() {
        XdbLog.info(tag, "[create] ================================");
        XdbLog.info(tag, "[create] init start");
        try {
            long start = System.currentTimeMillis();
            XdbOpenHelper.OpenRet openRet = XdbOpenHelper.openDatabase(sqlite, context, name, version,
                    tables, writeAheadEnabled);
            XdbLog.info(tag, "[init] init cost = " + (System.currentTimeMillis() - start) + " ret = " + openRet);

            if (getListener() != null && openRet != null) {
                if (openRet.isCorrupt()) {
                    getListener().onInitError(new SQLiteDatabaseCorruptException());
                } else if (openRet.isCreate()) {
                    getListener().onCreate(this);
                } else if (openRet.isUpgrade()) {
                    getListener().onUpgrade(this, openRet.oldVersion, openRet.newVersion);
                } else if (openRet.isDowngrade()) {
                    getListener().onDowngrade(this, openRet.oldVersion, openRet.newVersion);
                } else {
                    getListener().onOpen(this);
                }
            }
        } catch (Throwable e) {
            XdbLog.errorWithThrowable(tag, "[create] ", e);
            XdbLog.info(tag, "[create] init error db ");
            // Init failures go to onInitError and not to onError, so a listener can tell a failed
            // open apart from a failed operation.
            if (getListener() != null) {
                getListener().onInitError(e);
            }
            // Later calls go to ErrorSQLite instead of the AndroidSQLite that failed to open.
            sqlite = new ErrorSQLite();
        }
        XdbLog.info(tag, "[create] finish ================================");
    }

    /**
     * Returns the new row id from the wrapped insert, or -1 if it throws; the null-column-hack
     * argument is passed as null.
     */
    public long insert(String table, ContentValues values) {
        long ret = -1;
        try {
            ret = sqlite.insert(table, null, values);
        } catch (Throwable e) {
            handleError("[insert]", e);
        }
        XdbLog.info(tag, "[insert] table=" + table + " ret=" + ret);
        return ret;
    }

    public long insertWithOnConflict(String table, ContentValues values, int conflictAlgorithm) {
        long ret = -1;
        try {
            ret = sqlite.insertWithOnConflict(table, null, values, conflictAlgorithm);
        } catch (Throwable e) {
            handleError("[insertWithOnConflict]", e);
        }
        return ret;
    }

    /**
     * Hands the open cursor to the caller, who must close it; returns null if the query throws.
     */
    @Deprecated
    public Cursor query(boolean distinct, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor c = null;
        try {
            c = sqlite.query(distinct, table, columns, selection, selectionArgs, groupBy,
                    having, orderBy, limit);
        } catch (Throwable e) {
            handleError("[query]", e);
        }
        return c;
    }

    /**
     * Parses every row into a list and drops items the parser returns as null; the cursor is
     * closed here.
     */
    @Deprecated
    public <T> List<T> queryWithBuilder(SQLiteQueryBuilder builder,
            String[] projectionIn, String selection, CursorParser<T> parser) {
        Cursor c = null;
        List<T> list = new ArrayList<T>();
        try {
            c = sqlite.queryWithBuilder(builder, projectionIn, null, null,
                    null, null, selection, null);
            if (c != null) {
                while (c.moveToNext()) {
                    T item = parser.parse(c);
                    if (item != null) {
                        list.add(item);
                    }
                }
            }
        } catch (Throwable e) {
            handleError("[query]", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Where supplies the selection text and arguments, or null for both when it is absent. Rows
     * the parser maps to null are skipped. If an error occurs midway, the list keeps the items
     * parsed before it, so the result can be partial.
     */
    public <T> List<T> queryList(QueryArgs args, CursorParser<T> parser) {
        Cursor c = null;
        List<T> list = new ArrayList<T>();
        try {
            c = sqlite.query(args.distinct, args.table, args.columns,
                    args.where == null ? null : args.where.toSql(),
                    args.where == null ? null : args.where.getArgs(),
                    args.groupBy, args.having, args.orderBy, args.getLimit());
            if (c != null) {
                while (c.moveToNext()) {
                    T item = parser.parse(c);
                    if (item != null) {
                        list.add(item);
                    }
                }
            }
        } catch (Throwable e) {
            handleError("[query]", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Same row loop as queryList, but takes raw selection strings instead of QueryArgs.
     */
    @Deprecated
    public <T> List<T> queryWithParser(boolean distinct, String table, String[] columns,
            String selection, String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit, CursorParser<T> parser) {
        List<T> list = new ArrayList<T>();
        Cursor c = null;
        try {
            c = sqlite.query(distinct, table, columns, selection, selectionArgs, groupBy, having,
                    orderBy, limit);
            if (c != null) {
                while (c.moveToNext()) {
                    T item = parser.parse(c);
                    if (item != null) {
                        list.add(item);
                    }
                }
            }
        } catch (Throwable e) {
            handleError("[query]", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * The parser creates the map and fills it one row at a time, and on an error the partly filled
     * map is returned. createMap runs outside the try, so an exception from it reaches the caller.
     */
    public <K, V> Map<K, V> queryMap(QueryArgs args, CursorToMapParser<K, V> parser) {
        Cursor c = null;
        Map<K, V> map = parser.createMap();
        try {
            c = sqlite.query(args.distinct, args.table, args.columns,
                    args.where == null ? null : args.where.toSql(),
                    args.where == null ? null : args.where.getArgs(),
                    args.groupBy, args.having, args.orderBy, args.getLimit());
            if (c != null) {
                while (c.moveToNext()) {
                    parser.fillMap(c, map);
                }
            }
        } catch (Throwable e) {
            handleError("[query]", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return map;
    }

    /**
     * Asks for at most one row through limit(1). Returns null when there is no row, when the
     * parser returned null for it, or when the query failed.
     */
    public <T> T queryOne(QueryArgs args, CursorParser<T> parser) {
        List<T> list = queryList(args.limit(1), parser);
        return list.size() == 0 ? null : list.get(0);
    }


    /**
     * The transaction is marked successful only if the job returns without throwing, and
     * endTransaction runs in finally either way. On any error the result is null, so a job that
     * legitimately returns null looks the same as a failure.
     */
    public <T> T runOnTransaction(Job<T> job) {
        T ret = null;
        try {
            XdbLog.verbose(tag, "[runOnTransaction] start");
            // Logging is muted for the whole job so per-statement logs inside it are suppressed.
            // It is re-enabled after the job, whether the job completes or throws.
            XdbLog.disable();
            sqlite.beginTransaction();
            ret = job.run();
            sqlite.setTransactionSuccessful();
            XdbLog.enable();
            XdbLog.verbose(tag, "[runOnTransaction] finish");
        } catch (Throwable e) {
            XdbLog.enable();
            handleError("[runOnTransaction]", e);
            // The finally block still runs after this return, so the transaction is ended.
            return null;
        } finally {
            try {
                sqlite.endTransaction();
            } catch (Exception e) {
                XdbLog.errorWithThrowable(tag, "runOnTransaction", e);
            }
        }
        return ret;
    }

    /**
     * Same transaction steps as the Job version, for work without a result; failures are reported
     * but not returned.
     */
    public void runOnTransaction(Runnable runnable) {
        try {
            XdbLog.verbose(tag, "[runOnTransaction] start");
            XdbLog.disable();
            sqlite.beginTransaction();
            runnable.run();
            sqlite.setTransactionSuccessful();
            XdbLog.enable();
            XdbLog.verbose(tag, "[runOnTransaction] finish");
        } catch (Throwable e) {
            XdbLog.enable();
            handleError("[runOnTransaction]", e);
        } finally {
            try {
                sqlite.endTransaction();
            } catch (Exception e) {
                XdbLog.errorWithThrowable(tag, "runOnTransaction", e);
            }
        }
    }

    public void setListener(DatabaseListener listener) {
        this.listener = listener;
    }

    public void setWriteAheadEnabled(boolean enabled) {
        this.writeAheadEnabled = enabled;
    }

    /**
     * onError receives failures of individual operations; onInitError receives corruption or an
     * exception from createDatabase; the other callbacks report which way opening went and hand
     * back this Xdb.
     */
    public interface DatabaseListener {

        public void onOpen(Xdb db);

        public void onCreate(Xdb db);

        public void onUpgrade(Xdb db, int oldVersion, int newVersion);

        public void onDowngrade(Xdb db, int oldVersion, int newVersion);

        public void onError(Throwable e);

        public void onInitError(Throwable e);
    }

}
