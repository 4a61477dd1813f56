/*
 * Turns a Throwable raised while fetching media info into a failure OpenApiResponse via
 * NetworkClient.createResponseFromException and delivers it to the callback; as a (Throwable) ->
 * Unit it can serve directly as an error lambda.
 */
package com.tencent.qqmusic.edgemv.impl

import com.tencent.qqmusic.edgemv.data.MediaResDetail
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Error handler while getting media info.
 */
internal class MediaInfoErrorHandler(
    private val callback: (OpenApiResponse<List<MediaResDetail>>) -> Unit,
) : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
        val switches4 = SwordSwitches.switches4
        // Tests the second-lowest bit; when it is set and SwordProxy reports support, the method
        // returns with no callback.
        if (switches4 != null && (switches4[1379].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyOneArg(error, this, 44634).isSupported) {
            return
        }
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(error))
    }
}
