/*
 * Adapts a Throwable handler to the song-list callback. It forwards a new response carrying the
 * stack trace as its error message, without setting ret or subRet.
 */
package com.tencent.qqmusic.ai.function

import android.util.Log
import com.tencent.qqmusic.ai.entity.AICoverSongListResponse

class AIICoverSongImplFetchPersonalData(
) : (Throwable) -> Unit {
    var callback:  ((AICoverSongListResponse) -> Unit)?=null
    override fun invoke(throwable: Throwable) {
        if (callback!=null){
            val result= AICoverSongListResponse()
            result.setErrorMsg(Log.getStackTraceString(throwable))
            callback?.invoke(result)
        }
    }
}
