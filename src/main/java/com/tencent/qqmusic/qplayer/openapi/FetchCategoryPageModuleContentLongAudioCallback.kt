/*
 * Adapts a Throwable handler so that an error is reported to an AreaShelf response callback.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.AreaShelf
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class FetchCategoryPageModuleContentLongAudioCallback(private val callback: (OpenApiResponse<AreaShelf>) -> Unit) :
    (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val switches5 = SwordSwitches.switches5
        // When this switch bit is set and SwordProxy reports the call as supported, the method
        // returns early and callback is not invoked.
        if (switches5 != null && (switches5[300].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(error, this, 47206).isSupported) return
        // Otherwise the throwable is converted into an error response for callback.
        NetworkClient.onReturn(callback, NetworkClient.createResponseFromException<AreaShelf>(error))
    }
}
