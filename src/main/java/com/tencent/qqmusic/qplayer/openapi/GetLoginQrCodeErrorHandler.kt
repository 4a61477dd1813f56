/*
 * Turns a thrown exception into a failed QR-code response and passes it first to the caller
 * object, then to the callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.LoginQRCode
import com.tencent.qqmusic.qplayer.openapi.internal.NoopGetQrCodeCallbackCaller
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class GetLoginQrCodeErrorHandler(private val caller: NoopGetQrCodeCallbackCaller, private val callback: (OpenApiResponse<LoginQRCode>) -> Unit): Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        // The caller runs before the callback, and each of them gets its response from its own
        // createResponseFromException call.
        caller(NetworkClient.createResponseFromException(throwable))
        NetworkClient.onReturn(callback = callback, response = NetworkClient.createResponseFromException(throwable))
    }
}
