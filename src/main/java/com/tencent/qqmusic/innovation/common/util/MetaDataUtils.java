/*
 * Defines a static-only holder whose private constructor throws UnsupportedOperationException, so
 * no instance can ever exist.
 */
package com.tencent.qqmusic.innovation.common.util;

public final class MetaDataUtils {

    private MetaDataUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


}
