/*
 * Serves as a (Throwable) -> Unit handler for profit requests. It turns the error into an
 * OpenApiResponse<ProfitInfo> via createResponseFromException, then delivers it through
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.ProfitInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FreeLimitedTimeProfitErrorHandler(
    private val callback: (OpenApiResponse<ProfitInfo>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(error))
    }
}
