/*
 * Turns a thrown error into a failed OpenApiResponse for a free-song-list callback, and delivers
 * it to the callback through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchFreeSongInfoListErrorHandler(
    private val callback: (OpenApiResponse<List<SongInfo>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(error))
    }
}
