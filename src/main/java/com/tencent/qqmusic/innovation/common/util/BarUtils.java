/*
 * Non-instantiable utility holder: its private constructor throws UnsupportedOperationException.
 */
package com.tencent.qqmusic.innovation.common.util;

public final class BarUtils {

    /**
     * 通知栏工具类的构造方法
     */
    private BarUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

}
