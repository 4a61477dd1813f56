/*
 * Handles the reply to a listen-together time query for one role. It logs the role id and
 * listener, then reports either an error or the together id.
 */
package com.tencent.qqmusic.qplayer.core.impl

import com.tencent.qqmusic.openapisdk.core.player.ai.AIListenError
import com.tencent.qqmusic.openapisdk.core.player.ai.OnAIListenTogetherListener
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AIAccompanyRole
import com.tencent.qqmusic.qplayer.baselib.util.QLogEx

internal class QueryTimeResultHandler(
    private val role: AIAccompanyRole,
    private val listener: OnAIListenTogetherListener
) {
    fun handleResult(pair: Pair<Long, String>) {
        QLogEx.aiListenTogetherLogger.logWarn(
            "AIListenTogetherManager",
            "queryAiListenTogetherTime aiAccompanyRole = ${role.roleId}, onAIListenTogetherListener = ${listener}"
        )
        // A negative first element marks a server failure, and the second element becomes the
        // error message. Zero or more goes to onTogetherIdChanged. The listening flag is left
        // untouched.
        if (pair.first < 0) {
            listener.onAIListenError(AIListenError.SERVER_ERROR.updateMsg(pair.second))
        } else {
            listener.onTogetherIdChanged(pair.first)
        }
    }
}
