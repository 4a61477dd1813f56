/*
 * Wraps NetworkStatusManager: setup, monitor start, network-type queries and listener registration
 * all forward to its singleton. The other public methods are aliases of these, except destroy and
 * refresh, which go to the manager's network observer. Each core method first tests one bit of
 * SwordSwitches.switches5. When the array exists and that bit is set, it asks SwordProxy with a
 * fixed id, and a result marked isSupported replaces the normal call. hasNetwork and isWifiNetwork
 * fall back to getNetworkType, so a proxied type also steers them. hasInternetCapability queries
 * ConnectivityManager directly instead of the status manager.
 */
package com.tencent.qqmusiccommon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.common.QQMusicConfig;
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusic.module.common.network.NetworkUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class ApnManager {
    public static void setupNetworkStatus(Context context) {
        byte[] switches = SwordSwitches.switches5;
        // The proxy is asked only when the bit is set, because of short-circuit evaluation. If it
        // reports isSupported, the whole setup is skipped; otherwise config, state helper and
        // start run in this order.
        if (switches == null || ((switches[960] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(context, null, 52484).isSupported) {
            NetworkStatusManager.getInstance().setConfig(QQMusicConfig.getConfig());
            NetworkStatusManager.getStateHelper().init(context);
            NetworkStatusManager.getInstance().start(context);
        }
    }

    public static void initNetworkMonitor(Context context) {
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || ((switches[960] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(context, null, 52486).isSupported) {
            // A supported proxy result means the monitor is not started here.
            NetworkStatusManager.getInstance().initMonitor(context);
        }
    }

    public static int getNetworkType() {
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || ((switches[960] >> 7) & 1) <= 0) {
            return NetworkStatusManager.getInstance().getNetworkType();
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 52488);
        if (result.isSupported) {
            // The proxy result is unboxed as an Integer, so any other result type throws
            // ClassCastException.
            return ((Integer) result.result).intValue();
        }
        // When the bit is set but the proxy declines, control reaches the same status-manager call
        // as the unswitched path.
        return NetworkStatusManager.getInstance().getNetworkType();
    }

    @NonNull
    public static NetworkUtil.NetworkBean getNetworkBean() {
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || (switches[961] & 1) <= 0) {
            return NetworkStatusManager.getInstance().getNetworkBean();
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 52489);
        if (result.isSupported) {
            return (NetworkUtil.NetworkBean) result.result;
        }
        return NetworkStatusManager.getInstance().getNetworkBean();
    }

    public static boolean hasNetwork() {
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || ((switches[961] >> 1) & 1) <= 0) {
            // Only type 1000 counts as no network, so every other value reads as connected.
            return getNetworkType() != 1000;
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 52490);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return getNetworkType() != 1000;
    }

    public static boolean hasInternetCapability(Context context) {
        byte[] switches = SwordSwitches.switches5;
        // This gate is written the other way round from the rest: the system query below runs
        // whenever the bit is off or the proxy declines.
        if (switches != null && ((switches[961] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 52491);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // getActiveNetwork needs API 23 (M), so on older systems the answer is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            // A missing service, active network or capabilities object each yields false rather
            // than an exception.
            if (connectivityManager == null) {
                return false;
            }
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                return false;
            }
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities == null) {
                return false;
            }
            // 16 is NetworkCapabilities.NET_CAPABILITY_VALIDATED, so true means the system has
            // validated the active network, which is stricter than the INTERNET capability (12).
            return networkCapabilities.hasCapability(16);
        }
        return false;
    }

    public static boolean isWifiNetwork() {
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || ((switches[961] >> 4) & 1) <= 0) {
            // True only for type 1030; every other type, including 1000, gives false.
            return getNetworkType() == 1030;
        }
        SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 52493);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return getNetworkType() == 1030;
    }

    public static void addNetworkChangeListener(NetworkChangeInterface networkChangeInterface) {
        byte[] switches = SwordSwitches.switches5;
        // The proxy receives the listener itself; when it reports isSupported, the listener is not
        // registered with NetworkStatusManager.
        if (switches == null || ((switches[962] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(networkChangeInterface, null, 52502).isSupported) {
            NetworkStatusManager.getInstance().addNetworkChangeListener(networkChangeInterface);
        }
    }

    public static void removeNetworkChangeListener(NetworkChangeInterface networkChangeInterface) {
        byte[] switches = SwordSwitches.switches5;
        // As with adding, a supported proxy result leaves NetworkStatusManager's listener set
        // untouched.
        if (switches == null || ((switches[962] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(networkChangeInterface, null, 52504).isSupported) {
            NetworkStatusManager.getInstance().removeNetworkChangeListener(networkChangeInterface);
        }
    }

    /** Same as {@link #setupNetworkStatus(Context)}. */
    public static void init(Context context) {
        setupNetworkStatus(context);
    }

    /** Stops listening to the system for network changes. */
    public static void destroy(Context context) {
        NetworkStatusManager.getNetworkObserver().unregisterReceiver(context);
    }

    /** Asks for a fresh look at the network state (done in background when one is known). */
    public static void refresh() {
        // Only the side effect of this call matters, since the returned bean is discarded.
        NetworkStatusManager.getNetworkObserver().getNetworkBean();
    }

    /**
     * getNetType and getNetWorkType are plain aliases of getNetworkType, proxy checks included.
     */
    public static int getNetType() {
        return getNetworkType();
    }

    public static int getNetWorkType() {
        return getNetworkType();
    }

    /** Any state but 1000 (no network) counts as available. */
    public static boolean isNetworkAvailable() {
        return hasNetwork();
    }

    /**
     * isNetActived, both isNetworkConnected overloads and isNetworkUnavailable (negated) all
     * reduce to hasNetwork.
     */
    public static boolean isNetActived() {
        return hasNetwork();
    }

    public static boolean isNetworkConnected() {
        return hasNetwork();
    }

    public static boolean isNetworkConnected(Context context) {
        return hasNetwork();
    }

    public static boolean isNetworkUnavailable() {
        return !hasNetwork();
    }

    public static boolean isWifiConnected() {
        return isWifiNetwork();
    }

    /** 1021 is 2G, 1022 is 3G. */
    public static boolean is2G3GConnected() {
        // The type is read once so both comparisons test the same value.
        int type = getNetworkType();
        return type == 1021 || type == 1022;
    }

    /**
     * register, registerNetworkListener, registerNetworkChangeListener and
     * registerNetworkChangeInterface all forward to addNetworkChangeListener. Each unregister
     * variant forwards to removeNetworkChangeListener.
     */
    public static void register(NetworkChangeInterface listener) {
        addNetworkChangeListener(listener);
    }

    public static void unregister(NetworkChangeInterface listener) {
        removeNetworkChangeListener(listener);
    }

    public static void registerNetworkListener(NetworkChangeInterface listener) {
        addNetworkChangeListener(listener);
    }

    public static void registerNetworkChangeListener(NetworkChangeInterface listener) {
        addNetworkChangeListener(listener);
    }

    public static void unregisterNetworkChangeListener(NetworkChangeInterface listener) {
        removeNetworkChangeListener(listener);
    }

    public static void registerNetworkChangeInterface(NetworkChangeInterface listener) {
        addNetworkChangeListener(listener);
    }

    public static void unregisterNetworkChangeInterface(NetworkChangeInterface listener) {
        removeNetworkChangeListener(listener);
    }
}
