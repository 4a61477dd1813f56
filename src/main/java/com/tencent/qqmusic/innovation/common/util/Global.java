/*
 * Gives static access to the Context from UtilContext, either unchanged or as its application
 * context. Each getter first lets SwordProxy answer when its switch bit is set.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 常用全局信息获取
 */
public final class Global {

    /**
     * Calls getContext, so UtilContext, or the proxy inside getContext, must supply a non-null
     * context, or getApplicationContext throws NullPointerException.
     */
    public static final Context getAppContext() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1245] >> 7) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy
                    .proxyOneArg(null, null, 77168);
            if (swordProxyResult.isSupported) {
                return (Context) swordProxyResult.result;
            }
        }
        return getContext().getApplicationContext();
    }

    public static final Context getContext() {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1245] >> 5) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy
                    .proxyOneArg(null, null, 77166);
            if (swordProxyResult.isSupported) {
                return (Context) swordProxyResult.result;
            }
        }
        // Returns whatever UtilContext.getContext holds, which may be a non-application context;
        // use getAppContext when the application context is needed.
        return UtilContext.getContext();
    }
}
