/*
 * Turns a Throwable into a failed OpenApiResponse for the AI cover query callback.
 * NetworkClient.createResponseFromException builds it and NetworkClient.onReturn delivers it,
 * unless the switch bit is set and SwordProxy reports that it handles the call.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.AICoverDataInfo
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

private class QueryAICoverSongTaskInfoFailure(private val callback: (OpenApiResponse<Map<String, AICoverDataInfo>>) -> Unit) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        val switches4 = SwordSwitches.switches4
        if (!(switches4 != null && (switches4[1299].toInt() shr 5 and 1) > 0 &&
                SwordProxy.proxyOneArg(throwable, this, 43998).isSupported)
        ) {
            NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
        }
    }
}
