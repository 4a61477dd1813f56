/*
 * Wraps one SQLite database behind an ISQLite object and opens it through XdbOpenHelper. It offers
 * insert, query, delete and update methods that log failures and report them to an optional
 * DatabaseListener instead of throwing. Callers set the listener and the WAL flag, then call init,
 * which opens the database and makes one lifecycle callback based on the OpenRet it gets back. If
 * opening throws, the sqlite field is swapped for an ErrorSQLite, and every later data call goes
 * to that object. Each method first checks a SwordSwitches bit; when SwordProxy reports the call
 * supported, the proxy's result replaces the method's own body.
 */
package com.tencent.qqmusic.innovation.common.xdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.tencent.qqmusic.innovation.common.xdb.core.AndroidSQLite;
import com.tencent.qqmusic.innovation.common.xdb.core.ErrorSQLite;
import com.tencent.qqmusic.innovation.common.xdb.core.ISQLite;
import com.tencent.qqmusic.innovation.common.xdb.log.XdbLog;
import com.tencent.qqmusic.innovation.common.xdb.model.orm.CursorParser;
import com.tencent.qqmusic.innovation.common.xdb.sql.args.QueryArgs;
import com.tencent.qqmusic.innovation.common.xdb.sql.args.where.ICondition;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public abstract class Xdb {

    /**
     * Log tag, equal to the database name, so every log line from this instance names its
     * database.
     */
    private final String tag;

    /**
     * Starts as an AndroidSQLite and is replaced by an ErrorSQLite only when init throws. The four
     * data methods delegate to whatever this field holds at call time.
     */
    private ISQLite sqlite;
    private Context context;
    private DatabaseListener listener = null;
    private String name;
    private int version;
    /**
     * Read only by init, so changing it after init has no effect on the already opened database.
     */
    private boolean walEnabled = false;
    /**
     * Table classes handed to XdbOpenHelper, which builds create or upgrade SQL from each of them.
     */
    private Class<?>[] tables;

    /**
     * Only stores its arguments. Nothing touches the database until init is called.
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
     * Must be set before init to receive the open-time callback. The field is read again on every
     * failed data call, so replacing it later still changes where onError goes.
     */
    public void setListener(DatabaseListener listener) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[44] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(listener, this, 78756).isSupported) {
            return;
        }
        this.listener = listener;
    }

    /**
     * 开启Wal优化。
     */
    public void setWalEnabled(boolean walEnabled) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[44] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(walEnabled, this, 78755).isSupported) {
            return;
        }
        // Must be called before init, because init passes this flag to XdbOpenHelper once.
        this.walEnabled = walEnabled;
    }

    /**
     * Opens the database and makes at most one listener callback, on the calling thread, chosen
     * from the returned OpenRet. No callback is made when the listener or the OpenRet is null.
     */
    public void init() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[44] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 78757).isSupported) {
            return;
        }
        XdbLog.info(tag, "[create] ================================");
        XdbLog.info(tag, "[create] init start");
        try {
            long startMill = System.currentTimeMillis();
            XdbOpenHelper.OpenRet ret = XdbOpenHelper.openDatabase(sqlite, context, name, version, tables, walEnabled);
            XdbLog.info(tag, "[init] init cost = " + (System.currentTimeMillis() - startMill) + " ret = " + ret);
            if (getListener() != null && ret != null) {
                // Corruption is checked first, and isCreate before isUpgrade. A fresh database
                // reports oldVersion -1 and newVersion 3, which also satisfies newVersion >
                // oldVersion, so swapping these checks would call onUpgrade for a new database.
                // When no open hook ran, both versions equal version and onOpen is chosen.
                if (ret.isCorrupted()) {
                    // OpenRet keeps only a flag, so a new exception is passed here. Unlike the
                    // catch below, this branch leaves sqlite unchanged.
                    getListener().onCorrupt(new SQLiteDatabaseCorruptException());
                } else if (ret.isCreate()) {
                    getListener().onCreate(this);
                } else if (ret.isUpgrade()) {
                    getListener().onUpgrade(this, ret.oldVersion, ret.newVersion);
                } else if (ret.isDowngrade()) {
                    getListener().onDowngrade(this, ret.oldVersion, ret.newVersion);
                } else {
                    getListener().onOpen(this);
                }
            }
        } catch (Throwable e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/xdb/Xdb", "init");
            XdbLog.error(tag, "[create] ", e);
            XdbLog.info(tag, "[create] init error db ");
            // Any throwable raised while opening reaches the listener as onCorrupt, carrying the
            // original throwable.
            if (getListener() != null) {
                getListener().onCorrupt(e);
            }
            // From here on, every insert, query, delete and update on this instance goes to the
            // ErrorSQLite instead of the real database.
            sqlite = new ErrorSQLite();
        }

        XdbLog.info(tag, "[create] finish ================================");
    }


    /**
     * Returns the value from ISQLite.insert, or -1 when it throws. Null is passed as the second
     * insert argument, and the result is logged either way.
     */
    public long insert(String table, ContentValues values) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[49] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{table, values}, this, 78794);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        long ret = -1;
        try {
            ret = sqlite.insert(table, null, values);
        } catch (Throwable e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/xdb/Xdb", "insert");
            handleError("[insert]", e);
        }
        XdbLog.info(tag, "[insert] table=" + table + " ret=" + ret);
        return ret;
    }


    /**
     * Passes null selection and args when there is no where condition, and parses each row with
     * parser, skipping rows it maps to null. This body never returns null. It returns an empty
     * list when nothing matches or the query fails, and keeps the rows already parsed if a later
     * row throws.
     */
    public <T> List<T> query(QueryArgs queryArgs, CursorParser<T> parser) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[50] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{queryArgs, parser}, this, 78808);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<T> data = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = sqlite.query(queryArgs.distinct, queryArgs.table, queryArgs.columns, queryArgs.where == null ? null : queryArgs.where.toSql(),
                    queryArgs.where == null ? null : queryArgs.where.getArgs(), queryArgs.orderBy, queryArgs.groupBy, queryArgs.having, queryArgs.getLimit());
            while (cursor != null && cursor.moveToNext()) {
                T t = parser.parse(cursor);
                if (t != null) {
                    data.add(t);
                }
            }
        } catch (Throwable e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/xdb/Xdb", "query");
            handleError("[query]", e);
        } finally {
            // The cursor is closed even when parsing throws; this runs after handleError.
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }


    /**
     * Returns the affected row count from ISQLite.delete, or -1 when it throws. A null condition
     * sends null for both the clause and its args.
     */
    public int delete(String table, ICondition whereArgs) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[48] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{table, whereArgs}, this, 78788);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        XdbLog.info(tag, "[delete] table=" + table + " whereArgs=" + whereArgs);
        try {
            return sqlite.delete(table, whereArgs == null ? null : whereArgs.toSql(), whereArgs == null ? null : whereArgs.getArgs());
        } catch (Throwable e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/xdb/Xdb", "delete");
            handleError("[delete]", e);
            return -1;
        }
    }


    /**
     * Same contract as delete: returns the row count, or -1 on failure, with null clause and args
     * for a null condition. Unlike insert and delete, it logs at debug level.
     */
    public int update(String table, ContentValues values, ICondition whereArgs) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[49] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{table, values, whereArgs}, this, 78796);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        XdbLog.debug(tag, "[update] table=" + table + " whereArgs=" + whereArgs);
        try {
            return sqlite.update(table, values, whereArgs == null ? null : whereArgs.toSql(), whereArgs == null ? null : whereArgs.getArgs());
        } catch (Throwable e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/xdb/Xdb", "update");
            handleError("[update]", e);
        }
        return -1;
    }


    /**
     * Shared by the four data methods. It logs the failure under the tag and forwards it to
     * onError, never to onCorrupt. Callers learn of failures only through the listener and the -1
     * or empty result.
     */
    private void handleError(String message, Throwable ex) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[58] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{message, ex}, this, 78871).isSupported) {
            return;
        }
        XdbLog.error(tag, message, ex);
        if (getListener() != null) {
            getListener().onError(ex);
        }
    }


    /**
     * Returns null when no listener was set, and every caller checks for that before use.
     */
    private DatabaseListener getListener() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[47] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 78777);
            if (result.isSupported) {
                return (DatabaseListener) result.result;
            }
        }
        return listener;
    }


    /**
     * Callbacks run directly on the thread that calls init or the failing data method. The
     * open-time callbacks receive this Xdb, so they can work with it.
     */
    public interface DatabaseListener {

        /**
         * 第一次创建的时候调用这个。
         */
        void onCreate(Xdb xdb);

        /**
         * 数据库升级的时候触发。
         */
        void onUpgrade(Xdb xdb, int oldV, int newV);

        /**
         * 数据库降级的时候调用。
         */
        void onDowngrade(Xdb xdb, int oldV, int newV);

        /**
         * 打开数据库成功且没有创建、升级或降级的时候回调这个。
         */
        void onOpen(Xdb xdb);

        /**
         * 数据库出错的时候会回调这个。
         */
        void onError(Throwable throwable);

        /**
         * 数据库损坏的时候回调这个。
         */
        void onCorrupt(Throwable e);

    }

}
