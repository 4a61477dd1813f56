/*
 * Reports whether a view has click listeners by calling View.hasOnClickListeners, unless the proxy
 * check on bit 5 of byte 1286 supplies the answer. A null view throws NullPointerException on that
 * call.
 */
package com.lordaren.qqmusiccar.base.view;

import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ViewCompat {

    public static boolean hasClickListeners(View v) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1286] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(v, null, 66294);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return v.hasOnClickListeners();
    }
}
