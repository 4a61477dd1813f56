package com.lordaren.fireeye.crash.export.eup;

/**
 * Callbacks of the crash reporter while it handles a crash. They run on the crashing thread (or
 * the native crash thread), so they must be quick and must not throw.
 */
public interface CrashHandleListener {

    /** Extra text saved with the crash record. */
    String getCrashExtraMessage(boolean isNativeCrashed, String crashType, String crashAddress,
                                String crashStack, int nativeSiCode, long crashTime);

    /** Extra binary data saved with the crash record, or null. */
    byte[] getCrashExtraData(boolean isNativeCrashed, String crashType, String crashAddress,
                             String crashStack, int nativeSiCode, long crashTime);

    void onCrashHandleStart(boolean isNativeCrashed);

    /** Returns true when the listener handled the crash itself. */
    boolean onCrashHandleEnd(boolean isNativeCrashed);

    /** Returns false to drop the record instead of saving it. */
    boolean onCrashSaving(boolean isNativeCrashed, String crashType, String crashAddress,
                          String crashStack, int nativeSiCode, long crashTime, String message,
                          String detail, String summary, String extra);
}
