/*
 * Converts a throwable from the singer-songs fetch into an error response and passes it to the
 * constructor-supplied callback via NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * 错误返回
 */
internal class FetchSongOfSingerErrorHandler(
    private val callback: (OpenApiResponse<List<SongInfo>>) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
    }
}
