/*
 * Logs the reply to a time operation and forwards it to the listener as either an error or a new
 * together id.
 */
package com.tencent.qqmusic.qplayer.core.impl

import com.tencent.qqmusic.openapisdk.core.player.ai.AIListenError
import com.tencent.qqmusic.openapisdk.core.player.ai.OnAIListenTogetherListener
import com.tencent.qqmusic.qplayer.baselib.util.QLogEx

internal class OperationTimeResultHandler(
    private val listener: OnAIListenTogetherListener
) {
    fun handleResult(pair: Pair<Long, String?>) {
        QLogEx.aiListenTogetherLogger.logWarn(
            "AIListenTogetherManager",
            "uploadTimeOfAIListenTogetherRsp time = ${pair.first}, msg = ${pair.second} onAIListenTogetherListener = ${listener}"
        )
        // Negative first values are failures, and a null message becomes an empty string before
        // updateMsg. Unlike OpenAiListenResultHandler, success here does not set the manager's
        // listening flag.
        if (pair.first < 0) {
            listener.onAIListenError(AIListenError.SERVER_ERROR.updateMsg(pair.second ?: ""))
        } else {
            listener.onTogetherIdChanged(pair.first)
        }
    }
}
