/*
 * Maps a throwable to an error response with createResponseFromException and delivers it to the
 * nullable callback via NetworkClient.onReturn; fetchSongOfSongListScene hands it to launch.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

class FetchSongOfSongListSceneFailure(private val callback: ((OpenApiResponse<List<SongInfo>>) -> Unit)?) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
    }
}
