/*
 * Has only a constructor that throws, so it can never be instantiated.
 */
package com.tencent.qqmusic.innovation.common.util;

public final class UriUtils {

    private UriUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}
