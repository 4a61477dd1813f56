/*
 * Watches monitored event callbacks. For the song play error event it reads the code from the
 * Bundle passed as the second parameter and prints a debug message with the explanation from
 * getErrorMessage; the monitored value is returned unchanged.
 */
package com.tencent.qqmusic.playerinsight.method

import android.os.Bundle
import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.openapisdk.model.insight.IPlayErrorCodeLogic
import com.tencent.qqmusic.playerinsight.util.getErrorMessage
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

class PlayErrorCodeLogic : IPlayErrorCodeLogic {
    private fun coverErrorCode(errCode: Int): String{
        return getErrorMessage(errCode)
    }

    override fun handleFunction(
        playErrorCodeData: MethodCallData?,
        playErrorCode: Any?
    ): Any? {
        if(playErrorCodeData?.params?.get(0) == "API_EVENT_SONG_PLAY_ERROR") {
            val errorData = playErrorCodeData.params?.get(1)
            // A missing code, or a second parameter that is not a Bundle, yields 0, and nothing is
            // printed.
            val errCode = (errorData as? Bundle)?.getInt("code", 0)?:0
            if(errCode != 0)
                ConsolePrinter.printDebug(msg = "回调状态错误结果为 $errCode \n" +
                        "结果解析及建议\n        ${coverErrorCode(errCode)}"
                )
        }
        return playErrorCode
    }

}
