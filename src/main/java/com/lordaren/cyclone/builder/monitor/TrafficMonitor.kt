/*
 * Reports a byte count tied to a Request through onTraffic.
 */
package com.lordaren.cyclone.builder.monitor

import com.tencent.qqmusicplayerprocess.network.base.Request

interface TrafficMonitor {

    fun onTraffic(req: Request, bytes: Long)
}
