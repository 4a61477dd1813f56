/*
 * Function object that passes a Throwable from musicSkill to the callback as an error response;
 * callback is lateinit and must be set before invoke.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * Reports a failure of musicSkill to its callback.
 */
internal class OpenApiImplMusicSkill3 : (Throwable) -> Unit {

    lateinit var callback: (OpenApiResponse<String?>) -> Unit

    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
