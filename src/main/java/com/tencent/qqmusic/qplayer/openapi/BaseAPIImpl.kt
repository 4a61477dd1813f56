/*
 * Turns a callback-style BaseAPI call into a synchronous one. blockingGet passes the block a
 * BlockingGetCallback that shares a reference and a one-count latch with it, then parks the
 * calling thread until that callback stores a response.
 */
package com.tencent.qqmusic.qplayer.openapi

import android.os.Looper
import com.tencent.qqmusic.openapisdk.core.openapi.BaseAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

open class BaseAPIImpl : BaseAPI {

    fun <T> blockingGet(block: BaseAPI.((OpenApiResponse<T>) -> Unit) -> Unit): OpenApiResponse<T> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[5].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(block, this, 44846)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as OpenApiResponse<T>
            }
        }
        // The call is refused on the main thread because the await below would freeze the UI until
        // the callback runs.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            throw IllegalArgumentException("blockingGet不允许在主线程中调用！")
        }
        val cd = CountDownLatch(1)
        val ref = Ref.ObjectRef<OpenApiResponse<T>?>()
        block(this,
            BlockingGetCallback(ref, cd))
        cd.await()
        // Falls back to a failure response if the latch opened with no response stored.
        return ref.element ?: OpenApiResponse.failure("未知异常")
    }
}
