/*
 * Assembles SQLite statement text from table and column models, for creating, dropping and
 * altering tables and for reading a table's shape. Column text comes from each Column's
 * getSqlDefinition. Names are concatenated unquoted, so they must already be valid identifiers.
 */
package com.tencent.component.xdb.util;

import android.text.TextUtils;

import com.tencent.component.xdb.model.Column;
import com.tencent.component.xdb.model.Table;
import com.tencent.component.xdb.model.datatype.UniqueType;
import com.tencent.component.xdb.throwable.XdbPrimaryKeyChangeException;

import java.util.Collection;

public class SQLBuilder {

    public static String alterAddColumn(String tableName, Column column) throws XdbPrimaryKeyChangeException {
        // SQLite cannot add a primary key through ALTER TABLE ADD COLUMN, so such columns, and
        // generated-id columns, are rejected with an exception instead.
        if (column.primaryKey || column.generateId) {
            throw new XdbPrimaryKeyChangeException("column not allow primary key or generate id, column = "
                                                   + column.name + " and table = " + tableName);
        }
        StringBuilder sb = new StringBuilder("ALTER TABLE ");
        sb.append(tableName);
        sb.append(" ADD COLUMN ");
        sb.append(column.getSqlDefinition());

        return sb.toString();
    }

    /**
     * 返回创建表的SQL
     *
     * @param table 要创建的表结构
     * @return SQL
     */
    public static String createTable(Table table) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sb.append(table.tableName);
        sb.append("(\n");

        // Column definitions are separated by commas; the closing parenthesis comes last, after
        // the optional UNIQUE and PRIMARY KEY parts.
        sb.append(joinColumns(",", table.getAllColumns()));

        // Example: CONFLICT_REPLACE with unique names id and name appends ",\nUNIQUE (id,name) ON
        // CONFLICT REPLACE".
        if (table.uniqueType != UniqueType.CONFLICT_NONE && table.uniqueColumns.size() > 0) {
            sb.append(",");
            sb.append("\nUNIQUE (");
            sb.append(TextUtils.join(",", table.getUniqueNames()));
            sb.append(")");

            sb.append(" ON CONFLICT ");
            sb.append(table.uniqueType.clause);
        }

        // A table-level PRIMARY KEY list is written only when the table has no generated id
        // column.
        if (!table.hasGenerateId) {
            sb.append(",");
            sb.append("\nPRIMARY KEY (");
            sb.append(TextUtils.join(",", table.getPrimaryKeyNames()));
            sb.append(")");
        }

        sb.append(");");
        return sb.toString();
    }

    /**
     * 返回删除表的SQL
     *
     * @param tableName 要删除的表名称
     * @return SQL
     */
    public static String dropTable(String tableName) {
        return "DROP TABLE IF EXISTS " + tableName;
    }

    /**
     * 返回查询空表SQL
     * @param tableName 要查询的表名称
     */
    public static String selectEmpty(String tableName) {
        // limit 0 returns no rows, so the cursor carries only the column names.
        return "SELECT * " + " FROM " + tableName + " limit 0";
    }

    /**
     * 返回查询表结构的SQL
     * @param tableName 要查询的表名称
     */
    public static String tableInfo(String tableName) {
        return "PRAGMA table_info (" + tableName + " )";
    }

    private static String joinColumns(CharSequence delimiter, Collection<Column> columns) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Column column : columns) {
            if (first) {
                first = false;
            } else {
                sb.append(delimiter);
            }
            sb.append(column.getSqlDefinition());
        }
        return sb.toString();
    }
}
