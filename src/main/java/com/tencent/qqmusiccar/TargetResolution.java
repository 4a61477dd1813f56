/*
 * Marker annotation with no members for annotation types, methods and fields; source retention
 * discards it at compile time.
 */
package com.tencent.qqmusiccar;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.ANNOTATION_TYPE, ElementType.METHOD, ElementType.FIELD})
public @interface TargetResolution {
}
