/*
 * Converts a Throwable into a failed OpenApiResponse<Int> for the task status callback through
 * NetworkClient. The conversion is skipped when the switch bit is set and SwordProxy reports that
 * it handles the call.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

private class QueryCreateTaskStatusFailure(private val callback: (OpenApiResponse<Int>) -> Unit) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        val switches4 = SwordSwitches.switches4
        if (!(switches4 != null && (switches4[1310].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(throwable, this, 44082).isSupported)
        ) {
            NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
        }
    }
}
