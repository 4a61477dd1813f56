/*
 * Wraps a throwable as an error response with createResponseFromException and delivers it to the
 * nullable callback via NetworkClient.onReturn; fetchOtherVersionSongs hands it to launch.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.song.OtherVerSong
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

class FetchOtherVersionSongsFailure(private val callback: ((OpenApiResponse<List<OtherVerSong>>) -> Unit)?) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
    }
}
