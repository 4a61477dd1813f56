// Stand-in for the monitor SDK's version helper (com.tencent.monitorsdk.tools).
package com.tencent.monitorsdk.tools;

import android.os.Build;

public class VersionUtils {
    /** Whether the system is Android 4.0 (Ice Cream Sandwich, API 14) or later. */
    public static boolean isIceScreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
