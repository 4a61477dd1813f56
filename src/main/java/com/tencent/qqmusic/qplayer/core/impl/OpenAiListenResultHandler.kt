/*
 * Turns a result pair from opening a session into listener callbacks, and marks the manager as
 * listening on success.
 */
package com.tencent.qqmusic.qplayer.core.impl

import com.tencent.qqmusic.openapisdk.core.player.ai.AIListenError
import com.tencent.qqmusic.openapisdk.core.player.ai.OnAIListenTogetherListener

internal class OpenAiListenResultHandler(
    private val listener: OnAIListenTogetherListener
) {
    fun handleResult(pair: Pair<Long, String>) {
        // A negative first element signals failure, and the second element carries the server
        // message. Zero counts as success.
        if (pair.first < 0) {
            listener.onAIListenError(AIListenError.SERVER_ERROR.updateMsg(pair.second))
        } else {
            AIListenTogetherManager.setListening(true)
            listener.onTogetherIdChanged(pair.first)
        }
    }
}
