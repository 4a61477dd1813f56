/*
 * Runtime-visible method annotation that names IFunctionHandleLogic classes in two lists, one sync
 * and one async.
 */
package com.tencent.qqmusic.sdkmethodmonitor.monitor;

import androidx.annotation.Keep;

import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Keep
public @interface MonitorMethodEnd {
    // By default each list holds only IFunctionHandleLogic itself. An array-typed element accepts
    // a single class literal as a one-element array.
    Class <? extends IFunctionHandleLogic>[] monitorSyncClassList() default IFunctionHandleLogic.class;
    Class <? extends IFunctionHandleLogic>[] monitorAsyncClassList() default IFunctionHandleLogic.class;
}
