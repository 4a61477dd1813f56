/*
 * Prints a debug explanation for finished play calls whose return value is not 0. handleFunction
 * skips a missing record or a call still running, then combines the method name, call time, code
 * and the tip from getPlayFunctionCodeTip. The class is open, so subclasses reuse that tip
 * builder.
 */
package com.tencent.qqmusic.playerinsight.method

import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.openapisdk.model.PlayParam
import com.tencent.qqmusic.openapisdk.model.insight.IPlayReturnCodeAnalyzeLogic
import com.tencent.qqmusic.playerinsight.util.NetRequestPrinter
import com.tencent.qqmusic.playerinsight.util.getErrorMessage
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

open class PlayReturnCodeAnalyzeLogic : IPlayReturnCodeAnalyzeLogic {
    fun getPlayFunctionCodeTip(data: MethodCallData?): String? {
        data ?: return null
        // A return value that is not a Number is looked up as -1.
        val code = (data.returnObject as? Number)?.toInt() ?: -1
        var errorMsg = getErrorMessage(code)
        // For playSongs, the song at the PlayParam's start position is checked; if it has an
        // unplayable message, that reason replaces the generic text.
        val songInfo = if(data.methodName == "playSongs"){
            val param = data.params?.getOrNull(0)
            val playParam = (param as? PlayParam)
            playParam?.songList?.getOrNull(playParam.startPos)
        } else null
        val unavivableMsg = songInfo?.unplayableMsg
        if(unavivableMsg != null){
            errorMsg = "歌曲【${songInfo.songName}】无法播放，原因：$unavivableMsg"
        }
        return errorMsg
    }

    override fun handleFunction(playReturnCodeData: MethodCallData?, playReturnCode: Any?): Any? {
        playReturnCodeData ?: return playReturnCode
        val duration = playReturnCodeData.duration?:-1
        if(duration < 0){
            // 耗时小于0表示方法还未执行完成
            return playReturnCode
        }
        val code = playReturnCodeData.returnObject.toString().toIntOrNull()
        // A non-numeric return value gives null, and it is printed as well.
        if(code == null || code != 0) {
            ConsolePrinter.printDebug(
                msg = "方法 ${playReturnCodeData.methodName}\n       " +
                        "调用时间:${NetRequestPrinter.DateUtils.formatTime(playReturnCodeData.callTime)}\n" +
                        "       执行结果为 $code \n" +
                        "结果解析及建议\n        ${getPlayFunctionCodeTip(playReturnCodeData)}"
            )
        }
        return playReturnCode
    }
}
