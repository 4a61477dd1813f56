/*
 * When invoked with a Throwable, passes a response built from that exception to callback; callback
 * must be assigned before the first invoke, or the lateinit access throws.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FolderAPIImplCreateFolder2: (Throwable) -> Unit {
    lateinit var callback: (OpenApiResponse<String>) -> Unit

    override fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
    }
}
