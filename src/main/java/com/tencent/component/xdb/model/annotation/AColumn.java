// The xdb database component's column annotation (com.tencent.component.xdb.model.annotation), missing
// from the tree: put on a static String field whose value is the column name.
package com.tencent.component.xdb.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.tencent.component.xdb.model.datatype.ColumnType;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AColumn {
    ColumnType columnType() default ColumnType.TEXT;

    boolean primaryKey() default false;

    /** SQL text put after DEFAULT; empty for none. */
    String defaultValue() default "";

    /** An auto-increment integer primary key; type, notNull and default are then ignored. */
    boolean generateId() default false;

    boolean notNull() default false;

    boolean unique() default false;
}
