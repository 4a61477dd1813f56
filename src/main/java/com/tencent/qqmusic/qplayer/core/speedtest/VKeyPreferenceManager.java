/*
 * Keeps a static Context and a static instance slot; the private constructor fills the context
 * with the application context from UtilContext.
 */
package com.tencent.qqmusic.qplayer.core.speedtest;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VKeyPreferenceManager {

    private static VKeyPreferenceManager instance;
    private static Context context;

    private VKeyPreferenceManager() {
        setContext(UtilContext.getContext());
    }

    public static void setContext(Context context) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1168] & 1) > 0 && SwordProxy.proxyOneArg(context, null, 65345).isSupported) {
            return;
        }
        // Each call clears the static instance slot before storing the new context, unless
        // SwordProxy handles the call.
        instance = null;
        VKeyPreferenceManager.context = context;
    }

}
