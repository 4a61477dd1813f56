/*
 * Declares StartProcCallback, a nested interface with no methods.
 */
package com.tencent.qqmusiccommon.util;

public class ProcessUtil {
    public static interface StartProcCallback {
    }
}
