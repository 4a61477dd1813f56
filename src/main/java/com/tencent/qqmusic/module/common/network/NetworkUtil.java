/*
 * Static helpers that turn the device's network into integer state codes and read wifi details.
 * getNetworkBean asks ConnectivityManager for the active network, and getNetworkType maps it to
 * wifi, other or none. For mobile networks it defers to getNetworkClass, which reads the
 * TelephonyManager generation and raises LTE to the 5G non-standalone code when
 * resolveNrNetworkType finds NR in the service state. The is* predicates test those codes;
 * isNetworkAvailable and isWifiConnected apply them to the state held by NetworkStatusManager's
 * observer. All methods except getWifiSsid and isMobileNetwork first check a bit of
 * SwordSwitches.switches7, and when it is set and SwordProxy reports the call supported, they
 * return the proxy's result instead of running their body.
 */
package com.tencent.qqmusic.module.common.network;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.network.ip.IpUtil;
import com.tencent.qqmusic.module.common.permission.PermissionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class NetworkUtil {

    /**
     * Any code other than 1000 counts as connected, including 1010 (unknown) and 1020; for
     * example, isConnected(1010) is true.
     */
    public static boolean isConnected(int code) {
        byte[] switches7 = SwordSwitches.switches7;
        // The body runs when switches7 is null, when bit 0 of switches7[1037] is clear, or when
        // the proxy result is not supported. Otherwise the proxy's boxed result is returned; the
        // same pattern guards the other methods with other bits.
        if (switches7 != null && (switches7[1037] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(
                    Integer.valueOf(code),
                    (Object) null,
                    75497);
            if (result.isSupported){
                return (boolean) result.result;
            }
        }
        // 1000: no network
        return code != 1000;
    }

    public static boolean isWifi(int code) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1037] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(
                    Integer.valueOf(code),
                    (Object) null,
                    75498);
            if (result.isSupported){
                return (boolean) result.result;
            }
        }
        // 1030: wifi
        return code == 1030;
    }

    /**
     * Only the five codes 1021 to 1025 count as mobile. 1020, which getNetworkClass returns when
     * the generation can't be read, is not among them.
     */
    public static boolean isMobile(int code) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1037] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(
                    Integer.valueOf(code),
                    (Object) null,
                    75499);
            if (result.isSupported){
                return (boolean) result.result;
            }
        }
        // 2G, 3G, 4G, 5G
        return code == 1021 ||
                code == 1022 ||
                code == 1023 ||
                code == 1024 ||
                code == 1025;
    }

    /** Same as {@link #isMobile(int)}. */
    public static boolean isMobileNetwork(int code) {
        return isMobile(code);
    }

    /**
     * SSID of the connected wifi without the quotes the system puts around it; null without the
     * wifi-state permission or a connection.
     */
    public static String getWifiSsid() {
        // The whole lookup sits in the try so that a failure in the permission check or the system
        // service ends as a logged null instead of propagating.
        try {
            if (!PermissionUtil.hasPermissions(Manifest.permission.ACCESS_WIFI_STATE)) {
                return null;
            }
            WifiManager wifiManager = (WifiManager) Global.getAppContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
            // The system reports an SSID wrapped in quotes, such as "\"Home\"", which becomes
            // Home. The length check keeps a lone quote character, and an SSID that is not wrapped
            // in quotes is returned unchanged.
            if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            return ssid;
        } catch (Exception e) {
            CMLog.logger.error("NetworkUtil", "getWifiSsid error" + e);
            return null;
        }
    }

    /**
     * The context is only passed to the proxy. The answer comes from the observer's last recorded
     * state code, not from a fresh system query, so it is only as current as that observer.
     */
    public static boolean isNetworkAvailable(Context context) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1036] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(
                    (Object) context,
                    (Object) null,
                    75495);
            if (result.isSupported){
                return (boolean) result.result;
            }
        }
        int state = NetworkStatusManager.getNetworkObserver().getNetworkState();
        return isConnected(state);
    }

    /**
     * Like isNetworkAvailable, this reads the observer's stored state rather than the context, and
     * it is true only when that state is 1030.
     */
    public static boolean isWifiConnected(Context context) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1036] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(
                    (Object) context,
                    (Object) null,
                    75496);
            if (result.isSupported){
                return (boolean) result.result;
            }
        }
        int state = NetworkStatusManager.getNetworkObserver().getNetworkState();
        return isWifi(state);
    }

    /**
     * Converts the int address from WifiInfo to text with IpUtil.intToIp. It returns null without
     * the wifi-state permission, without a WifiManager or connection info, or when the address is
     * 0.
     */
    @Nullable
    public static String getWifiIp() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1037] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(
                    (Object) null,
                    (Object) null,
                    75500);
            if (result.isSupported){
                return (String) result.result;
            }
        }
        // Throwable is caught rather than Exception, so even Errors raised by the system calls end
        // as a logged null.
        try {
            if (!PermissionUtil.hasPermissions(Manifest.permission.ACCESS_WIFI_STATE)){
                return null;
            }
            WifiManager systemService = (WifiManager) Global.getAppContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (systemService == null) {
                return null;
            }
            WifiInfo wifiInfo = systemService.getConnectionInfo();
            if (wifiInfo == null) {
                return null;
            }
            int ip = wifiInfo.getIpAddress();
            if (ip == 0) {
                return null;
            }
            return IpUtil.intToIp(ip);
        } catch (Throwable e) {
            CMLog.logger.error("CacheValueProxy", "getWifiIp error" + e);
            return null;
        }
    }

    /**
     * Maps the active network to a code. A connected wifi network gives 1030, and a connected
     * mobile network gives whatever getNetworkClass returns. Any other connected type, such as
     * ethernet, gives 1010. A null or disconnected network gives 1000.
     */
    @WorkerThread
    private static int getNetworkType(@NonNull Context context, @Nullable NetworkInfo activeNetwork) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1036] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(
                    new Object[]{context,activeNetwork},
                    (Object) null,
                    75490);
            if (result.isSupported){
                return (int) result.result;
            }
        }
        if (activeNetwork != null && activeNetwork.isConnected()) {
            switch (activeNetwork.getType()) {

                case ConnectivityManager.TYPE_WIFI:
                    return 1030;
                case ConnectivityManager.TYPE_MOBILE:
                    return getNetworkClass(context);
                default:
                    return 1010;
            }
        } else {
            return 1000;
        }
    }

    /**
     * Returns NETWORK_TYPE_NR when the service state of the default data subscription shows NR
     * attached; otherwise it returns networkType unchanged. Any exception from the telephony calls
     * is swallowed and also yields the unchanged type.
     */
    @SuppressLint("MissingPermission")
    private static int resolveNrNetworkType(TelephonyManager telephonyManager, int networkType) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1036] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(
                    new Object[]{telephonyManager,networkType},
                    (Object) null,
                    75492);
            if (result.isSupported){
                return (int) result.result;
            }
        }
        try {
            ServiceState serviceState = null;
            // The service state is read only on Android O and later; below that, serviceState
            // stays null and the input type is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later, the N check in getDefaultDataSubscriptionId always passes, so
                // its -1 fallback is never used from this call.
                serviceState = telephonyManager.createForSubscriptionId(getDefaultDataSubscriptionId()).getServiceState();
            }
            if (serviceState != null && isNrConnected(serviceState.toString())) {
                return TelephonyManager.NETWORK_TYPE_NR;
            }
        } catch (Exception ignored) {

        }
        return networkType;
    }

    /**
     * Returns -1 below Android N, where SubscriptionManager.getDefaultDataSubscriptionId does not
     * exist.
     */
    private static int getDefaultDataSubscriptionId() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1036] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(
                    (Object) null,
                    (Object) null,
                    75493);
            if (result.isSupported){
                return (int) result.result;
            }
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                SubscriptionManager.getDefaultDataSubscriptionId() : -1;
    }

    /**
     * Codes the mobile generation: 2G gives 1021, 3G gives 1022, and the LTE group gives 1023, or
     * 1025 when NR is attached. A type reported as NR gives 1024, and an unknown or unreadable
     * type gives 1020. getNetworkType calls this for TYPE_MOBILE connections.
     */
    public static int getNetworkClass(@NonNull Context context) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1036] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(
                    (Object) context,
                    (Object) null,
                    75491);
            if (result.isSupported){
                return (int) result.result;
            }
        }
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        // A missing telephony service gives 1020, the same code as an unreadable network type.
        if (mTelephonyManager == null) {
            return 1020;
        }
        int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        // From Android M, the type is read only when READ_PHONE_STATE is granted at runtime.
        // Without it, networkType stays UNKNOWN and the switch returns 1020.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                networkType = mTelephonyManager.getNetworkType();
            }
        } else {
            networkType = mTelephonyManager.getNetworkType();
        }

        switch (networkType) {
            /**
             * 2G
             */
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 1021;
            /**
             * 3G
             */
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 1022;
            /**
             * 4G, reported as 5G (non-standalone) when NR is attached
             */
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            // For example, an LTE connection whose service state text contains "nrState=CONNECTED"
            // resolves to NR and returns 1025. The same connection without that text returns 1023.
            case 19: // LTE_CA
                int detectedType = resolveNrNetworkType(mTelephonyManager, networkType);
                if (detectedType == TelephonyManager.NETWORK_TYPE_NR) {
                    return 1025;
                } else {
                    return 1023;
                }
            /**
             * 5G
             */
            case TelephonyManager.NETWORK_TYPE_NR:
                // A type reported directly as NR gets 1024, which is kept apart from the 1025 of
                // LTE with NR attached.
                return 1024;

            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return 1020;

        }
    }

    /**
     * Plain text match on the string form of ServiceState. Only the two nrState values shown
     * count, and a null or empty string gives false.
     */
    private static boolean isNrConnected(String ssStr) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1036] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(
                    (Object) ssStr,
                    (Object) null,
                    75494);
            if (result.isSupported){
                return (boolean) result.result;
            }
        }
        return !TextUtils.isEmpty(ssStr) && (ssStr.contains("nrState=NOT_RESTRICTED") || ssStr.contains("nrState=CONNECTED"));
    }

    /**
     * The result is never null from the body. A null context, a missing ConnectivityManager or an
     * exception from getActiveNetworkInfo each give code 1010 with a null networkInfo, which means
     * unknown. That differs from the 1000 that getNetworkType returns when there is no active
     * network.
     */
    @WorkerThread
    @NonNull
    public static NetworkBean getNetworkBean(Context context) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1036] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(
                    (Object) context,
                    (Object) null,
                    75489);
            if (result.isSupported){
                return (NetworkBean) result.result;
            }
        }
        if (context == null) {
            return NetworkBean.of(1010);
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NetworkBean.of(1010);
        }
        NetworkInfo activeNetwork = null;
        try {
            activeNetwork = manager.getActiveNetworkInfo();
        } catch (Exception ignored) {
            return NetworkBean.of(1010);
        }
        // For example, a connected wifi network yields a bean with code 1030 that holds the same
        // NetworkInfo object used to compute that code.
        return NetworkBean
                .of(getNetworkType(context, activeNetwork))
                .setNetworkInfo(activeNetwork);
    }

    /**
     * Mutable pair of a state code and the NetworkInfo it was taken from. Instances come from
     * of(), and the setters return the bean so calls can be chained.
     */
    public static class NetworkBean {

        // 1010: unknown network
        public int code = 1010;

        @Nullable
        public NetworkInfo networkInfo = null;

        /**
         * The private constructor means instances from outside the class come only through of().
         */
        private NetworkBean() {
        }

        public static NetworkBean of(int code){
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1035] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(
                        Integer.valueOf(code),
                        (Object) null,
                        75485);
                if (result.isSupported){
                    return (NetworkBean) result.result;
                }
            }
            // When the switch and proxy take over instead, the proxy's bean is returned and this
            // new instance is never built.
            return new NetworkBean().setCode(code);
        }

        /**
         * Returns this for chaining. When proxied, the proxy's object is returned and code is left
         * as it was.
         */
        public NetworkBean setCode(int code) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1035] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(
                        Integer.valueOf(code),
                        (Object) this,
                        75486);
                if (result.isSupported){
                    return (NetworkBean) result.result;
                }
            }
            this.code = code;
            return this;
        }

        /**
         * Stores the given info as is; null is accepted, since the field is nullable. When
         * proxied, the proxy's object is returned and the field is not written.
         */
        public NetworkBean setNetworkInfo(NetworkInfo networkInfo) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[1035] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(
                        (Object) networkInfo,
                        (Object) this,
                        75487);
                if (result.isSupported){
                    return (NetworkBean) result.result;
                }
            }
            this.networkInfo = networkInfo;
            return this;
        }

    }

}
