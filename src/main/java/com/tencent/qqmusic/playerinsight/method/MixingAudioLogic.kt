/*
 * Inspects a monitored mixing-audio call: it takes the call's first parameter as the source when
 * that parameter is a String, sends a warning-level report with it, logs it to the console, and
 * returns the monitored value unchanged.
 */
package com.tencent.qqmusic.playerinsight.method

import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.insight.report.BaseInsightReport
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData
import com.tencent.qqmusicsdk.instght.IMixingAudioLogic

class MixingAudioLogic: IMixingAudioLogic {
    override fun handleFunction(
        mixingAudioData: MethodCallData?,
        mixingAudio: Any?
    ): Any? {
        // from stays null when the first parameter is not a String, and the report then carries
        // null.
        var from: String? = null
        val firstParam = mixingAudioData?.params?.get(0)
        if(firstParam is String) {
            from = firstParam
        }
        BaseInsightReport(eventCode = "mixing-audio", level = InsightLevel.W)
            .addString("str1", from)
            .report()
        ConsolePrinter.log("MixingAudioLogic", "mixing-audio from = $from", InsightLevel.E)
        return mixingAudio
    }
}
