/*
 * Works out the SQL that brings an existing database table in line with a Table model and returns
 * the statements for the caller to run, without running them. A table whose columns cannot be read
 * gets a CREATE statement. Otherwise each model column missing from the database gets an ALTER
 * that adds it. If building those ALTERs raises XdbPrimaryKeyChangeException, the table is dropped
 * and re-created instead. Columns that exist in the database but not in the model are left alone.
 */
package com.tencent.component.xdb.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.component.xdb.log.XdbLog;
import com.tencent.component.xdb.throwable.XdbPrimaryKeyChangeException;
import com.tencent.component.xdb.util.SQLBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class TableBuilder {

    public static List<String> checkUpgrade(SQLiteDatabase dbObj, Table table) {
        List<String> list = new ArrayList<String>();
        // An empty set covers both a missing table and one whose columns could not be read; both
        // cases lead to a CREATE.
        HashSet<String> existColumns = queryColumnNames(dbObj, table.tableName);
        if (existColumns.isEmpty()) {
            XdbLog.error("TableBuilder", "[checkUpgrade] empty columns and create " + table);
            list.add(createSql(table));
        } else {
            List<Column> newColumns = new ArrayList<Column>();
            for (Column column : table.getAllColumns()) {
                // Names are matched exactly and case-sensitively against the set.
                if (!existColumns.contains(column.name)) {
                    newColumns.add(column);
                }
            }
            if (newColumns.size() > 0) {
                XdbLog.error("TableBuilder", "[checkUpgrade] " + table + " new column size = " + newColumns.size());
                try {
                    // ALTERs go into a separate list first, so if any of them throws, none of the
                    // partial list reaches the result and only the drop and re-create statements
                    // are returned.
                    List<String> sqlList = new ArrayList<String>();
                    for (Column column : newColumns) {
                        sqlList.add(SQLBuilder.alterAddColumn(table.tableName, column));
                    }
                    list.addAll(sqlList);
                } catch (XdbPrimaryKeyChangeException exception) {
                    XdbLog.info("TableBuilder", "[checkUpgrade] recreate for reason " + exception.toString());
                    // Dropping and re-creating discards every row already in the table.
                    String dropSql = SQLBuilder.dropTable(table.tableName);
                    XdbLog.info("TableBuilder", "[checkUpgrade] to drop : " + dropSql);
                    list.add(dropSql);
                    dropSql = SQLBuilder.createTable(table);
                    XdbLog.info("TableBuilder", "[checkUpgrade] to recreate\n" + dropSql);
                    list.add(dropSql);
                }
            }
        }
        return list;
    }

    public static String createSql(Table table) {
        // Always the full CREATE statement, with no check of what already exists.
        return SQLBuilder.createTable(table);
    }

    private static HashSet<String> queryColumnNames(SQLiteDatabase db, String tableName) {
        HashSet<String> columnNames = new HashSet<String>();
        Cursor c = null;
        try {
            // Each result row describes one column, and its name is read from the row's "name"
            // field; any exception is logged and leaves the set partly or fully empty.
            c = db.rawQuery(SQLBuilder.tableInfo(tableName), null);
            if (null != c) {
                int nameColumnIndex;
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    nameColumnIndex = c.getColumnIndex("name");
                    String column = c.getString(nameColumnIndex);
                    columnNames.add(column);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            XdbLog.errorWithThrowable("TableBuilder", "[checkUpgrade] ", e);
        } finally {
            if (null != c) {
                // Closed on every path, and cleared so the fallback below starts with no cursor.
                c.close();
                c = null;
            }
        }

        // fall back to the column names of an empty result set
        if (columnNames.isEmpty()) {
            try {
                // A query that returns no rows still reports its column names; if it fails, the
                // error is logged and the set stays empty, which checkUpgrade treats as a missing
                // table.
                c = db.rawQuery(SQLBuilder.selectEmpty(tableName), null);
                if (c != null) {
                    Collections.addAll(columnNames, c.getColumnNames());
                }
            } catch (Exception e) {
                XdbLog.error("TableBuilder", "[checkUpgrade] " + e.toString());
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return columnNames;
    }
}
