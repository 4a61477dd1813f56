/*
 * Runtime-retained annotation holding a resource id: a layout id on a class or a view id on a
 * field, read reflectively by ViewMapUtil.
 */
package com.tencent.qqmusiccar.ui.utitl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(
{ ElementType.FIELD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewMapping
{
	int value();
}
