/*
 * Collects small static helpers: a null-or-empty string check, a dp-to-pixel conversion using the
 * display density from UtilContext, and a test of the debuggable flag in an app's ApplicationInfo.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class QQMusicUtil {
    private final static String[] invalidFileChars = new String[]{"|", "\\", "*", "\"", ":"};
    private static String defaultValue = "unknown";
    private static String defaultLabel = "未知";

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    public static int dpToPx(float dpValue) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1303] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(dpValue, null, 77632);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        float scale = UtilContext.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isDebuggable(Context context) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1303] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 77629);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (context == null) {
            return false;
        }
        // Masking the flags with FLAG_DEBUGGABLE yields non-zero only when the app is marked
        // debuggable.
        return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }
}
