/*
 * Reports a Throwable to a StyleData callback: NetworkClient.createResponseFromException turns the
 * error into an OpenApiResponse, and NetworkClient.onReturn delivers it.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

private class FetchStyleDataByIdErrorHandler(
    private val callback: (OpenApiResponse<StyleData>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
            NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<StyleData>(e))
        }
}
