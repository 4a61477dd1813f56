/*
 * Keeps the sequence of NetworkCycle objects and starts a fresh cycle whenever the device connects
 * to mobile data or Wi-Fi. register must run first: it stores the observer, sets a 12-hour age
 * limit on cycleCache, creates the first cycle, and only then subscribes to network changes. Each
 * new cycle takes its number from observer.getNetworkSequence(), and statusContext is told of the
 * switch from the previous cycle. Any method may be taken over by SwordProxy when a
 * SwordSwitches.switches7 bit is set.
 */
package com.tencent.qqmusic.module.common.network.status;

import com.tencent.qqmusic.module.common.network.NetworkChangeInterface;
import com.tencent.qqmusic.module.common.network.NetworkObserver;
import com.tencent.qqmusic.module.common.network.base.TimeCache;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 周期管理者
 */
public class NetworkCycleManager implements NetworkChangeInterface {

    private NetworkObserver observer;
    private final NetworkStatusContext statusContext;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.US);
    private final TimeCache<NetworkCycle> cycleCache = new TimeCache<>();

    public NetworkCycleManager(NetworkStatusContext statusContext) {
        this.statusContext = statusContext;
    }

    /**
     * Returns the cycle opened by the latest register or connect event. Before register, nothing
     * has been added to the cache.
     */
    public NetworkCycle getCycle() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1045] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 75568);
            if (result.isSupported) {
                return (NetworkCycle) result.result;
            }
        }
        return cycleCache.getLatest();
    }

    public void register(NetworkObserver observer) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1045] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(observer, this, 75567).isSupported) {
            return;
        }
        // The observer must be stored before refreshCycle, which reads its sequence number.
        this.observer = observer;

        cycleCache.setMaxAge(12 * 60 * 60 * 1000);

        refreshCycle();

        // Subscribing last means no connect callback can run before the first cycle exists.
        observer.addNetworkChangeListener(this);
    }

    private void refreshCycle() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1046] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 75572).isSupported) {
            return;
        }
        // old is the cycle being replaced. On the first call from register the cache is still
        // empty.
        NetworkCycle old = cycleCache.getLatest();

        // The NetworkCycle constructor already reports its first status through statusContext, so
        // listeners get onStatusChanged before the onCycleChanged below.
        NetworkCycle networkCycle = new NetworkCycle(statusContext, observer.getNetworkSequence());
        cycleCache.add(networkCycle);
        statusContext.onCycleChanged(old, networkCycle);
    }

    @Override
    public void onConnectMobile() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1046] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 75570).isSupported) {
            return;
        }
        // 刷新周期
        cycleCache.getLatest().markRefreshed();
        // The outgoing cycle's endTime is stamped before the replacement is created, so the old
        // cycle ends before the new one starts.
        refreshCycle();
    }

    @Override
    public void onConnectWiFi() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1046] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 75569).isSupported) {
            return;
        }
        // 刷新周期
        cycleCache.getLatest().markRefreshed();
        // These are the same steps as onConnectMobile, and a cycle does not record which kind of
        // network opened it.
        refreshCycle();
    }

    @Override
    public void onDisconnect() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1046] >> 2 & 1) > 0) {
            // A disconnect leaves the current cycle open; its endTime is set only at the next
            // connect.
            SwordProxy.proxyOneArg(null, this, 75571);
        }
        // do nothing
    }
}
