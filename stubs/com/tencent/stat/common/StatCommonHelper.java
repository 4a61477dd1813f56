// Stand-in for the statistics SDK's helper (com.tencent.stat.common.StatCommonHelper): B() hands
// out the SDK's shared logger, as the SDK's callers name it.
package com.tencent.stat.common;

public final class StatCommonHelper {
    private static final StatLogger LOGGER = new StatLogger("MtaSDK");

    private StatCommonHelper() {
    }

    public static StatLogger B() {
        return LOGGER;
    }
}
