/*
 * Turns a Throwable from a shelf-content request into an OpenApiResponse<AreaShelf> with
 * NetworkClient.createResponseFromException and delivers it to completion, unless the SwordProxy
 * check at the top takes the call.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.AreaShelf
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Reports a failed shelf content request to [completion].
 */
internal class FetchShelfContentErrorHandler : (Throwable) -> Unit{
    /**
     * Must be assigned before invoke runs. Reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var completion: (OpenApiResponse<AreaShelf>) -> Unit
    override fun invoke(throwable: Throwable) {
        val switches5 = SwordSwitches.switches5
        if(switches5 != null && (switches5[925].toInt() shr 5 and 1) > 0 &&  SwordProxy.proxyOneArg(throwable,this,52206).isSupported) return
        NetworkClient.onReturn(completion, NetworkClient.createResponseFromException(throwable))
    }
}
