/*
 * Function object that turns a Throwable into a new AITryLinkResponse carrying the stack trace as
 * errorMsg and hands it to an optional callback.
 */
package com.tencent.qqmusic.ai.function

import android.util.Log
import com.tencent.qqmusic.ai.entity.AITryLinkResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class AIICoverSongImplGetTryLinkFailure(
    private val callback: ((AITryLinkResponse) -> Unit)?
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        val switches5 = SwordSwitches.switches5
        // If this switches5 bit is set and SwordProxy reports the call as supported, it returns
        // early and the callback is skipped.
        if (switches5 != null && (switches5[188].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(it, this, 46312).isSupported
        ) {
            return
        }
        val callback = this.callback
        if (callback != null) {
            val result = AITryLinkResponse()
            val stackTraceString = Log.getStackTraceString(it)
            result.errorMsg = stackTraceString
            callback.invoke(result)
        }
    }
}
