/*
 * Adapts a free-listen callback into a Throwable handler that converts any received error with
 * NetworkClient.createResponseFromException and returns it through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.FreeListenInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FreeListenInfoErrorHandler(private val callback: (OpenApiResponse<List<FreeListenInfo>>) -> Unit): (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        NetworkClient.onReturn(
            callback = callback,
            response = NetworkClient.createResponseFromException(error)
        )
    }
}
