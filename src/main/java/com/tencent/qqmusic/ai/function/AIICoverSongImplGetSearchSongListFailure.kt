/*
 * Function object that reports a Throwable to an optional search-list callback as a new
 * AICoverSongListResponse whose errorMsg is the full stack trace from Log.getStackTraceString.
 */
package com.tencent.qqmusic.ai.function

import android.util.Log
import com.tencent.qqmusic.ai.entity.AICoverSongListResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class AIICoverSongImplGetSearchSongListFailure(
    private val callback: ((AICoverSongListResponse) -> Unit)?
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        val switches5 = SwordSwitches.switches5
        // If this switches5 bit is set and SwordProxy reports the call as supported, it returns
        // early without calling the callback.
        if (switches5 != null && (switches5[185].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(it, this, 46283).isSupported
        ) {
            return
        }


        val callback = this.callback
        if (callback != null) {
            val result = AICoverSongListResponse()
            val stackTraceString = Log.getStackTraceString(it)
            result.errorMsg = stackTraceString
            callback.invoke(result)
        }

    }
}
