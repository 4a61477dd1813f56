/*
 * Handles a monitored play error call: it reads an integer id and a numeric error string from the
 * first two parameters, logs them, and sends a warning-level play-error report tagged as soft or
 * hard play. The monitored value is returned unchanged.
 */
package com.tencent.qqmusic.playerinsight.method

import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.insight.report.BaseInsightReport
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData
import com.tencent.qqmusicsdk.instght.IPlayErrorLogic

class PlayErrorLogic : IPlayErrorLogic {
    companion object {
        private const val TAG = "PlayErrorLogic"

        private const val HARD_PLAY = "hard_play"

        private const val SOFT_PLAY = "soft_play"
    }

    override fun handleFunction(
        playErrorData: MethodCallData?,
        playError: Any?
    ): Any? {
        val battleId: Int = playErrorData?.params?.get(0) as? Int ?: 0
        val errCodeStr: String? = playErrorData?.params?.get(1) as? String
        // A missing or non-numeric string such as "abc" becomes 0.
        val errCode = errCodeStr?.toIntOrNull() ?: 0
        val errCodeType = if (isSoftError(battleId)) SOFT_PLAY else HARD_PLAY

        ConsolePrinter.log(
            TAG,
            "errCodeStr = $errCodeStr, errCode = $errCode",
            InsightLevel.E,
            true,
            TAG
        )

        BaseInsightReport(eventCode = "play-error", level = InsightLevel.W)
            .addInt("int1", battleId)
            .addInt("int2", errCode)
            .addString("str1", errCodeType)
            .report()
        return playError
    }

    /**
     * The first parameter is passed in here, not the parsed error code: 4 gives soft_play and any
     * other value hard_play.
     */
    private fun isSoftError(errCode: Int): Boolean {
        return when(errCode){
            4 -> true
            else -> false
        }

    }

}
