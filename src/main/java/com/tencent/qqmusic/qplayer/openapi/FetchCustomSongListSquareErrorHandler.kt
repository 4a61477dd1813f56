/*
 * Turns an error thrown by the song list square fetch into a failure response for callback, which
 * must be set before invoke or the lateinit access throws.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongListItem
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

// 获取歌单广场
private class FetchCustomSongListSquareErrorHandler : (Throwable) -> Unit {

    lateinit var callback: (OpenApiResponse<List<SongListItem>>) -> Unit

    override fun invoke(error: Throwable) {
        NetworkClient.onReturn(
            callback, NetworkClient.createResponseFromException(error)
        )
    }
}
