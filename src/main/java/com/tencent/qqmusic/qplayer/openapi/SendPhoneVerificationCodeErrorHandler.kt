/*
 * Builds an error callback that turns any thrown exception into a response via NetworkClient and
 * hands it to the callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal fun sendPhoneVerificationCodeErrorHandler(
    callback: (OpenApiResponse<Boolean>) -> Unit
): (Throwable) -> Unit {
    return { e ->
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
