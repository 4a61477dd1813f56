package com.tencent.qqmusiccommon.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Turns text bytes in the platform's default charset into UTF-8 bytes, so that a caller can read
 * them back as UTF-8 (statistics records carry device names in UTF-8).
 */
public class ByteTransformUtil {
    public static byte[] transform(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return new String(bytes, Charset.defaultCharset()).getBytes(StandardCharsets.UTF_8);
    }
}
