// Stand-in for the crash SDK's crash-module helpers (crashmodule.util.Utils): a stack trace as text.
package com.lordaren.fireeye.crash.crashmodule.util;

public class Utils {
    /** One "at" line for each frame. */
    public static String getWholeStack(StackTraceElement[] stack) {
        StringBuilder sb = new StringBuilder();
        if (stack != null) {
            for (StackTraceElement e : stack) {
                sb.append("at ").append(e).append('\n');
            }
        }
        return sb.toString();
    }
}
