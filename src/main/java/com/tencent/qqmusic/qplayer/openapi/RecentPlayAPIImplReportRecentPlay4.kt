package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * Turns a failure of the id-based report into an error response for [onResult].
 */
internal fun reportRecentPlayByIdFailureHandler(
    onResult: (OpenApiResponse<Boolean>) -> Unit
): (Throwable) -> Unit = { e: Throwable ->
    val client = NetworkClient
    client.onReturn(onResult, client.createResponseFromException(e))
}
