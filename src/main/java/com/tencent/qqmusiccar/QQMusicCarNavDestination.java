/*
 * Type annotation carrying a page URL, play-bar visibility flag and starter flag, with defaults.
 */
package com.tencent.qqmusiccar;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface QQMusicCarNavDestination {

    String pageUrl() default "";
    boolean isShowPlayBar() default true;
    boolean isStarter() default false;
}
