/*
 * Reports player command errors only for the pause command, as a warning-level event that carries
 * the error code.
 */
package com.tencent.qqmusic.playerinsight.method

import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.insight.report.BaseInsightReport
import com.tencent.qqmusic.openapisdk.model.insight.IPlayerCommandErrorLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

class PlayerCommandErrorLogic : IPlayerCommandErrorLogic {

    override fun handleFunction(data: MethodCallData?, value: Any?): Any? {
        val params = data?.params
        // A missing or non-Int code becomes 0, so a report with 0 may mean the code was never
        // supplied.
        val errorCode = params?.get(0) as? Int ?: 0
        val commandName = params?.get(1) as? String ?: ""
        if(commandName == "pause"){
            val report = BaseInsightReport("pause-error", level = InsightLevel.W)
            report.addInt("int1",errorCode)
            report.report()
        }
        return value
    }
}
