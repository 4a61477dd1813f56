/*
 * Turns any thrown error into a music skill response for the given callback, and is usable
 * wherever a (Throwable) -> Unit handler is expected.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.MusicSkillResult
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * @Description: 语音搜索错误处理器
 */

class VoiceSearchErrorHandler(
    private val callback: (OpenApiResponse<MusicSkillResult>) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        onError(e)
    }

    private fun onError(e: Throwable) {
        // Builds the response from the exception first, then passes it with the callback to
        // NetworkClient.onReturn.
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
