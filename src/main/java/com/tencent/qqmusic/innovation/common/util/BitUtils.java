/*
 * Non-instantiable utility holder: its private constructor throws UnsupportedOperationException.
 */
package com.tencent.qqmusic.innovation.common.util;

public final class BitUtils {

    /**
     * 位相关工具类的构造方法
     */
    private BitUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}
