package com.tencent.qqmusic.filescanner.utils;

/**
 * String helpers of the file scanner.
 */
public class Util4Common {

    /** True when the text is null, empty or only whitespace. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
