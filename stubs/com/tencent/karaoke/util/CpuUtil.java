package com.tencent.karaoke.util;

/**
 * Stand-in for the WNS SDK's CPU helper.
 */
public final class CpuUtil {

    private CpuUtil() {
    }

    /** Number of processor cores available to the process. */
    public static int getNumCores() {
        return Runtime.getRuntime().availableProcessors();
    }
}
