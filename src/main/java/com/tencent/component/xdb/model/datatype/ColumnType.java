/*
 * Lists the kinds of column values, each paired with the type word written into SQL.
 */
package com.tencent.component.xdb.model.datatype;

public enum ColumnType {
    TEXT("text"),
    INTEGER("integer"),
    LONG("long"),
    FLOAT("float"),
    BLOB("blob"),
    Double("double");

    public String sqlType;

    ColumnType(String sqlType) {
        this.sqlType = sqlType;
    }
}
