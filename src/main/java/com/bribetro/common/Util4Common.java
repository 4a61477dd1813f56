/*
 * Stateless static helpers for dp-to-pixel conversion, reading and replacing the alpha byte of an
 * ARGB color, checking that a file exists, and testing for blank strings.
 */
package com.bribetro.common;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class Util4Common {

    public static float dpToPx(Context context, int dp) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[680] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, dp}, (Object) null, 72643);
            if (proxyResult.isSupported) {
                return (Float) proxyResult.result;
            }
        }
        float density = context.getResources().getDisplayMetrics().density;
        // The 0.5 makes a later int cast round to nearest, but the float is returned as is: at
        // density 2.75, 10 dp gives 28.0.
        float res = density * dp + 0.5f;
        return res;
    }

    public static int getAlphaChannel(int color) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[679] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(color, (Object) null, 72634);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Alpha is the top byte; & 255 removes the sign extension of >>, so 0x80FF0000 gives 128
        // rather than a negative value.
        return (color >> 24) & 255;
    }

    public static int withAlpha(int alpha, int color) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[679] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{alpha, color}, (Object) null, 72635);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Alpha is clamped to 0..255, then it replaces the top byte while the RGB bits are kept:
        // withAlpha(300, 0x12345678) gives 0xFF345678.
        alpha = Math.min(255, Math.max(0, alpha));
        return (alpha << 24) + (color & 16777215);
    }

    public static boolean fileExists(String filePath) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[679] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(filePath, (Object) null, 72636);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Null or empty paths return false without touching the file system.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }

    public static boolean isBlank(String content) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[677] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(content, (Object) null, 72622);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Null, empty or whitespace-only strings count as blank, since trim strips every character
        // up to U+0020.
        return content == null || content.trim().length() <= 0;
    }

}
