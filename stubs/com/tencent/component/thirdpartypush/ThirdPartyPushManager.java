// Stand-in for the TME third-party push SDK (com.tencent.component.thirdpartypush): starts the
// phone maker's push channel. No maker push service is on this machine, so there is no channel
// to start or stop, and no token is ever reported.
package com.tencent.component.thirdpartypush;

import com.tencent.component.thirdpartypush.utils.LogUtils;

public class ThirdPartyPushManager {
    private static final String TAG = "ThirdPartyPushManager";
    /** Verbose logging of the push channels. */
    public static boolean DEBUG = false;

    public static void init() {
        LogUtils.i(TAG, "init: no maker push service available");
    }

    public static void uninit() {
    }
}
