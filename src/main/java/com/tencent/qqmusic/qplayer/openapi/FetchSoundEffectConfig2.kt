/*
 * Error handler for the sound-effect config fetch: a thrown error becomes an error response
 * through createResponseFromException and reaches the list callback via NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FetchSoundEffectConfig2(private val callback: (OpenApiResponse<List<SoundEffectItem>>) -> Unit) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(error))
    }
}
