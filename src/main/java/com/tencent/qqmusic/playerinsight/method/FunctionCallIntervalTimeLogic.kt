/*
 * Warns when a method on the whitList is called again within 50 ms of its previous call.
 * handleFunction keys each call as "className/methodName" and acts only if that key is in
 * whitList. It keeps the last seen call time for each key in a concurrent map. An interval of 1 to
 * 50 ms prints a debug message and sends a warning report with the method name and interval.
 */
package com.tencent.qqmusic.playerinsight.method

import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.report.BaseInsightReport
import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData
import java.util.concurrent.ConcurrentHashMap

/**
 * 不要在短时间内，反复调用某个函数
 */
class FunctionCallIntervalTimeLogic : IFunctionHandleLogic {

    /**
     * Last call time per key. The first sighting seeds it with the current wall-clock time through
     * putIfAbsent, so two concurrent first calls both use whichever time was stored first.
     */
    private val map = ConcurrentHashMap<String, Long>()

    private val whitList = mutableListOf<String>()

    init {
        with(whitList) {
            add("")
        }
    }

    override fun handleFunction(data: MethodCallData?, returnObject: Any?): Any? {
        data ?: return returnObject
        val key = "${data.className}/${data.methodName}"
        if (whitList.contains(key)) {
            var lastTime = map[key]
            if (lastTime == null) {
                lastTime = System.currentTimeMillis()
                val add = map.putIfAbsent(key, lastTime)
                if (add != null) {
                    lastTime = add
                }
            }
            val now = data.callTime ?: 0
            val interval = now - lastTime
            // Intervals of zero or below do not warn; e.g. last 1000 and now 1030 gives 30 and
            // warns, while now 1051 gives 51 and does not.
            if (interval in 1..50) {
                ConsolePrinter.printDebug(msg = "${data.className}/${data.methodName} $interval 调用太频繁了，请降低调用频率")
                BaseInsightReport("insight_tech_function_call_warning").apply {
                    addString("str1",  data.methodName)
                    addLong("int1", interval)
                }.report()
            }
            // Stores the call's own time rather than the wall clock, so the next interval is
            // measured between call times; a missing callTime is stored as 0.
            map[key] = data.callTime ?: 0
        }
        return returnObject
    }
}
