/*
 * Builds a failure handler that wraps any thrown error as an error response through NetworkClient
 * and passes it to the song-role map callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AiGlobalAccompanySongRoleList
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal inline fun globalAiAccompanySongPlayUrlError(
        noinline callback: (OpenApiResponse<Map<Long, AiGlobalAccompanySongRoleList>>) -> Unit
): (Throwable) -> Unit {
    return {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
    }
}
