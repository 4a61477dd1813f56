// Stand-in for the crash SDK's app-side crash listener (crashmodule.RqdCrashListener): told when a crash's handling starts and ends, asked for extra message and data, and whether the crash is saved.
package com.lordaren.fireeye.crash.crashmodule;

public interface RqdCrashListener {
    void onCrashHandleStart(boolean isNativeCrash);

    String getCrashExtraMessage(boolean isNativeCrash, String crashType, String crashAddress, String crashStack, int nativeSiCode, long crashTime);

    byte[] getCrashExtraData(boolean isNativeCrash, String crashType, String crashAddress, String crashStack, int nativeSiCode, long crashTime);

    boolean onCrashSaving(boolean isNativeCrash, String crashType, String crashMsg, String crashAddress, String crashStack, int nativeSiCode, long crashTime,
                          String userId, String deviceId, String crashUuid, String processName, String threadName);

    void onCrashHandleEnd(boolean isNativeCrash);
}
