/*
 * Converts a Throwable from the recommended MV list request into an error response for the
 * callback. Being a (Throwable) -> Unit, it can be passed wherever an error lambda is expected.
 */
package com.tencent.qqmusic.edgemv.impl

import com.tencent.qqmusic.edgemv.data.MediaSimpleRes
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class GetRecommendMvListErrorHandler(
    private val callback: (OpenApiResponse<List<MediaSimpleRes>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // When bit 5 of switches5[6] is set and the proxy is supported, conversion is skipped and
        // this handler passes nothing to the callback.
        val switches5 = SwordSwitches.switches5
        if (
            switches5 != null && (switches5[6].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(
                e,
                this,
                44854
            ).isSupported
        ) {
            return
        }
        NetworkClient.onReturn(
            callback,
            NetworkClient.createResponseFromException(e)
        )
    }
}
