/*
 * Describes one database column built from a field annotated with AColumn, and renders it as the
 * column part of a CREATE TABLE statement. fromField reads the annotation and returns null for
 * fields without it. The private constructor copies the annotation's settings into the public
 * fields and takes the column name from the field's static value. getColumnDefinition then builds
 * the SQL text from those fields.
 */
package com.tencent.qqmusic.innovation.common.xdb.model;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.xdb.log.XdbLog;
import com.tencent.qqmusic.innovation.common.xdb.model.annotation.AColumn;
import com.tencent.qqmusic.innovation.common.xdb.model.datatype.ColumnType;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;

public class Column {

    public String name;
    public boolean primaryKey;
    public String defaultValue;
    public ColumnType columnType;
    public boolean generateId;
    public boolean notNull;
    public boolean unique;

    private Column(Field field, AColumn aColumn) {
        try {
            field.setAccessible(true);
            // the column name is the value of the static field; fall back to the field's own name
            this.name = (String) field.get(null);
        } catch (Exception e) {
            // Any failure here is logged and the field name is used instead, so construction never
            // fails on the name. Examples are an instance field, where there is no object to read,
            // or a value that is not a String.
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/xdb/model/Column", "<init>");
            XdbLog.error("Column", "get field value", e);
            this.name = field.getName();
        }
        this.primaryKey = aColumn.primaryKey();
        this.defaultValue = aColumn.defaultValue();
        this.columnType = aColumn.columnType();
        this.generateId = aColumn.generateId();
        this.notNull = aColumn.notNull();
        this.unique = aColumn.unique();
    }

    /**
     * Returns null when the field has no AColumn annotation, so callers must skip such fields.
     * When the switch bit is set and SwordProxy reports the call as supported, the proxy's result
     * is returned in place of the code below.
     */
    static Column fromField(Field field) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[74] >> 4 & 1) > 0) {
            SwordProxyResult res = SwordProxy.proxyOneArg(field, null, 78997);
            if (res.isSupported) {
                return (Column) res.result;
            }
        }
        AColumn aColumn = field.getAnnotation(AColumn.class);
        if (aColumn == null) return null;
        return new Column(field, aColumn);
    }

    public String getColumnDefinition() {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[73] >> 3 & 1) > 0) {
            SwordProxyResult res = SwordProxy.proxyOneArg(null, this, 78988);
            if (res.isSupported) {
                return (String) res.result;
            }
        }
        if (generateId) {
            return name + " INTEGER PRIMARY KEY AUTOINCREMENT ";
        }
        String statement = name + " " + columnType.sqlName;
        if (notNull) {
            statement += " NOT NULL";
        }
        // A null or empty default adds nothing. Any other default is appended verbatim, so a text
        // default must carry its own quotes. For example, name title, a type whose sqlName is
        // TEXT, notNull and default 'x' give "title TEXT NOT NULL DEFAULT 'x'".
        if (!TextUtils.isEmpty(defaultValue)) {
            statement += " DEFAULT " + defaultValue;
        }
        return statement;
    }
}
