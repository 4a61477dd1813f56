package com.tencent.qqmusic.qzdownloader.utils;

/** Checks of the downloader's own invariants. */
public final class AssertUtil {

    private AssertUtil() {
    }

    /** Throws when [condition] does not hold. */
    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }
}
