/*
 * Static facade over the shared NetworkStatusManager instance. init hands it the context,
 * listeners are registered with it, and both connectivity checks derive from the single integer
 * returned by getNetworkType. Every method first tests a bit in SwordSwitches.switches5 and lets
 * SwordProxy answer instead when it reports the call supported.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils;

import android.content.Context;

import com.tencent.qqmusic.module.common.network.NetworkChangeInterface;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class ApnManager {

    public static void init(Context context) {
        byte[] switches5 = SwordSwitches.switches5;
        // For void methods, a supported proxy call simply skips the normal body.
        if (switches5 != null && ((switches5[793] >> 4) & 1) > 0
                && SwordProxy.proxyOneArg(context, null, 51149).isSupported) {
            return;
        }
        NetworkStatusManager.getInstance().init(context);
    }

    public static int getNetworkType() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[793] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 51152);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        return NetworkStatusManager.getInstance().getNetworkType();
    }

    public static boolean isNetworkConnected() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[794] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 51155);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Any network type other than 1000 counts as connected. Because this calls getNetworkType,
        // that method's proxy switch also affects the result.
        return getNetworkType() != 1000;
    }

    public static boolean isWifiNetwork() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[794] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 51157);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Only the exact type 1030 is treated as Wi-Fi.
        return getNetworkType() == 1030;
    }

    public static void registerNetworkChangeListener(NetworkChangeInterface networkChangeInterface) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[796] >> 5) & 1) > 0
                && SwordProxy.proxyOneArg(networkChangeInterface, null, 51174).isSupported) {
            return;
        }
        // Listeners are held by NetworkStatusManager, not by this class.
        NetworkStatusManager.getInstance().addNetworkChangeListener(networkChangeInterface);
    }
}
