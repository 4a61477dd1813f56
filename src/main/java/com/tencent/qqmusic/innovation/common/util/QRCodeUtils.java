/*
 * Non-instantiable holder; its private constructor throws, which also blocks reflective
 * construction.
 */
package com.tencent.qqmusic.innovation.common.util;

/**
 * 二维码工具类
 */
public final class QRCodeUtils {
    private QRCodeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}
