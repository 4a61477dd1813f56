/*
 * Flags slow method calls. handleFunction takes a MethodCallData record and a value, and logs a
 * warning through ConsolePrinter when the record's duration exceeds
 * SDKInsight.config.costTimeLimit. Calls whose "className/methodName" key is in the configured
 * ignore list are skipped. The value is returned unchanged on every path, unless the SwordProxy
 * hook, gated by bits of switches6[423], supplies its own result.
 */
package com.tencent.qqmusic.insight.inner

import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.insight.SDKInsight
import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class FunctionCostTimeLongLogic : IFunctionHandleLogic {
    /**
     * The list reference is read from the config once, on first access, and reused after that.
     */
    private val ignoreListDelegate = lazy {
        SDKInsight.config.functionConfig.ignoreList
    }

    private val ignoreList: List<String>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[423].toInt() shr 1 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 59386)
                if (result.isSupported) {
                    return result.result as List<String>
                }
            }
            return ignoreListDelegate.value
        }

    override fun handleFunction(data: MethodCallData?, value: Any?): Any? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[423].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(data, value), this, 59387)
            if (result.isSupported) {
                return result.result
            }
        }
        if (data == null) {
            return value
        }
        // List.contains compares with equals, so an ignore entry must match this exact
        // "className/methodName" form.
        val methodName = "${data.className}/${data.methodName}"
        if (ignoreList.contains(methodName)) {
            return value
        }

        // A null duration becomes -1 and so never exceeds a limit of -1 or more. With a limit of
        // 1000, a duration of 1500 logs and 1000 does not.
        val duration = data.duration ?: -1L
        if (duration > SDKInsight.config.costTimeLimit) {
            ConsolePrinter.log("CostTime",
                "${data.className}/${data.methodName} cost time: ${data.duration}",
                InsightLevel.W,
                false
            )
        }
        return value
    }
}
