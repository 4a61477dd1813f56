// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): marks a controller's
// setter for a JS prop, with the prop's type and default.
package com.tencent.mtt.hippy.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HippyControllerProps {
    String NUMBER = "number";
    String STRING = "string";
    String MAP = "map";
    String ARRAY = "array";

    String name();

    String defaultType() default "";

    String defaultString() default "";

    double defaultNumber() default 0;
}
