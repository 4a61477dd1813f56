/*
 * Holds an immutable snapshot of the default network and maps Android's type and mobile subtype
 * onto the coarse connection codes above. getConnectionType checks the connected flag first and
 * only then calls convertToConnectionType, which switches on the type and looks at the subtype
 * only for mobile networks. getConnectionSubtype likewise gives the raw subtype only for a
 * connected mobile network.
 */
package com.tencent.qqmusic.xquic.net;

import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/**
 * Snapshot of the default network: whether it is connected, its Android type
 * (ConnectivityManager.TYPE_*) and subtype (TelephonyManager.NETWORK_TYPE_* for mobile).
 * Connection type codes: -1 none, 0 unknown, 1 ethernet, 2 Wi-Fi, 3 2G, 4 3G, 5 4G, 6 5G, 7 bluetooth
 * (the codes NetworkUtils.isWifiNetworkConnection / isMobileNetworkConnection test).
 */
public class NetworkState {
    public static final int CONNECTION_NONE = -1;
    public static final int CONNECTION_UNKNOWN = 0;
    public static final int CONNECTION_ETHERNET = 1;
    public static final int CONNECTION_WIFI = 2;
    public static final int CONNECTION_2G = 3;
    public static final int CONNECTION_3G = 4;
    public static final int CONNECTION_4G = 5;
    public static final int CONNECTION_5G = 6;
    public static final int CONNECTION_BLUETOOTH = 7;

    private final boolean mConnected;
    private final int mType;
    /**
     * Used only when mType is TYPE_MOBILE; for every other type both convertToConnectionType and
     * getConnectionSubtype ignore it.
     */
    private final int mSubtype;

    public NetworkState(boolean connected, int type, int subtype) {
        mConnected = connected;
        mType = type;
        mSubtype = subtype;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public int getNetworkType() {
        return mType;
    }

    public int getNetworkSubType() {
        return mSubtype;
    }

    public int getConnectionType() {
        // Checked before the type, so a state stored as connected=false with TYPE_WIFI still
        // yields -1, not 2.
        if (!mConnected) {
            return CONNECTION_NONE;
        }
        return convertToConnectionType(mType, mSubtype);
    }

    /**
     * The Android subtype of a connected mobile network, 0 (unknown) otherwise.
     */
    public int getConnectionSubtype() {
        // Example: a connected Wi-Fi state built with subtype 13 returns 0 here, while
        // getNetworkSubType still returns 13.
        if (!mConnected || mType != ConnectivityManager.TYPE_MOBILE) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        return mSubtype;
    }

    /**
     * Needs no instance and ignores the connected flag. An unrecognised type and an unlisted
     * mobile subtype both give 0, so 0 means connected but unclassified while -1 means not
     * connected.
     */
    static int convertToConnectionType(int type, int subtype) {
        switch (type) {
            case ConnectivityManager.TYPE_ETHERNET:
                return CONNECTION_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return CONNECTION_WIFI;
            case ConnectivityManager.TYPE_WIMAX:
                // WiMAX is counted as 4G whatever the subtype, so TYPE_WIMAX with any subtype
                // returns 5.
                return CONNECTION_4G;
            case ConnectivityManager.TYPE_BLUETOOTH:
                return CONNECTION_BLUETOOTH;
            case ConnectivityManager.TYPE_MOBILE:
                // Example: TYPE_MOBILE with NETWORK_TYPE_HSPAP returns 4, with NETWORK_TYPE_LTE
                // returns 5 and with NETWORK_TYPE_NR returns 6.
                switch (subtype) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return CONNECTION_2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return CONNECTION_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return CONNECTION_4G;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return CONNECTION_5G;
                    default:
                        // Any mobile subtype not listed above, including NETWORK_TYPE_UNKNOWN,
                        // ends up here as 0.
                        return CONNECTION_UNKNOWN;
                }
            default:
                return CONNECTION_UNKNOWN;
        }
    }
}
