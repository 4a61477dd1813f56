/*
 * Runtime annotation holding one int: on a class, the layout to inflate; on a field, the view id
 * to bind.
 */
package com.tencent.qqmusicpad.business.newmusichall;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.TYPE })
public @interface ViewMapping {
	public int value();
}
