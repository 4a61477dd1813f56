package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state of the device. The active network is read from ConnectivityManager and kept;
 * refreshNetworkState / refreshNetworkInfo read it again (NetworkBroadcastReceiver does so on
 * each connectivity change).
 */
public class NetworkUtils {

    private static final String TAG = "NetworkUtils";

    private static volatile NetworkInfo activeNetworkInfo;
    private static volatile boolean loaded;

    /**
     * Reads the active network again when forced or never read yet.
     */
    public static void refreshNetworkState(boolean force) {
        if (!force && loaded) {
            return;
        }
        NetworkInfo info = null;
        try {
            Context context = UtilContext.getApp();
            if (context != null) {
                ConnectivityManager manager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager != null) {
                    info = manager.getActiveNetworkInfo();
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, "[refreshNetworkState] failed", e);
        }
        activeNetworkInfo = info;
        loaded = true;
    }

    public static void refreshNetworkInfo(boolean force) {
        refreshNetworkState(force);
    }

    /**
     * True when the active network is connected, or is connecting.
     */
    public static boolean isNetworkAvailable() {
        refreshNetworkState(false);
        NetworkInfo info = activeNetworkInfo;
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Like isNetworkAvailable(), but reads the active network again first when force is set.
     */
    public static boolean isNetworkAvailable(boolean force) {
        refreshNetworkState(force);
        NetworkInfo info = activeNetworkInfo;
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * The first address of an interface that is up and not loopback: IPv4 when useIPv4, else
     * IPv6 (without the zone suffix). Null when there is none.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    if (useIPv4 && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                    if (!useIPv4 && address instanceof Inet6Address) {
                        String host = address.getHostAddress();
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, "[getIpAddress] failed", e);
        }
        return null;
    }
}
