/*
 * Traffic monitor hook that passes each request's measured byte count on to the SDK's
 * TrafficManager.
 */
package com.tencent.qqmusic.qplayer.impl.cyclone

import com.tencent.qqmusic.openapisdk.business_common.network.traffic.TrafficManager
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.lordaren.cyclone.builder.monitor.TrafficMonitor

class CycloneTrafficMonitor : TrafficMonitor {
    private val tag = "CycloneTrafficMonitor"

    override fun onTraffic(request: Request, traffic: Long) {
        TrafficManager.onRequestTraffic(request, traffic)
    }
}
