/*
 * Completion callback for blockingGet that carries one response across threads through a shared
 * reference and a one-count latch.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class BlockingGetCallback<T> (
    private val ref: Ref.ObjectRef<OpenApiResponse<T>?>,
    private val cd: CountDownLatch,
): (OpenApiResponse<T>) -> Unit {
    /**
     * Stores the response and releases the thread waiting in blockingGet.
     */
    override fun invoke(data: OpenApiResponse<T>){
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[5].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(data, this, 44842).isSupported
        ) {
            return
        }
        // The response is written before countDown, so it is visible to the waiting thread once
        // await returns.
        ref.element = data
        cd.countDown()
    }
}
