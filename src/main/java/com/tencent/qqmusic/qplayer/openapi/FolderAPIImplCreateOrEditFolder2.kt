/*
 * Turns a Throwable into a response and hands it to callback, which has to be assigned before
 * invoke is first called or the lateinit access throws.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class FolderAPIImplCreateOrEditFolder2: (Throwable) -> Unit {
    lateinit var callback: (OpenApiResponse<String>) -> Unit

    override fun invoke(throwable: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(throwable))
    }
}
