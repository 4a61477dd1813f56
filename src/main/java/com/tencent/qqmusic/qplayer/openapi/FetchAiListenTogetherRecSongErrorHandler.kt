/*
 * Error callback for the song fetch: it turns a Throwable into an error response and passes it to
 * the callback given at construction.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AiListenTogetherRecSongs
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class FetchAiListenTogetherRecSongErrorHandler(private val callback: (OpenApiResponse<AiListenTogetherRecSongs>) -> Unit) : (Throwable) -> Unit {
  override fun invoke(err: Throwable) {
    val swordProxyStub = SwordSwitches.switches5
    // If the switch bit is set and the proxy reports support, the handler returns early and the
    // callback is not called.
    if (swordProxyStub != null && swordProxyStub.get(460).let{ ((it.toInt() shr 0) and 1) > 0} && SwordProxy.proxyOneArg(err, this@FetchAiListenTogetherRecSongErrorHandler, 48481).isSupported) return
    NetworkClient.onReturn(this.callback, NetworkClient.createResponseFromException<AiListenTogetherRecSongs>(err))
  }
}
