package com.tencent.qqmusic.innovation.common.xdb.model.annotation;

import com.tencent.qqmusic.innovation.common.xdb.model.datatype.ColumnType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static field whose value is a column name of the table class; read at run time by
 * Column.fromField.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AColumn {
    ColumnType columnType();

    boolean primaryKey() default false;

    /**
     * SQL text put after DEFAULT as it is; empty for none.
     */
    String defaultValue() default "";

    boolean generateId() default false;

    boolean notNull() default false;

    boolean unique() default false;
}
