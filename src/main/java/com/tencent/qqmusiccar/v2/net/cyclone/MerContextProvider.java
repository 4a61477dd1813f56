/*
 * Holds a process-wide Android Context in a public static field that must be assigned before
 * getContext can return it.
 */
package com.tencent.qqmusiccar.v2.net.cyclone;

import android.content.Context;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MerContextProvider {
    public static Context mContext;

    /**
     * The call is offered to SwordProxy first, and its result is returned when the proxy reports
     * isSupported.
     */
    public static Context getContext() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[354] >> 2 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 36435);
            if (swordProxyResult.isSupported) {
                return (Context) swordProxyResult.result;
            }
        }
        // This is null until some caller sets mContext.
        return mContext;
    }
}
