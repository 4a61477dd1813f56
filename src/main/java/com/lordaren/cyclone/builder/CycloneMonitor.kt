/*
 * Holds one CallbackProxy for each kind of network monitor: delivered responses, executors, MIUI,
 * exceptions, traffic and MER. Each is created with the instance. The first five are read-only
 * references, while merMonitor alone can be swapped for another proxy. Code still holding the old
 * merMonitor proxy would not see the swap.
 */
package com.lordaren.cyclone.builder

import com.tencent.qqmusic.module.common.event.CallbackProxy
import com.lordaren.cyclone.builder.monitor.DeliverRespMonitor
import com.lordaren.cyclone.builder.monitor.ExceptionMonitor
import com.lordaren.cyclone.builder.monitor.ExecutorMonitor
import com.lordaren.cyclone.builder.monitor.MerMonitor
import com.lordaren.cyclone.builder.monitor.MiuiMonitor
import com.lordaren.cyclone.builder.monitor.TrafficMonitor
import kotlin.jvm.JvmField

class CycloneMonitor {

    @JvmField
    val deliverRespMonitor: CallbackProxy<DeliverRespMonitor> = CallbackProxy()

    @JvmField
    val executorMonitor: CallbackProxy<ExecutorMonitor> = CallbackProxy()

    @JvmField
    val miuiMonitor: CallbackProxy<MiuiMonitor> = CallbackProxy()

    @JvmField
    val exceptionMonitor: CallbackProxy<ExceptionMonitor> = CallbackProxy()

    @JvmField
    val trafficMonitor: CallbackProxy<TrafficMonitor> = CallbackProxy()

    // mer网络功能共用监听器
    @JvmField
    var merMonitor: CallbackProxy<MerMonitor> = CallbackProxy()
}
