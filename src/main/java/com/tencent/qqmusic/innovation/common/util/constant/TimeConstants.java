/*
 * Final holder whose Unit annotation is kept in source and dropped at compile time.
 */
package com.tencent.qqmusic.innovation.common.util.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class TimeConstants {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {
    }
}
