package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * Hands an async response to a waiting thread: the caller blocks on the latch and reads the
 * response from the shared ref once it is released.
 */
private class BlockingGetCallback(private val ref: Ref.ObjectRef<OpenApiResponse<*>>, private val latch: CountDownLatch) : (OpenApiResponse<*>) -> Unit {
  override fun invoke(data: OpenApiResponse<*>) {
    val swordProxyStub = SwordSwitches.switches5
    if (swordProxyStub != null && swordProxyStub.get(442).let{ ((it.toInt() shr 3) and 1) > 0} && SwordProxy.proxyOneArg(data, this@BlockingGetCallback, 48340).isSupported) return
    // Stored before countDown so the woken thread never sees an unset element.
    this.ref.element = data
    this.latch.countDown()
  }
}
