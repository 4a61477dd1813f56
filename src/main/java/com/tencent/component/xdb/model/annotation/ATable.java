// The xdb database component's table annotation (com.tencent.component.xdb.model.annotation), missing
// from the tree: marks a class whose annotated static fields name the columns of one table.
package com.tencent.component.xdb.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.tencent.component.xdb.model.datatype.UniqueType;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ATable {
    /** Table name. */
    String value();

    /** What a clash on the unique columns does; CONFLICT_NONE adds no unique clause. */
    UniqueType unique() default UniqueType.CONFLICT_NONE;
}
