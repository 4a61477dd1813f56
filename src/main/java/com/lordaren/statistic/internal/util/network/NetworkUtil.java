/*
 * Classifies the current connection into integer codes and a text label. getNetworkType reads the
 * active network from ConnectivityManager and returns 1010 for no Context, no manager, an unlisted
 * type or any exception. It returns 1000 when nothing is connected, 1030 for type 1, and for type
 * 0 the code from getMobileNetworkType. getNetworkTypeName runs this on ContextUtil's Context and
 * maps the code to a label. Each method first defers to SwordProxy when its SwordSwitches bit is
 * set and the proxy result is supported.
 */
package com.lordaren.statistic.internal.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.statistic.internal.util.ContextUtil;

public class NetworkUtil {
    private static int getMobileNetworkType(Context context) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && (switches[28] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(context, null, 78626);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // "phone" is the TelephonyManager system service name; without that service the result is
        // the catch-all 1020.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (telephonyManager == null) {
            return 1020;
        }
        // 1021: 2g, 1022: 3g, 1023: 4g, 1020: other
        switch (telephonyManager.getNetworkType()) {
            // Values not listed, including 0, fall to the default 1020; for example 13 gives 1023
            // and 8 gives 1022.
            case 1:
            case 2:
                return 1021;
            case 3:
                return 1022;
            case 4:
                return 1021;
            case 5:
            case 6:
                return 1022;
            case 7:
                return 1021;
            case 8:
            case 9:
            case 10:
                return 1022;
            case 11:
                return 1021;
            case 12:
                return 1022;
            case 13:
                return 1023;
            case 14:
            case 15:
                return 1022;
            default:
                return 1020;
        }
    }

    public static int getNetworkType(Context context) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && (switches[27] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(context, null, 78623);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // A null Context is answered before getSystemService, which would otherwise be called on
        // null.
        if (context == null) {
            return 1010;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                return 1010;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network and an active but unconnected one both give 1000, kept apart from
            // the 1010 error code.
            if (activeNetworkInfo == null) {
                return 1000;
            }
            if (!activeNetworkInfo.isConnected()) {
                return 1000;
            }
            int type = activeNetworkInfo.getType();
            if (type == 0) {
                return getMobileNetworkType(context);
            }
            // Any type other than 0 or 1 gets 1010, the same code as a failure.
            return type == 1 ? 1030 : 1010;
        } catch (Exception e) {
            return 1010;
        }
    }

    public static String getNetworkTypeName() {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && (switches[28] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 78627);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A null Context becomes 1010 inside getNetworkType, which the default branch labels
        // "wan"; a disconnected 1000 is labelled "wan" as well.
        int networkType = getNetworkType(ContextUtil.getContext());
        // 1030 skips the switch and is labelled "wifi" at the end.
        if (networkType != 1030) {
            switch (networkType) {
                case 1020:
                    // 1020 is also what getMobileNetworkType returns when there is no
                    // TelephonyManager or the type is unlisted, so those cases are labelled
                    // "ethernet" too.
                    return "ethernet";
                case 1021:
                    return "2g";
                case 1022:
                    return "3g";
                case 1023:
                    return "4g";
                default:
                    return "wan";
            }
        }
        return "wifi";
    }
}
