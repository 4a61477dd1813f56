/*
 * Adapts a Throwable handler into a category callback. invoke creates an error
 * OpenApiResponse<List<Category>> from the exception through NetworkClient and delivers it with
 * NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Reports a failed category request to the callback as an error response.
 */
internal class FetchCategoryOfFolderErrorCallback(
    private val callback: (OpenApiResponse<List<Category>>) -> Unit,
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        val switches5 = SwordSwitches.switches5
        // Returns before reporting when this switch bit is set and the proxy call reports it is
        // supported; the callback is then never called.
        if (switches5 != null && (switches5[68].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(e, this, 45350).isSupported
        ) return
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(e))
    }
}
