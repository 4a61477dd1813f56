/*
 * Handles an exception from the QR-code login poll. It turns the Throwable into an OpenApiResponse
 * and reports it to caller, then to callback, in the same order as the success path.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.internal.NoopPollQrCodeLoginCallbackCaller
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class PollQrCodeLoginResultFailure(
    val caller: NoopPollQrCodeLoginCallbackCaller,
    val callback: (OpenApiResponse<String>) -> Unit,
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        // Each target gets its own response, built separately from the same throwable.
        caller(NetworkClient.createResponseFromException(p1))
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(p1))
    }
}
