/*
 * Function object that passes a Throwable from openFreeListenMode to the callback as an error
 * response; set the lateinit callback before invoke, or invoke throws.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

/**
 * Reports a failure of openFreeListenMode to its callback.
 */
internal class OpenApiImplOpenFreeListenMode2 : (Throwable) -> Unit {

    lateinit var callback: (OpenApiResponse<Boolean?>) -> Unit

    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
