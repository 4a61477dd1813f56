/*
 * Wraps a Boolean response callback, so each response it receives is passed as is, with the
 * wrapped callback, to NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class OpenFreeLimitedTimeAuthCallback(
    private val callback: (OpenApiResponse<Boolean>) -> Unit
) : (OpenApiResponse<Boolean>) -> Unit {
    override fun invoke(response: OpenApiResponse<Boolean>) {
        NetworkClient.onReturn(callback, response)
    }
}
