/*
 * Adapts an optional play-link callback into a Throwable handler that passes a new response with
 * the stack trace as errorMsg; ret and subRet keep their constructor defaults.
 */
package com.tencent.qqmusic.ai.function

import android.util.Log
import com.tencent.qqmusic.ai.entity.AIWorkLinkResponse

private class AIICoverSongImplGetWorkPlayLinkFailure(private val callback: ((AIWorkLinkResponse) -> Unit)?) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        callback?.let {
            val resp = AIWorkLinkResponse()
            resp.errorMsg = Log.getStackTraceString(throwable)
            it.invoke(resp)
        }
    }
}
