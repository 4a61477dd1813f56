/*
 * Tracks the device's connection type and tells registered listeners when it changes, for the
 * downloader's networking code. init stores the first context, creates a NetworkChangeReceiver and
 * registers connectivityReceiver for connectivity broadcasts; each broadcast goes to
 * onConnectivityChanged, which reads the live APN, refreshes DNS and notifies listeners. The
 * static queries answer either from that receiver's remembered APN or from a fresh
 * ConnectivityManager lookup. Nearly every method first tests one bit of SwordSwitches.switches5;
 * when the bit is set and SwordProxy reports isSupported, the proxied result is returned and the
 * method body is skipped.
 */
package com.tencent.qqmusic.qzdownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.tencent.qqmusic.qzdownloader.module.base.Config;
import com.tencent.qqmusic.qzdownloader.module.base.QDLog;
import com.tencent.qqmusic.qzdownloader.module.base.inter.NetworkInterface;
import com.tencent.qqmusic.qzdownloader.module.common.DnsService;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static-only holder: the private constructor blocks instances, and all state lives in the static
 * fields below.
 */
public class NetworkManager {

    /**
     * Guards the listener list in addListener, removeListener and the notify loop, on top of the
     * list's own synchronized wrapper.
     */
    private static final Object lock = new Object();

    public static final class APNName {
    }

    /**
     * Stays null until init runs, so getNetworkType answers "none" before then.
     */
    private static NetworkChangeReceiver changeReceiver;

    /**
     * Set once by init and read by isNetworkAvailable, isWifiConnected and isMobileConnected for
     * their ConnectivityManager lookups.
     */
    private static Context appContext;

    /**
     * Listeners are held weakly, so registering does not keep a listener alive; cleared references
     * stay in the list and are skipped when notifying.
     */
    private static List<WeakReference<NetStatusListener>> listeners = Collections.synchronizedList(new ArrayList<>());

