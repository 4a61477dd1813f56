/*
 * Builds an exception handler that converts any throwable into a response through NetworkClient
 * and passes it to the callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal fun trySuperQualityErrorHandler(
    callback: (OpenApiResponse<Boolean>) -> Unit
): (Throwable) -> Unit {
    return { e ->
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
