/*
 * Declares a marker annotation, kept only in source, with no elements.
 */
package com.lordaren.cyclone.area;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CgiArea {
}
