/*
 * Non-instantiable utility holder: its private constructor throws UnsupportedOperationException.
 */
package com.tencent.qqmusic.innovation.common.util;

public final class BrightnessUtils {

    /**
     * 亮度工具类的构造方法
     */
    private BrightnessUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}
