/*
 * Marker annotation for types, with no elements. Runtime retention lets reflection read it.
 */
package com.tencent.qqmusic.sdkmethodmonitor.monitor;

import androidx.annotation.Keep;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface MonitorClass {
}
