/*
 * Holder for memory units; its Unit annotation exists only in source, never in class files.
 */
package com.tencent.qqmusic.innovation.common.util.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 内存单位
 */
public final class MemoryConstants {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {
    }
}
