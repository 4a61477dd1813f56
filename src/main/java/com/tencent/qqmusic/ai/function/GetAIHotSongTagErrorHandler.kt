/*
 * Converts a Throwable into an AICoverTagDataResponse carrying the full stack trace and passes it
 * to an optional callback. A switch bit and proxy check run first and can make it return without
 * calling back.
 */
package com.tencent.qqmusic.ai.function

import android.util.Log
import com.tencent.qqmusic.ai.entity.AICoverTagDataResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class GetAIHotSongTagErrorHandler(
    private val callback: ((AICoverTagDataResponse) -> Unit)?
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[174].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(e, this@GetAIHotSongTagErrorHandler, 46193).isSupported
        ) {
            return
        }
        val response = AICoverTagDataResponse().apply {
            // Only errorMsg is set here; ret and subRet keep the class defaults rather than the -1
            // used by the coroutine's error path.
            errorMsg = Log.getStackTraceString(e)
        }
        callback?.invoke(response)
    }
}
