package com.tencent.qqmusic.innovation.common.xdb.util;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.xdb.model.Column;
import com.tencent.qqmusic.innovation.common.xdb.model.Table;
import com.tencent.qqmusic.innovation.common.xdb.model.datatype.UniqueType;
import com.tencent.qqmusic.innovation.common.xdb.throwable.XdbPrimaryKeyChangeException;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collection;

public class SQLBuilder {
    public static String buildCreateTableSql(Table table) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && (switches[94] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(table, null, 79156);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        // For table t with columns a and b, no unique clause and no generated id, the result is
        // CREATE TABLE IF NOT EXISTS t(\n, then the two definitions joined by a comma, then
        // ,\nPRIMARY KEY (...) and );.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(table.tableName).append("(\n");
        sb.append(joinColumns(",", table.getAllColumns()));
        // The UNIQUE clause needs both a conflict type other than CONFLICT_NONE and at least one
        // unique column; otherwise it is silently left out. The ON CONFLICT keyword comes from the
        // type itself.
        if (table.uniqueType != UniqueType.CONFLICT_NONE && table.uniqueColumns.size() > 0) {
            sb.append(",");
            sb.append("\nUNIQUE (").append(TextUtils.join(",", table.getUniqueColumnNames())).append(")");
            sb.append(" ON CONFLICT ").append(table.uniqueType.keyword);
        }
        // With a generated id this builder adds no table-level key, so the table has a primary key
        // only if a column definition declares one.
        if (!table.hasGenerateId) {
            sb.append(",");
            sb.append("\nPRIMARY KEY (").append(TextUtils.join(",", table.getPrimaryColumnNames())).append(")");
        }
        sb.append(");");
        return sb.toString();
    }

    public static String buildDropTableSql(String tableName) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && (switches[95] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(tableName, null, 79162);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "DROP TABLE IF EXISTS " + tableName;
    }

    public static String buildAddColumnSql(String tableName, Column column) throws XdbPrimaryKeyChangeException {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && (switches[95] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{tableName, column}, null, 79161);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // SQLite's ALTER TABLE ADD COLUMN cannot add a PRIMARY KEY column, so such columns are
        // rejected before any SQL is produced.
        if (column.primaryKey || column.generateId) {
            throw new XdbPrimaryKeyChangeException("column not allow primary key or generate id, column = " + column.name + " and table = " + tableName);
        }
        return "ALTER TABLE " + tableName + " ADD COLUMN " + column.getColumnDefinition();
    }

    public static String buildSelectEmptySql(String tableName) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && (switches[94] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(tableName, null, 79155);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // LIMIT 0 returns no rows but still describes the table's columns.
        return "SELECT *  FROM " + tableName + " limit 0";
    }

    public static String buildTableInfoSql(String tableName) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && (switches[94] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(tableName, null, 79154);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // SQLite answers with one row per column, giving its name, type, not-null flag, default
        // value and primary key position.
        return "PRAGMA table_info (" + tableName + " )";
    }

    private static String joinColumns(CharSequence separator, Collection<Column> columns) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && (switches[95] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{separator, columns}, null, 79163);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The separator goes only between definitions, so three columns give two separators and an
        // empty collection gives an empty string.
        StringBuilder buf = new StringBuilder();
        boolean first = true;
        for (Column column : columns) {
            if (first) {
                first = false;
            } else {
                buf.append(separator);
            }
            buf.append(column.getColumnDefinition());
        }
        return buf.toString();
    }
}
