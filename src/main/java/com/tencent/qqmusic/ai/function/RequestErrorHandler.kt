/*
 * Builds a Throwable handler that converts the error into a response through NetworkClient and
 * passes it to the callback.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal fun <T> requestErrorHandler(callback: (OpenApiResponse<T>) -> Unit): (Throwable) -> Unit {
    return {
        val r = NetworkClient.createResponseFromException<T>(it)
        NetworkClient.onReturn(callback, r)
    }
}
