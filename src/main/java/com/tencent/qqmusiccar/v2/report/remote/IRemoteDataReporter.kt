/*
 * Defines a remote statistics point whose implementers supply an event code and parameters.
 * reportIfNeed gathers these on a GlobalScope coroutine and passes them to TechReporter along with
 * the real-time flag, which defaults to false.
 */
package com.tencent.qqmusiccar.v2.report.remote

import com.tencent.qqmusiccommon.statistics.beacon.TechReporter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 远程数据上报监测点
 */
interface IRemoteDataReporter {
    /**
     * 是否实时上报
     */
    fun isRealTime(): Boolean {
        return false
    }

    /**
     * 数据事件码
     */
    fun eventCode(): String

    /**
     * 上报参数
     */
    fun reportParams(): Map<String, String>

    /**
     * 满足条件是上报
     */
    fun reportIfNeed() {
        // The lookups run on the default dispatcher, not the caller's thread, and nothing is sent
        // when either the code or the parameter map is empty.
        GlobalScope.launch {
            val eventCode = eventCode()
            if (eventCode.isEmpty()) {
                return@launch
            }
            val params = reportParams()
            if (params.isEmpty()) {
                return@launch
            }
            val realTime = isRealTime()
            TechReporter.reportWithFlag(eventCode, params, realTime)
        }
    }
}
