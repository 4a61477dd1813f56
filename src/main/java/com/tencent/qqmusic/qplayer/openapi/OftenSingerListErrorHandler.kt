/*
 * Error callback for the often-singer fetch. It turns any Throwable into an error OpenApiResponse
 * and delivers it to onResult through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.response.OftenSingerWithAlbum
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class OftenSingerListErrorHandler(
    private val onResult: (OpenApiResponse<OftenSingerWithAlbum>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        NetworkClient.onReturn(onResult, NetworkClient.createResponseFromException(error))
    }
}
