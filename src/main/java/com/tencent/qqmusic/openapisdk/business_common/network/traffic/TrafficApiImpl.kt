/*
 * Serves traffic figures: the monthly total and P2P download reports go to TrafficManager, while
 * calcTrafficRatio computes its ratio locally. Each method first tests one bit of
 * SwordSwitches.switches5, and when that bit is set and SwordProxy marks the call supported, the
 * proxy's result or an early return replaces the normal path.
 */
package com.tencent.qqmusic.openapisdk.business_common.network.traffic

import com.tencent.qqmusic.openapisdk.core.traffic.TrafficApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class TrafficApiImpl : TrafficApi, TrafficApiInner {
    override fun getMonthTrafficMB(): Float {
        val switches5 = SwordSwitches.switches5
        // Bit 1 of switches5[471] gates the proxy, and a supported proxy result is returned as is
        // without consulting TrafficManager.
        if (switches5 != null && ((switches5[471].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 48570)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Float
            }
        }
        return TrafficManager.getMonthTrafficMB()
    }

    override fun onP2PDownloadTraffic(length: Long) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[471].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(length, this, 48569)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        TrafficManager.onP2PDownloadTraffic(length, null)
    }

    /**
     * Float division such as 512 sent over 2048 received gives 0.25; zero received yields
     * Infinity, or NaN when both are zero.
     */
    override fun calcTrafficRatio(bytesTotalSent: Long, bytesTotalReceived: Long): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[470].toInt() shr 7) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(bytesTotalSent, bytesTotalReceived), this, 48568)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as Float
            }
        }
        // Upload over download, as TrafficApi documents.
        return bytesTotalSent.toFloat() / bytesTotalReceived
    }

    companion object
}
