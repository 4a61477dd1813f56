/*
 * Describes one table column read from a static field that carries AColumn: the field's value
 * supplies the column name, and the annotation supplies the type, the default and the key,
 * not-null, unique and generated-id flags. getSqlDefinition turns these into a column clause for
 * SQL table definitions.
 */
package com.tencent.component.xdb.model;

import android.text.TextUtils;

import com.tencent.component.xdb.log.XdbLog;
import com.tencent.component.xdb.model.annotation.AColumn;
import com.tencent.component.xdb.model.datatype.ColumnType;

import java.lang.reflect.Field;

public class Column {


    public String name;
    public String defaultValue;
    public boolean primaryKey;
    public boolean notNull;
    public boolean unique;
    public ColumnType columnType;
    public boolean generateId;

    private Column(Field field, AColumn annotation) {
        try {
            field.setAccessible(true);
            // get(null) only works on a static String field; an instance field or a non-String
            // value throws, and the catch below falls back to the Java field name.
            name = (String) field.get(null);
        } catch (Exception e) {
            XdbLog.errorWithThrowable("Column", "get field value", e);
            name = field.getName();
        }
        primaryKey = annotation.primaryKey();
        defaultValue = annotation.defaultValue();
        columnType = annotation.columnType();
        generateId = annotation.generateId();
        notNull = annotation.notNull();
        unique = annotation.unique();
    }

    /**
     * Returns null for fields without AColumn, and callers skip those.
     */
    static Column fromField(Field field) {
        AColumn aColumn = field.getAnnotation(AColumn.class);
        if (null == aColumn) {
            return null;
        }
        return new Column(field, aColumn);
    }

    public String getSqlDefinition() {
        String sqlDefinition;
        // A generated id ignores columnType, notNull and defaultValue, e.g. name "id" gives "id
        // INTEGER PRIMARY KEY AUTOINCREMENT " with a trailing space; primaryKey and unique are not
        // written by either branch.
        if (generateId) {
            sqlDefinition = name + " INTEGER PRIMARY KEY AUTOINCREMENT ";
        } else {
            sqlDefinition = name + " " + columnType.sqlType;
            if (notNull) {
                sqlDefinition = sqlDefinition + " NOT NULL";
            }
            // The default is appended as is, so with name "title", an sqlType of TEXT, notNull and
            // a default of '' the result is "title TEXT NOT NULL DEFAULT ''"; text defaults must
            // carry their own quotes.
            if (!TextUtils.isEmpty(defaultValue)) {
                sqlDefinition = sqlDefinition + " DEFAULT " + defaultValue;
            }
        }
        return sqlDefinition;
    }
}
