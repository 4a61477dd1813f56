/*
 * Hands out request identifiers as pairs of a numeric id and a string tag, both built from one
 * value of a shared atomic counter, so concurrent callers never get the same counter value. The
 * process id base, client type and start time are read once, when the object is first accessed.
 * Each method defers to SwordProxy when its bit in SwordSwitches.switches6 is set and the proxy
 * reports the call supported.
 */
package com.lordaren.cyclone.manager

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.cyclone.Cyclone
import java.util.concurrent.atomic.AtomicInteger

object RequestIdManager {
    private val counter = AtomicInteger(0)

    private val idBase = Cyclone.controller.process.idBase()
    private val clientType = Cyclone.controller.process.clientType()

    private val startTimeSeconds: Long = System.currentTimeMillis() / 1000

    private fun applyBase(id: Int): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[423].toInt() shr 6 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(id, this, 59391)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Counter values start at 1, so the first numeric id is idBase + 1.
        return id + idBase
    }

    /**
     * 生成请求标识
     */
    private fun buildRequestTag(id: Int): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[423].toInt() shr 7 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(id, this, 59392)
            if (result.isSupported) {
                return result.result as String
            }
        }
        val env = Cyclone.environment
        // The tag reads prefix_clientTypeVersion_seconds, with prefix 11 and version 0 when no
        // environment is set; e.g. start time 1000 s and id 3 end the tag in _1003.
        return (env?.traceIdPrefix ?: 11).toString() + "_" + clientType + (env?.appVersion ?: 0) + "_" + (startTimeSeconds + id)
    }

    @Suppress("UNCHECKED_CAST")
    fun nextRequestId(): Pair<Int, String> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[423].toInt() shr 4 and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 59389)
            if (result.isSupported) {
                return result.result as Pair<Int, String>
            }
        }
        val id = counter.incrementAndGet()
        return Pair(applyBase(id), buildRequestTag(id))
    }
}
