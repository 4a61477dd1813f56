/*
 * Static accessors for a cached uid and a user id. Each one offers the call to SwordProxy when its
 * switch bit is set, and otherwise returns a fixed local value.
 */
package com.tencent.qqmusiccar.business.session;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SessionConfig {
    /**
     * Starts as a single space, and nothing in this class assigns it. getCachedUid therefore
     * returns " " unless the proxy answers.
     */
    private static String cachedUid = " ";

    /**
     * 获取缓存的Uid
     */
    public static String getCachedUid() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[882] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 40661);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return cachedUid;
    }

    public static String getUserId() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[882] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 40660);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // This is the same "UnknownUserId" marker that SessionHelper.isValidUid treats as invalid.
        return "UnknownUserId";
    }
}
