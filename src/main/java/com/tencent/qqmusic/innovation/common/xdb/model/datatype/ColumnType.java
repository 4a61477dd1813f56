/*
 * Enumerates column data types, each keeping its lowercase SQL type name in sqlName.
 */
package com.tencent.qqmusic.innovation.common.xdb.model.datatype;

public enum ColumnType {

    TEXT("text"), INTEGER("integer"), LONG("long"), FLOAT("float"),
    BLOB("blob"), Double("double");

    ColumnType(String name) {
        this.sqlName = name;
    }

    public String sqlName;

}
