/*
 * Routes traffic calls to two injected delegates: the monthly total and P2P reports go to
 * apiInner, and the ratio goes to api. Each method can first be answered by SwordProxy when its
 * bit in switches5[519] or switches5[520] is set and the proxy reports support. TrafficApiImpl
 * implements both interfaces, so one instance can fill both constructor slots.
 */
package com.tencent.qqmusic.openapisdk.business_common.network.traffic

import com.tencent.qqmusic.openapisdk.core.traffic.TrafficApi
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class TrafficModuleApi(
    private val api: TrafficApi,
    private val apiInner: TrafficApiInner,
) : TrafficApi, TrafficApiInner {

    override fun getMonthTrafficMB(): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[519].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 48960)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Float
            }
        }
        return apiInner.getMonthTrafficMB()
    }

    override fun onP2PDownloadTraffic(p2pTraffic: Long) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[520].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(p2pTraffic, this, 48961)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // p2pTraffic is forwarded unchanged, with no accumulation or filtering at this layer.
        apiInner.onP2PDownloadTraffic(p2pTraffic)
    }

    override fun calcTrafficRatio(recvBytes: Long, sendBytes: Long): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[519].toInt() shr 5) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(recvBytes, sendBytes), this, 48958)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as Float
            }
        }
        // The ratio is not computed here and comes entirely from api.
        return api.calcTrafficRatio(recvBytes, sendBytes)
    }
}
