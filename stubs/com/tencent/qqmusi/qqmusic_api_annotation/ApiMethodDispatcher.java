package com.tencent.qqmusi.qqmusic_api_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the app maker's API annotation library: names the dispatcher class
 * (packageName.className) that routes action names to the methods of the annotated interface.
 * Kept at run time, where the dispatcher is looked up by this name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiMethodDispatcher {
    String className();

    String packageName();
}
