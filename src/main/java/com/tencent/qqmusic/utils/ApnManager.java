/*
 * Static helpers that answer network questions and register for network change events. Each method
 * first checks one bit of the shared switch byte array. When that bit is set, the call goes to the
 * proxy under a fixed id, and the proxy result is used if it reports support. Otherwise the method
 * falls through to the NetworkStatusManager singleton. hasNetwork is built on getNetworkType, so
 * both queries go through the same proxy-or-manager path.
 */
package com.tencent.qqmusic.utils;

import com.tencent.qqmusic.module.common.network.NetworkChangeInterface;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 网络状态的工具类。
 */
public final class ApnManager {

    /**
     * 获取网络类型
     *
     * @return 1000表示没网络
     */
    public static int getNetworkType() {
        byte[] switches5 = SwordSwitches.switches5;
        // When bit 4 of this switch byte is set, the proxy is asked first and its boxed Integer is
        // returned only if it reports support.
        if (switches5 != null && (switches5[358] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 47669);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return NetworkStatusManager.getInstance().getNetworkType();
    }

    /**
     * 是否有网络可用
     *
     * @return true有，false没有
     */
    public static boolean hasNetwork() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[359] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 47675);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Any type other than 1000 counts as connected, and a proxied getNetworkType result is
        // honoured here too.
        return getNetworkType() != 1000;
    }

    /**
     * 注册网络变化监听
     */
    public static void addNetworkChangeListener(NetworkChangeInterface listener) {
        byte[] switches5 = SwordSwitches.switches5;
        // Unlike the getters, a supported proxy call replaces registration entirely, so the
        // listener is then never handed to NetworkStatusManager.
        if (switches5 != null && (switches5[364] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(listener, null, 47717).isSupported) {
            return;
        }
        NetworkStatusManager.getInstance().register(listener);
    }
}
