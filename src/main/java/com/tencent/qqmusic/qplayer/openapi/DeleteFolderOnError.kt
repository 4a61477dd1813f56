/*
 * Reports a thrown error from a folder delete to its Boolean callback; callback is lateinit and
 * must be set before invoke runs.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiCallback
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class DeleteFolderOnError : (Throwable) -> Unit {
    lateinit var callback: OpenApiCallback<Boolean>

    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<Boolean>(e))
    }
}
