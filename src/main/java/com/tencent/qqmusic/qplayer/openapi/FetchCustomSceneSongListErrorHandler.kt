/*
 * Turns a Throwable into a failure response for the custom-scene song list with
 * NetworkClient.createResponseFromException and hands it to the stored onResult through onReturn,
 * the same exit fetchCustomSceneSongList uses.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.SongListItem
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchCustomSceneSongListErrorHandler(private val onResult: Function1<OpenApiResponse<Pair<SongListItem, List<SongInfo>>>, Unit>) : (Throwable) -> Unit {
    override operator fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(
            onResult,
            NetworkClient.createResponseFromException(throwable)
        )
    }
}
