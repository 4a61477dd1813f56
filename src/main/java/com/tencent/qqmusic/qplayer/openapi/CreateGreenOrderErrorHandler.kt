/*
 * Turns a Throwable into an error response of type String and passes it to a callback that must be
 * assigned after construction.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

private class CreateGreenOrderErrorHandler() : (Throwable) -> Unit {
  /**
   * This must be set before invoke runs; otherwise reading the lateinit property throws.
   */
  lateinit var callback: (OpenApiResponse<String>) -> Unit

  override fun invoke(err: Throwable) {
    val swordProxyStub = SwordSwitches.switches5
    // When the switch table is present, the bit is set and the proxy reports support, the handler
    // returns and the callback is never called.
    if (swordProxyStub != null && swordProxyStub.get(454).let{ ((it.toInt() shr 6) and 1) > 0} && SwordProxy.proxyOneArg(err, this@CreateGreenOrderErrorHandler, 48439).isSupported) return
    NetworkClient.onReturn(this.callback, NetworkClient.createResponseFromException<String>(err))
  }
}
