// Stand-in for the crash SDK's strategy holder (comm.FireEyeStrategy): here only the app's crash-handling callback, which the crash module asks for the key-values and bytes to report.
package com.lordaren.fireeye.crash.comm;

import java.util.Map;

public class FireEyeStrategy {
    /** The app's callback around a crash's handling. */
    public interface CrashHandleCallback {
        /** The app's key-values to report with the crash, or null. */
        Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack);

        /** The app's extra bytes to report with the crash, or null. */
        byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack);
    }
}
