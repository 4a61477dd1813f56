/*
 * Wraps a callback as a (Throwable) -> Unit handler. The handler turns the exception into an error
 * response and delivers it through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class LongAudioAPIImplFetchCollectedLongAudioSongList2(
    private val callback: (OpenApiResponse<List<SongInfo>?>) -> Unit,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
    }
}
