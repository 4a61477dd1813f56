/*
 * Error callback for calls with a Boolean result. It turns a thrown exception into an
 * OpenApiResponse through NetworkClient and passes that to the stored callback.
 */
package com.tencent.qqmusic.edgemv.impl

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class MediaCollectStatusErrorHandler(
    private val callback: (OpenApiResponse<Boolean>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val error = NetworkClient.createResponseFromException<Boolean>(e)
        NetworkClient.onReturn(callback, error)
    }
}
