/*
 * The same exception-to-error handler, but for album lists.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class LongAudioAPIImplFetchLikeListLongAudio2 : (Throwable) -> Unit {
    /**
     * lateinit, so it must be assigned before invoke runs, or reading it throws.
     */
    lateinit var callback: (OpenApiResponse<List<Album>?>) -> Unit
    override fun invoke(it: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
    }
}
