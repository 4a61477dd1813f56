/*
 * Reports the outcome of finished play-setting calls. Unlike its parent, it prints a debug message
 * for completed calls whether or not they succeed. The message includes the first parameter and
 * the call time, and it adds the inherited tip only when the code is not 0.
 */
package com.tencent.qqmusic.playerinsight.method

import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.openapisdk.model.insight.IPlaySetAnalyzeLogic
import com.tencent.qqmusic.playerinsight.util.NetRequestPrinter
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

class PlaySetAnalyzeLogic: PlayReturnCodeAnalyzeLogic(),IPlaySetAnalyzeLogic {
    override fun handleFunction(
        playSetData: MethodCallData?,
        playSetValue: Any?
    ): Any? {
        playSetData ?: return playSetValue
        // A null duration counts as -1, so such calls are skipped like unfinished ones.
        val duration = playSetData.duration?:-1
        if(duration < 0){
            // 耗时小于0表示方法还未执行完成
            return playSetValue
        }
        val code = playSetData.returnObject as Int
        val message = StringBuilder()
        message.append("方法 ${playSetData.methodName}\n")
        message.append("       参数:${playSetData.params?.getOrNull(0)}")
        message.append("\n")
        message.append("       调用时间:${NetRequestPrinter.DateUtils.formatTime(playSetData.callTime)}\n")
        if(code != 0) {
            message.append("       执行结果为 $code \n" +
                    "结果解析及建议\n" +
                    "        ${getPlayFunctionCodeTip(playSetData)}")
        } else {
            // code 成功情况不打印tip
            message.append("       执行成功 \n")
        }
        ConsolePrinter.printDebug(msg = message.toString())
        return playSetValue
    }
}
