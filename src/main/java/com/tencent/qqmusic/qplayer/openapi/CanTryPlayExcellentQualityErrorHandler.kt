/*
 * Converts an exception thrown during the type-1 trial check into an error response. It goes to
 * the callback, which stays null until it is set.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class CanTryPlayExcellentQualityErrorHandler : (Throwable) -> Unit {
    var callback: ((OpenApiResponse<Boolean>) -> Unit)? = null
    override fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
    }
}
