/*
 * Answers environment checks by comparing the mutable static sdkVersion with fixed numbers, and
 * reports whether the context held by Resource is debuggable. Each check reads the current values
 * on every call, so nothing is cached.
 */
package com.tencent.qqmusic.qplayer.baselib.util;

import com.tencent.qqmusic.innovation.common.util.QQMusicUtil;
import com.tencent.qqmusic.innovation.common.util.Resource;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 对当前SDK环境的判断
 */
public final class QQMusicSDKConfig {
    /**
     * Public and not final. It starts at 11, so isSdkVersion26, isSdkVersion2 and isSdkVersion3
     * return false until some code assigns a matching value. A new value takes effect on the next
     * call.
     */
    public static int sdkVersion = 11;

    public static boolean isSdkVersion26() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[743] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 50751);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return sdkVersion == 26;
    }

    public static boolean isQQMusicPresent()
    {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[743] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 50749);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The result comes only from QQMusicUtil.isDebuggable on the context that Resource
        // returns; no other check is made.
        return QQMusicUtil.isDebuggable(Resource.getContext());
    }

    public static boolean isSdkVersion2() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[743] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 50752);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return sdkVersion == 2;
    }

    public static boolean isSdkVersion3() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[744] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 50753);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return sdkVersion == 3;
    }
}