    public static void init(Context context) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[973] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(context, null, 52586).isSupported) {
            return;
        }
        // Only the first call takes effect; later calls, even with another context, keep the first
        // context and receiver and register nothing new.
        if (appContext != null) {
            return;
        }
        appContext = context;
        changeReceiver = new NetworkChangeReceiver(appContext);
        // The receiver has to exist before registration, because connectivityReceiver forwards
        // every broadcast to changeReceiver.
        registerReceiver(appContext);
    }

    private NetworkManager() {

    }

    public static boolean isNetworkAvailable() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[977] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 52620);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        try {
            // A NetworkInterface from Global, when present, overrides the system check entirely.
            NetworkInterface netInterface = Global.getNetworkInterface();
            if (netInterface != null) {
                return netInterface.isNetworkAvailable();
            }
            // Before init, appContext is null, so this throws and the catch below answers true.
            ConnectivityManager cm = (ConnectivityManager) appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = null;
            if (null != cm) {
                netinfo = cm.getActiveNetworkInfo();
            }
            if (null != netinfo && netinfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            // Assume the network is available when its state cannot be read
            return true;
        }
    }

    public static boolean isWifiConnected() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[977] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 52619);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = null;
            if (null != cm) {
                netinfo = cm.getActiveNetworkInfo();
            }
            if (null != netinfo && netinfo.isConnected()) {
                // 1 is the value of ConnectivityManager.TYPE_WIFI, so only a connected Wi-Fi
                // network yields true; any failure, including a call before init, yields false.
                return (1 == netinfo.getType()) ? true : false;
            }
            return false;

        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isMobileConnected() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[977] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 52618);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = null;
            if (null != cm) {
                netinfo = cm.getActiveNetworkInfo();
            }
            // Requires both a live connection and the mobile type; a connected Wi-Fi network gives
            // false.
            if (null != netinfo && netinfo.isConnected()
                    && ConnectivityManager.TYPE_MOBILE == netinfo.getType()) {
                return true;
            }
            return false;

        } catch (Throwable e) {
            return false;
        }
    }

    public static String getNetworkType() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[974] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 52595);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Without init there is no remembered APN, so the answer is "none" rather than a live
        // lookup.
        if (changeReceiver == null) {
            return "none";
        }
        String apn = changeReceiver.getLastApn();
        // lastApn starts as "none" and is only updated by a broadcast, so before the first one, or
        // while offline, the APN is read live; for example, a connected Wi-Fi network gives "wifi"
        // even before any broadcast.
        if (apn.equals("none")) {
            apn = changeReceiver.getCurrentApn();
        }
        return apn;
    }

    public static String getWifiNetworkName() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[977] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 52617);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Unless proxied, always the fixed label, never the real network name.
        return "Wi-Fi";
    }

    public static boolean isWapNetwork() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[976] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 52615);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // APN names come from getCurrentApn, which lower-cases them, so the lower-case substrings
        // below match.
        String apn = getNetworkType();
        if (TextUtils.isEmpty(apn))
            return false;
        // For example "cmwap" or "3gwap" gives true, while "wifi", "none" or "cmnet" gives false.
        return apn.contains("cmwap") || apn.contains("uniwap") || apn.contains("3gwap")
                || apn.contains("ctwap");
    }

    public static int getCurrentIspType() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[976] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 52614);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        String apn = getNetworkType();
        return getIspType(apn);
    }

    // Maps an APN name to a carrier id (0 when unknown, 1-3 for the known APN families)
    public static int getIspType(String apn) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[974] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(apn, null, 52596);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        int ispType;
        // Groups are tested in order and the first substring hit wins: "cmnet" gives 1, "3gwap"
        // gives 2, "ctnet" gives 3. Anything else, such as "wifi" or "none", falls to
        // getDefaultIspType, which answers 0 unless proxied.
        if (TextUtils.isEmpty(apn))
            ispType = 0;
        else if (apn.contains("cmnet") || apn.contains("cmwap") || apn.contains("cmcc"))
            ispType = 1;
        else if (apn.contains("uninet") || apn.contains("uniwap") || apn.contains("unicom")
                || apn.contains("3gnet") || apn.contains("3gwap"))
            ispType = 2;
        else if (apn.contains("ctwap") || apn.contains("ctnet") || apn.contains("cmct")
                || apn.contains("#777"))
            ispType = 3;
        else
            ispType = getDefaultIspType();

        return ispType;
    }

    // Fallback carrier id for APNs that match no known carrier
    private static int getDefaultIspType() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[976] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 52613);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        // Same value as the empty-APN case, so unknown and missing APNs cannot be told apart.
        return 0;
    }

    public static void addListener(NetStatusListener listener) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[973] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(listener, null, 52591).isSupported) {
            return;
        }
        synchronized (lock) {
            // No duplicate check: adding the same listener twice stores two references, and it is
            // then notified twice per change.
            listeners.add(new WeakReference(listener));
        }

    }

    public static void removeListener(NetStatusListener listener) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[973] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(listener, null, 52592).isSupported) {
            return;
        }
        synchronized (lock) {
            // Walks a copy, so removing from listeners cannot disturb the iteration.
            List<WeakReference<NetStatusListener>> tmplist = new ArrayList<>(listeners);
            for (WeakReference<NetStatusListener> listenerfRF : tmplist) {
                NetStatusListener listenerf = listenerfRF.get();
                // Compares by identity, not equals; only the first matching reference is removed,
                // so a listener added twice needs two calls.
                if (listenerf == listener) {
                    listeners.remove(listenerfRF);
                    return;
                }
            }
        }
    }

    /**
     * Called with the previous and new APN strings, on the thread delivering the connectivity
     * broadcast and while the lock is held.
     */
    public interface NetStatusListener {
        void onApnChanged(String oldApn, String newApn);
    }

    public static void registerReceiver(Context context) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[973] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(context, null, 52587).isSupported) {
            return;
        }
        QDLog.error("NetworkManager", "[registerReceiver]");
        // Only CONNECTIVITY_ACTION is subscribed; each call registers connectivityReceiver with
        // the given context again, with no check for an earlier registration.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Created when the class loads and shared by every registration; it holds no state and hands
     * each broadcast to changeReceiver.
     */
    private static final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[971] & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 52569).isSupported) {
                return;
            }
            // A null intent or any action other than connectivity change is ignored.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                QDLog.error("NetworkManager", "[mNetWorkListener] onConnectivityChange");
                changeReceiver.onConnectivityChanged();
            }
        }
    };

    /**
     * Keeps the last APN and carrier id seen, so each broadcast can be compared with the state
     * before it; despite the name it is not an Android BroadcastReceiver.
     */
    public static class NetworkChangeReceiver {

        /**
         * "none" until the first onConnectivityChanged, which getNetworkType uses to tell that no
         * broadcast has been handled yet.
         */
        private String lastApn = "none";

        /**
         * Holds the carrier id from getIspType for the last APN; it is only written and logged
         * here.
         */
        private int lastIspType = 0;

        private Context context;

        public NetworkChangeReceiver(Context context) {
            this.context = context;
        }

        public String getLastApn() {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[971] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 52571);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return lastApn;
        }

        public String getCurrentApn() {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[972] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 52581);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Result is one of four forms: "wifi", the lower-cased extra info of a non-Wi-Fi
            // network, "none" when nothing is connected, or "unknown" when extra info is missing
            // or the lookup throws.
            String apn = "unknown";

            try {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netinfo = null;
                if (null != cm) {
                    netinfo = cm.getActiveNetworkInfo();
                }
                if (null != netinfo && netinfo.isConnected()) {
                    if (ConnectivityManager.TYPE_WIFI == netinfo.getType()) {
                        apn = "wifi";
                    } else {
                        // Extra info of a mobile network usually carries the APN, such as "cmnet";
                        // lower-casing it lets the substring checks in getIspType and isWapNetwork
                        // match.
                        apn = (null != netinfo.getExtraInfo()) ? netinfo.getExtraInfo()
                                .toLowerCase() : "unknown";
                    }
                } else {
                    apn = "none";
                }
            } catch (Throwable e) {
                apn = "unknown";
            }

            return apn;
        }

        public void onConnectivityChanged() {
            byte[] switches5 = SwordSwitches.switches5;
            if (switches5 != null && (switches5[971] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 52574).isSupported) {
                return;
            }
            String nowApn = getCurrentApn();
            // The carrier id is derived from the same fresh APN that is compared with lastApn
            // below.
            int nowIspType = getIspType(nowApn);
            QDLog.error("NetworkManager", "old apn:" + lastApn +
                    "  new apn:" + nowApn +
                    " old isp:" + lastIspType +
                    " new isp:" + nowIspType);
            // DNS is told only when the APN actually changed and the network is up; for example, a
            // change from "wifi" to "none" skips this step but still notifies listeners.
            if (isNetworkAvailable() && !nowApn.equals(lastApn)) {
                DnsService.getInstance().onNetworkChanged();
            }
            // Listeners hear only real changes; a repeated broadcast with the same APN, such as
            // "wifi" to "wifi", notifies no one.
            if (!nowApn.equals(lastApn)) {
                synchronized (lock) {
                    // A copy of the list is iterated while the lock is held, so an onApnChanged
                    // that calls addListener or removeListener does not disturb the iteration.
                    for (WeakReference<NetStatusListener> listenerfRF : new ArrayList<>(listeners)) {
                        NetStatusListener listener = listenerfRF.get();
                        if (listener != null) {
                            listener.onApnChanged(lastApn, nowApn);
                        }
                    }
                }

            }
            // Updated only after notifying, so each listener receives the previous value as
            // oldApn, and getLastApn called during a callback still returns the old APN.
            lastApn = nowApn;
            lastIspType = nowIspType;
        }
    }
}
