/*
 * Turns one monitored asset-load call into an insight report and passes the call's value through
 * unchanged. The first four params are read by position as success flag, name, Int result and
 * message, each defaulting to false, empty or -1 when absent or of another type, so a missing flag
 * is reported as a failure.
 */
package com.tencent.qqmusic.playerinsight.method

import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.insight.report.BaseInsightReport
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData
import com.tencent.qqmusicsdk.instght.IPlaybackAssetLoaderLogic

class PlaybackAssetLoaderLogic : IPlaybackAssetLoaderLogic {

    override fun handleFunction(data: MethodCallData?, value: Any?): Any? {
        val params = data?.params
        val success = params?.get(0) as? Boolean ?: false
        val name = params?.get(1) as? String ?: ""
        val result = params?.get(2) as? Int ?: -1
        val msg = params?.get(3) as? String ?: ""
        val (str2, level) = if (success) {
            "success" to InsightLevel.I
        } else {
            "fail" to InsightLevel.E.apply {
                ConsolePrinter.log(TAG, msg, this, true, "PlaybackAssetLoadFail")
            }
        }
        val report = BaseInsightReport("asset-loader-insight", level = level)
        report.addString("str1",name)
        report.addString("str2",str2)
        report.addString("str3",msg)
        report.addInt("int1",result)
        report.report()
        return value
    }

    companion object {
        private const val TAG = "PlaybackAssetLoaderLogic"
    }
}
