package com.tencent.qqmusic.module.common.network;

import android.content.Context;

import com.tencent.qqmusic.module.common.network.status.NetworkCycleManager;
import com.tencent.qqmusic.module.common.network.status.NetworkStatus;
import com.tencent.qqmusic.module.common.network.status.NetworkStatusContext;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Process-wide singleton. The observer, detector and cycle manager are only wired to the system
 * once init is called.
 */
public class NetworkStatusManager {

    /**
     * The holder class builds the instance on first use. When the switches7 bit is set, the proxy
     * result may replace it.
     */
    public static NetworkStatusManager getInstance(){
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1034] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(
                    (Object) null,
                    (Object) null,
                    75479);
            if (result.isSupported){
                return (NetworkStatusManager) result.result;
            }
        }
        return InstanceHolder.instance;
    }

    public static NetworkObserver getNetworkObserver(){
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1035] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(
                    (Object) null,
                    (Object) null,
                    75481);
            if (result.isSupported){
                return (NetworkObserver) result.result;
            }
        }
        return getInstance().networkObserver;
    }

    /**
     * Initialization-on-demand holder: JVM class loading guarantees a single, thread-safe
     * construction without locking.
     */
    private static final class InstanceHolder {
        private final static NetworkStatusManager instance = new NetworkStatusManager();
    }

    private final NetworkObserver networkObserver = new NetworkObserver();

    private final NetworkDetector networkDetector = new NetworkDetector();

    private final NetworkStatusContext networkStatusContext = new NetworkStatusContext();

    /**
     * Field initializers run in declaration order, so networkStatusContext already exists when the
     * cycle manager receives it.
     */
    private final NetworkCycleManager networkCycleManager = new NetworkCycleManager(networkStatusContext);

    private NetworkStatusManager() {

    }

    /**
     * The detector and observer get the context before the observer is registered, so registration
     * sees a configured observer.
     */
    public void init(Context appContext) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1035] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(appContext, this, 75482).isSupported) {
            return;
        }
        networkDetector.initConnectivityManager(appContext);
        networkObserver.setAppContext(appContext);
        networkCycleManager.register(networkObserver);
    }

    public NetworkStatus getNetworkStatus(){
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1035] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(
                    (Object) null,
                    (Object) this,
                    75483);
            if (result.isSupported){
                return (NetworkStatus) result.result;
            }
        }
        // Reads the cycle manager's current cycle instead of querying the system again.
        return networkCycleManager.getCycle().getStatus();
    }

    /**
     * The current network state code of the observer (1000 none, 1020 with a checker saying
     * available, else the observed code).
     */
    public int getNetworkType() {
        return networkObserver.getNetworkState();
    }

    /**
     * Identity of the current network, for data kept per network (DNS results): "wifi_" plus the
     * SSID on wifi, "mobile_" plus the network state code on mobile data, else "none_" plus the
     * code. Changes whenever the device moves to another network.
     */
    public String getNetId() {
        int code = getNetworkType();
        if (NetworkUtil.isWifi(code)) {
            String ssid = NetworkUtil.getWifiSsid();
            return "wifi_" + (ssid == null ? "" : ssid);
        }
        if (NetworkUtil.isMobile(code)) {
            return "mobile_" + code;
        }
        return "none_" + code;
    }

    public NetworkUtil.NetworkBean getNetworkBean() {
        return networkObserver.getNetworkBean();
    }

    public void setNetworkChecker(INetworkCheckInterface checker) {
        networkObserver.setNetworkCheck(checker);
    }

    public void addNetworkChangeListener(NetworkChangeInterface listener) {
        networkObserver.addNetworkChangeListener(listener);
    }

    public void removeNetworkChangeListener(NetworkChangeInterface listener) {
        networkObserver.removeNetworkChangeListener(listener);
    }

    /**
     * Same as {@link #addNetworkChangeListener}.
     */
    public void register(NetworkChangeInterface listener) {
        networkObserver.addNetworkChangeListener(listener);
    }

    /**
     * Applies the network module settings; call before {@link #init(Context)} so the observer
     * picks them up.
     */
    public void setConfig(NetworkConfig config) {
        if (config != null) {
            networkObserver.setEnableNewNetCheck(config.enableNewNetCheck);
        }
    }

    /** The object that holds the network state; init(Context) wires it to the system. */
    public static NetworkStatusManager getStateHelper() {
        return getInstance();
    }

    /** Starts listening to the system for network changes (after init). */
    public void start(Context context) {
        networkObserver.registerReceiver(context);
    }

    /** Sets up the whole monitor in one call: init, then start. */
    public void initMonitor(Context context) {
        init(context);
        start(context);
    }
}
