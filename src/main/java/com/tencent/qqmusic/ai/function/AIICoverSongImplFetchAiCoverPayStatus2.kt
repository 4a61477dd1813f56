/*
 * Turns a Throwable handler into a pay-status callback. When a callback is set, it passes a new
 * response whose error message is the stack trace, and ret and subRet stay at constructor
 * defaults.
 */
package com.tencent.qqmusic.ai.function

import android.util.Log
import com.tencent.qqmusic.ai.entity.AICoverWorkPayStatusResponse

class AIICoverSongImplFetchAiCoverPayStatus(
) : (Throwable) -> Unit {
    var callback:  ((AICoverWorkPayStatusResponse) -> Unit)?=null
    override fun invoke(throwable: Throwable) {
        if (callback!=null){
            val result= AICoverWorkPayStatusResponse()
            result.setErrorMsg(Log.getStackTraceString(throwable))
            callback?.invoke(result)
        }
    }
}
