/*
 * Works out the SQL statements that bring an existing SQLite table in line with a Table
 * description. getUpgradeSqls reads the column names already stored through getExistColumns. If
 * none are found, it returns only the create statement. Otherwise it returns one add-column
 * statement per missing column, or a drop followed by a create when SQLBuilder refuses an addition
 * with XdbPrimaryKeyChangeException. The statements are returned, not run here, so the caller must
 * execute them in list order.
 */
package com.tencent.qqmusic.innovation.common.xdb.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.qqmusic.innovation.common.xdb.log.XdbLog;
import com.tencent.qqmusic.innovation.common.xdb.throwable.XdbPrimaryKeyChangeException;
import com.tencent.qqmusic.innovation.common.xdb.util.SQLBuilder;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class TableBuilder {

    /**
     * Returns an empty list when every column already exists. Database columns absent from the
     * Table are left alone. For example, existing {id, title} against a table of {id, title,
     * artist} yields one add-column statement for artist.
     */
    public static List<String> getUpgradeSqls(SQLiteDatabase database, Table table) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[76] & 1) > 0) {
            SwordProxyResult res = SwordProxy.proxyMoreArgs(new Object[]{database, table}, null, 79009);
            if (res.isSupported) {
                return (List<String>) res.result;
            }
        }
        List<String> sqls = new ArrayList<>();
        HashSet<String> existColumns = getExistColumns(database, table.tableName);
        // An empty set means either the table does not exist or its columns could not be read.
        // Both cases are treated as a fresh create.
        if (existColumns.isEmpty()) {
            XdbLog.info("TableBuilder", "[checkUpgrade] empty columns and create " + table);
            sqls.add(getCreateSql(table));
            return sqls;
        }
        Collection<Column> tableColumns = table.getAllColumns();
        List<Column> newColumns = new ArrayList<>();
        for (Column column : tableColumns) {
            if (!existColumns.contains(column.name)) {
                newColumns.add(column);
            }
        }
        if (newColumns.size() > 0) {
            XdbLog.info("TableBuilder", "[checkUpgrade] " + table + " new column size = " + newColumns.size());
            // Statements are gathered separately so that if any addition throws, earlier add
            // statements are discarded. The result then holds only the drop and create.
            List<String> addStatements = new ArrayList<>();
            try {
                for (Column column : newColumns) {
                    String statement = SQLBuilder.buildAddColumnSql(table.tableName, column);
                    addStatements.add(statement);
                }
                sqls.addAll(addStatements);
            } catch (XdbPrimaryKeyChangeException e) {
                // a new column cannot simply be added, so the table is dropped and created again
                MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/xdb/model/TableBuilder",
                        "checkUpgrade");
                XdbLog.error("TableBuilder", "[checkUpgrade] recreate for reason " + e.toString());
                // Dropping and recreating loses the rows already stored in the table.
                String dropSql = SQLBuilder.buildDropTableSql(table.tableName);
                XdbLog.error("TableBuilder", "[checkUpgrade] to drop : " + dropSql);
                sqls.add(dropSql);
                String recreateSql = SQLBuilder.buildCreateTableSql(table);
                XdbLog.error("TableBuilder", "[checkUpgrade] to recreate\n" + recreateSql);
                sqls.add(recreateSql);
            }
        }
        return sqls;
    }


    public static String getCreateSql(Table table) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[75] >> 7 & 1) > 0) {
            SwordProxyResult res = SwordProxy.proxyOneArg(table, null, 79008);
            if (res.isSupported) {
                return (String) res.result;
            }
        }
        return SQLBuilder.buildCreateTableSql(table);
    }


    /**
     * Never throws on query failure. It logs the error and returns whatever was collected,
     * possibly an empty set.
     */
    private static HashSet<String> getExistColumns(SQLiteDatabase database, String tableName) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[78] >> 6 & 1) > 0) {
            SwordProxyResult res = SwordProxy.proxyMoreArgs(new Object[]{database, tableName}, null, 79031);
            if (res.isSupported) {
                return (HashSet<String>) res.result;
            }
        }
        HashSet<String> columns = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(SQLBuilder.buildTableInfoSql(tableName), null);
            if (cursor != null) {
                // On an empty result, moveToFirst leaves the cursor after the last row, so the
                // loop adds nothing.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Each row of the table-info result describes one column, and its name column
                    // holds the column name.
                    columns.add(cursor.getString(cursor.getColumnIndex("name")));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/xdb/model/TableBuilder",
                    "getExistColumn");
            XdbLog.error("TableBuilder", "[checkUpgrade] ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // fall back to reading the column names from a query's result
        if (columns.isEmpty()) {
            try {
                // The cursor variable is reused after the first one was closed in the finally
                // block above. Column names come from the result header, so they are available
                // even when the table has no rows.
                cursor = database.rawQuery(SQLBuilder.buildSelectEmptySql(tableName), null);
                if (cursor != null) {
                    Collections.addAll(columns, cursor.getColumnNames());
                }
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/xdb/model/TableBuilder",
                        "getExistColumn");
                XdbLog.error("TableBuilder", "[checkUpgrade] " + e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return columns;
    }
}
