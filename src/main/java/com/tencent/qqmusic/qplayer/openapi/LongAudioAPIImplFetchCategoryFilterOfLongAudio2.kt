/*
 * Converts a Throwable into a failed response through NetworkClient.createResponseFromException
 * and hands it to the category-filter callback through onReturn, unless the switch check below
 * returns early.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Category
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class LongAudioAPIImplFetchCategoryFilterOfLongAudio2(
    private val callback: (OpenApiResponse<List<Category>>) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        val switches5 = SwordSwitches.switches5
        // The early return needs bit 5 of switches5[266] set and SwordProxy reporting the call as
        // supported. Because of the short-circuit, the proxy is never called while the bit is
        // clear.
        if (switches5 != null && ((switches5[266].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(e, this, 46934).isSupported
        ) {
            return
        }
        NetworkClient.onReturn(
            callback,
            NetworkClient.createResponseFromException(e)
        )
    }
}
