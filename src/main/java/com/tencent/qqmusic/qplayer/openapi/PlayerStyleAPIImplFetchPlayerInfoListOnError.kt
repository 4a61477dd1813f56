/*
 * Returns a lambda that turns any thrown error into an error OpenApiResponse through NetworkClient
 * and passes it to the player-info callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal fun fetchPlayerInfoListOnError(callback: (OpenApiResponse<List<PlayerStyleData>>) -> Unit): (error: Throwable) -> Unit = { error ->
    NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(error))
}
