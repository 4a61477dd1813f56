/*
 * Turns a Throwable into a failed response through NetworkClient.createResponseFromException and
 * delivers it to the album-list callback, unless the switch check below returns early.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.Album
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class LongAudioAPIImplFetchAlbumListOfRecommendLongAudioByCategory2(
    private val callback: (OpenApiResponse<List<Album>>) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        val switches5 = SwordSwitches.switches5
        // The early return needs bit 4 of switches5[253] set and SwordProxy reporting the call as
        // supported; for example, a byte of 0x10 gives (16 shr 4) and 1 = 1. With the bit clear,
        // the proxy is never consulted.
        if (switches5 != null && ((switches5[253].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(e, this, 46829).isSupported
        ) {
            return
        }
        val var10000 = NetworkClient
        var10000.onReturn(callback, var10000.createResponseFromException(e))
    }
}
