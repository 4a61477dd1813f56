/*
 * Yields a TrafficApiImpl through a shared zero-argument function object. It comes from a proxy
 * when the switch is on; otherwise it is built directly.
 */
package com.tencent.qqmusic.openapisdk.core

import com.tencent.qqmusic.openapisdk.business_common.network.traffic.TrafficApiImpl
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class TrafficApiFactory private constructor() : Lambda<TrafficApiImpl>(0), Function0<TrafficApiImpl> {

    companion object {
        val trafficApiInstance = TrafficApiFactory()
    }

    override fun invoke(): TrafficApiImpl {
        // Let the proxy supply the result when its switch is on
        val switches4 = SwordSwitches.switches4
        // Reads bit 0 of entry 1132 with no shift: an entry of 1 turns the proxy on, while 2 does
        // not.
        if (switches4 != null && (switches4[1132].toInt() and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 42657)
            if (result.isSupported) {
                return result.result as TrafficApiImpl
            }
        }
        // Without a proxy result, every call returns a newly built TrafficApiImpl rather than a
        // cached one.
        return TrafficApiImpl()
    }

}
