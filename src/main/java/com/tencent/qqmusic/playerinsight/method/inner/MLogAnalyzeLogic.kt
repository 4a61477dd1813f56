/*
 * Inspects the return object of a monitored logging call. When it is an android.util.Pair whose
 * second element is a Throwable, it sends a report with that throwable's stack trace and the first
 * element's class name. It then logs the exception and prints a debug notice about the fallback
 * logging.
 */
package com.tencent.qqmusic.playerinsight.method.inner

import android.util.Log
import android.util.Pair
import com.tencent.qqmusic.innovation.common.logging.IMLogAnalyzeLogic
import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.insight.report.BaseInsightReport
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

class MLogAnalyzeLogic : IMLogAnalyzeLogic {

    override fun handleFunction(data: MethodCallData?, value: Any?): Any? {
        val returnObj = data?.returnObject
        val result = returnObj as? Pair<*, *>
        (result?.second as? Throwable)?.let {
            val report = BaseInsightReport("insight_tech_mlog")
            report.addString("str1", Log.getStackTraceString(it))
            report.addString("str2",result?.first?.javaClass?.name)
            report.report()
            ConsolePrinter.log(
                "MLogAnalyzeLogic",
                "exception $it",
                InsightLevel.E,
                false
            )
            ConsolePrinter.printDebug(
                msg = "日志系统异常，已使用降级版本，可能出现信息缺失情况，请检查是否使用了xlog与内部xlog冲突"
            )
        }
        // Returns null in every case instead of passing value through.
        return null
    }
}
