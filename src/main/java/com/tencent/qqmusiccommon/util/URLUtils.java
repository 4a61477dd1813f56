package com.tencent.qqmusiccommon.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * URL工具
 */
public final class URLUtils {
    private static final String HTTP_PROTOCOL = "http://";
    private static final String HTTPS_PROTOCOL = "https://";

    /**
     * Private constructor; the class has only static methods.
     */
    private URLUtils() {
    }

    public static boolean isHttp(String url) {
        // 热补丁开关：被补丁接管时直接返回补丁结果
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[132] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, null, 1063);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (url == null || url.length() < HTTP_PROTOCOL.length()
                || !startsWithIgnoreCase(url, HTTP_PROTOCOL)) {
            return false;
        }
        return true;
    }

    public static boolean isHttps(String url) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[132] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(url, null, 1064);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (url == null || url.length() < HTTPS_PROTOCOL.length()
                || !startsWithIgnoreCase(url, HTTPS_PROTOCOL)) {
            return false;
        }
        return true;
    }

    public static boolean startsWithIgnoreCase(String str, String prefix) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[133] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{str, prefix}, null, 1069);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Compares references first: two nulls, or the same String object, return true without a
        // character comparison.
        if (str == prefix) {
            return true;
        }
        if (str == null || prefix == null) {
            return false;
        }
        // Compares prefix.length() characters from offset 0, ignoring case; it gives false when
        // str is shorter, and an empty prefix matches any non-null str.
        return str.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
