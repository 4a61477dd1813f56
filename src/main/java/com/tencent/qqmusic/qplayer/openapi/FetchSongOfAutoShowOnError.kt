/*
 * Turns any Throwable into a failed song-list response and delivers it to the callback through
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchSongOfAutoShowOnError(
    private val callback: (OpenApiResponse<List<SongInfo>>) -> Unit
) : Function1<Throwable, Unit> {
    /**
     * Works as a (Throwable) -> Unit handler because the class implements Function1.
     */
    override fun invoke(it: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<List<SongInfo>>(it))
    }
}
