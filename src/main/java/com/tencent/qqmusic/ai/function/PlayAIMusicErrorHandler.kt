/*
 * Turns a failure in the AI-music play request into an error message for the play listener.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.function.base.IAICommon
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// AICommonImpl.playAIMusic失败时的处理：把异常转换成错误信息通知监听者
class PlayAIMusicErrorHandler(
    private val listener: IAICommon.OnPlayListener
) {
    fun invoke(error: Throwable) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1281].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(error, this, 43856).isSupported
        ) {
            return
        }
        // If the response built from the exception has no errorMsg, a fixed fallback message is
        // sent instead.
        listener.onPlayMessage(NetworkClient.createResponseFromException<Any>(error).errorMsg ?: "获取任务信息失败")
    }
}
