// Stand-in for the Hippy cross-platform UI SDK (com.tencent.mtt.hippy): names a native module to the JS side
// and the thread its methods run on.
package com.tencent.mtt.hippy.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HippyNativeModule {
    String name();

    Thread thread() default Thread.BRIDGE;

    enum Thread {
        DOM, BRIDGE, MAIN
    }
}
