/*
 * A deferred request. Invoking it sends the role id, text and time to the open API, and the reply
 * is routed to an OperationTimeResultHandler.
 */
package com.tencent.qqmusic.qplayer.core.impl

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.player.ai.AIListenError
import com.tencent.qqmusic.openapisdk.core.player.ai.OnAIListenTogetherListener
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AIAccompanyRole

internal class OperationTimeRequest(
    private val role: AIAccompanyRole,
    private val text: String,
    private val time: Long,
    private val listener: OnAIListenTogetherListener
) : () -> AIListenError {
    override fun invoke(): AIListenError {
        Global.getOpenApi().operationAiListenTogetherTime(role.roleId, text, time, OperationTimeResultHandler(listener)::handleResult)
        // SUCCESS only means the request was dispatched. The server outcome arrives later through
        // the listener.
        return AIListenError.SUCCESS
    }
}
