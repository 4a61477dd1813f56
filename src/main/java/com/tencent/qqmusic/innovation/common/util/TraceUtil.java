package com.tencent.qqmusic.innovation.common.util;

/**
 * Marks of the pad's start (PerfTrace logs how long after the start each was reached).
 */
public final class TraceUtil {

    private TraceUtil() {
    }

    public static void mark(String name) {
        PerfTrace.mark(name);
    }
}
