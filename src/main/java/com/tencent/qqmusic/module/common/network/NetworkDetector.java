/*
 * Holds the system ConnectivityManager for the network module. initConnectivityManager looks it up
 * from the given context and stores it in the private field. The lookup is skipped, leaving the
 * field unset, when bit 1 of SwordSwitches.switches7[1034] is set and SwordProxy reports the call
 * supported.
 */
package com.tencent.qqmusic.module.common.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NetworkDetector {
    private ConnectivityManager connectivityManager;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NetworkDetector() {
    }

    public void initConnectivityManager(Context appContext) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1034] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(appContext, this, 75474).isSupported) {
            return;
        }
        this.connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
