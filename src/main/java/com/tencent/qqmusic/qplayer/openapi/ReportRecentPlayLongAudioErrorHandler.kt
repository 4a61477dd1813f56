/*
 * Callable Throwable handler that converts the exception into an OpenApiResponse<Boolean> with
 * NetworkClient.createResponseFromException and delivers it to the stored onResult through
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

private class ReportRecentPlayLongAudioErrorHandler(
    private val onResult: (OpenApiResponse<Boolean>) -> Unit,
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        val serverResp = NetworkClient.createResponseFromException<Boolean>(p1)
        NetworkClient.onReturn(onResult, serverResp)
    }
}
