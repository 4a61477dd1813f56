/*
 * Turns a Throwable into an AIPersonalTimbreStateResponse whose errorMsg is the full stack trace
 * and delivers it to an optional callback. A switch bit and proxy check can first stop it before
 * any callback.
 */
package com.tencent.qqmusic.ai.function

import android.util.Log
import com.tencent.qqmusic.ai.entity.AIPersonalTimbreStateResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class GetPersonalTimbrePageUrlErrorHandler(
    private val callback: ((AIPersonalTimbreStateResponse) -> Unit)?
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val switches5 = SwordSwitches.switches5
        // This tests bit 5 of entry 176, because shr is applied before and.
        if (switches5 != null && (switches5[176].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(e, this@GetPersonalTimbrePageUrlErrorHandler, 46214).isSupported
        ) {
            return
        }
        val response = AIPersonalTimbreStateResponse().apply {
            // ret and subRet are left at the class defaults, unlike the -1 values set by the
            // coroutine's error path.
            errorMsg = Log.getStackTraceString(e)
        }
        callback?.invoke(response)
    }
}
