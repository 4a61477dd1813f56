/*
 * Handles errors from folder song operations by turning a thrown exception into a failure response
 * for the callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AddOrDelSongFromFolderErrorCallback protected constructor() : (Throwable) -> Unit {

    /**
     * This must be assigned before invoke, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: (OpenApiResponse<Boolean>) -> Unit

    override fun invoke(e: Throwable) {
        // When the switch flag is set and the proxy reports the call as supported, this returns
        // without calling the callback.
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[13].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(e, this, 44910).isSupported
        ) {
            return
        }
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
