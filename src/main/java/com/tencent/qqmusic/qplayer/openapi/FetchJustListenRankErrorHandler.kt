/*
 * Turns a thrown error into a failed OpenApiResponse for a rank-list callback, and delivers it to
 * the callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Rank
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchJustListenRankErrorHandler(
    private val callback: (OpenApiResponse<List<Rank>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(error))
    }
}
