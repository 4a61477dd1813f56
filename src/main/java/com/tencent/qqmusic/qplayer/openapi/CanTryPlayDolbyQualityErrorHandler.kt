/*
 * Turns an exception thrown during the type-2 trial check into an error response. The callback
 * starts as null until a caller assigns it.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class CanTryPlayDolbyQualityErrorHandler : (Throwable) -> Unit {
    var callback: ((OpenApiResponse<Boolean>) -> Unit)? = null
    override fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
    }
}
