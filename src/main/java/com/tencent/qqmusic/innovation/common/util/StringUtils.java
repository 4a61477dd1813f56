package com.tencent.qqmusic.innovation.common.util;

import java.nio.charset.StandardCharsets;

public class StringUtils {

    /** True when the text is null, empty or only whitespace. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The bytes decoded as UTF-8; null for null. */
    public static String bytesToString(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The items' text joined with the separator between them ("" for none or null). */
    public static <T> String join(String separator, T[] items) {
        if (items == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(items[i]);
        }
        return builder.toString();
    }
}
