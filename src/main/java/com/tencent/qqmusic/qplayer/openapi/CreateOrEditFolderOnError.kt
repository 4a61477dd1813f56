/*
 * Reports a thrown error to a create-or-edit callback as a String-typed failure response.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class CreateOrEditFolderOnError : (Throwable) -> Unit {
    /**
     * Must be assigned before invoke runs, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var callback: CreateOrEditFolderCallback

    override fun invoke(e: Throwable) {
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<String>(e))
    }
}
