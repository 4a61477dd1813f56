/*
 * Records which Dolby decoding choice was made: handleFunction reads a Boolean from the first call
 * parameter, treating a missing or non-Boolean value as false, logs it and sends a
 * dolby_type_check report with int1 set to 1 for true or 0 for false, then returns returnObject
 * unchanged.
 */
package com.tencent.qqmusic.playerinsight.method

import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.insight.report.BaseInsightReport
import com.tencent.qqmusic.openapisdk.model.insight.IDolbyTypeCheckLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

class DolbyTypeCheckLogic : IDolbyTypeCheckLogic {
    companion object {
        private const val TAG = "DolbyTypeCheckLogic"
    }

    override fun handleFunction(data: MethodCallData?, returnObject: Any?): Any? {
        val useAc4 = data?.params?.get(0) as? Boolean ?: false
        ConsolePrinter.log(TAG, "useAc4 = $useAc4", InsightLevel.E,true,TAG)
        BaseInsightReport("dolby_type_check", level = InsightLevel.W).apply {
            addInt("int1", if (useAc4) 1 else 0)
        }.report()
        return returnObject
    }
}
