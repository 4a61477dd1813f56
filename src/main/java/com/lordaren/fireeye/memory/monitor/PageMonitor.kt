/*
 * Describes the page memory type as an IMonitor with no detect or interval of its own. It reports
 * MemoryType.PAGE and an analysis count taken from its companion default of 3. Each member first
 * checks its bit in SwordSwitches.switches7 and returns the SwordProxy result when the proxy
 * supports the call.
 */
package com.lordaren.fireeye.memory.monitor

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.fireeye.memory.common.MemoryStatus
import com.lordaren.fireeye.memory.common.MemoryType

internal class PageMonitor(
    private val data: MemoryStatus,
    private val mListener: IInnerMonitorResult
) : IMonitor {
    override fun type(): MemoryType {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[342].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 69938)
            if (result.isSupported) {
                return result.result as MemoryType
            }
        }
        return MemoryType.PAGE
    }

    override fun getAnalysisCount(): Int {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && ((switches7[342].toInt() shr 2) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69939)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return getDefaultPriority()
        }

    fun prepare() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[342].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 69940).isSupported
        ) {
            return
        }
    }

    fun release() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[342].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 69941).isSupported
        ) {
            return
        }
    }

    companion object {
        /**
         * Callable without an instance; getAnalysisCount returns this value, 3, unless the proxy
         * answers either method.
         */
        fun getDefaultPriority(): Int {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[342].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 69937)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return 3
        }
    }
}
