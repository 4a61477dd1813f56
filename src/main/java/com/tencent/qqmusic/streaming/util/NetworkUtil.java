/*
 * Classifies the device's current connection into one of the NETWORK_CLASS_* codes. getNetworkType
 * asks ConnectivityManager for the active network. For a mobile connection it passes to
 * getMobileNetworkType, which maps the TelephonyManager radio type to a 2G, 3G or 4G class. A
 * missing context or service, an exception, or an unlisted type yields a fallback code rather than
 * an exception.
 */
package com.tencent.qqmusic.streaming.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Simple Network Helper
 */
public class NetworkUtil {

    /**
     * 1000 marks no connected network, 1010 an unclassified connection and 1030 Wi-Fi. The 102x
     * range is mobile, with 1020 for a radio type that could not be classified.
     */
    public static final int NETWORK_CLASS_UNKNOWN = 1000;
    public static final int NETWORK_CLASS_WIFI = 1030;
    public static final int NETWORK_CLASS_OTHERS = 1010;
    public static final int NETWORK_CLASS_MOBILE_UNKNOWN = 1020;
    public static final int NETWORK_CLASS_2G = 1021;
    public static final int NETWORK_CLASS_3G = 1022;
    public static final int NETWORK_CLASS_4G = 1023;

    public static int getNetworkType(Context  context) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr != null && ((bArr[282] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(context, (Object) null, 80659);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        if (context == null) {
            return NETWORK_CLASS_OTHERS;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager == null) {
            return NETWORK_CLASS_OTHERS;  // Not Available
        }

        try {
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A missing or disconnected active network yields UNKNOWN. OTHERS is kept for an
            // unavailable context or service, a non-Wi-Fi, non-mobile type, or a thrown lookup.
            if (info == null || !info.isConnected()) {
                return NETWORK_CLASS_UNKNOWN;
            }
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_CLASS_WIFI;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                return getMobileNetworkType(context);
            }
            return NETWORK_CLASS_OTHERS;
        } catch (Exception e) {
            // Any exception from the lookups becomes OTHERS, for example the SecurityException
            // getActiveNetworkInfo throws without network-state permission.
            return NETWORK_CLASS_OTHERS;
        }
    }

    private static int getMobileNetworkType(Context context) {
        byte[] bArr = SwordSwitches.switches8;
        if (bArr != null && ((bArr[282] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(context, (Object) null, 80660);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return NETWORK_CLASS_MOBILE_UNKNOWN; // Not Available
        }
        // Raw values match the TelephonyManager constants named beside each case. For example, LTE
        // (13) gives 4G and HSPAP (15) gives 3G, while 0 or any value above 15 falls to
        // MOBILE_UNKNOWN.
        switch (manager.getNetworkType()) {
            case 1: // NETWORK_TYPE_GPRS:
            case 2: // NETWORK_TYPE_EDGE:
                return NETWORK_CLASS_2G; // Network Class -- 2G
            case 4: // NETWORK_TYPE_CDMA:
                return NETWORK_CLASS_2G; // Network Class -- 2G
            case 5: // NETWORK_TYPE_EVDO_0:
            case 6: // NETWORK_TYPE_EVDO_A:
                return NETWORK_CLASS_3G; // Network Class -- 3G
            case 3: // NETWORK_TYPE_UMTS
                return NETWORK_CLASS_3G; // Network Class -- 3G
            case 7: // NETWORK_TYPE_1xRTT:
                return NETWORK_CLASS_2G; // Network Class -- 2G
            case 8: // NETWORK_TYPE_HSDPA:
            case 9: // NETWORK_TYPE_HSUPA:
            case 10: // NETWORK_TYPE_HSPA:
                return NETWORK_CLASS_3G; // Network Class -- 3G
            case 11: // NETWORK_TYPE_IDEN:
                return NETWORK_CLASS_2G; // Network Class -- 2G
            case 12: // NETWORK_TYPE_EVDO_B:
                return NETWORK_CLASS_3G; // Network Class -- 3G
            case 13: // NETWORK_TYPE_LTE:
                return NETWORK_CLASS_4G; // Network Class -- 4G
            case 14: // NETWORK_TYPE_EHRPD:
            case 15: // NETWORK_TYPE_HSPAP:
                return NETWORK_CLASS_3G; // Network Class -- 3G
            default:
                return NETWORK_CLASS_MOBILE_UNKNOWN;
        }
    }
}
