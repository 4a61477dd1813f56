/*
 * Turns a Throwable into a response for an optional callback, with the throwable's stack trace
 * text as errorMsg; a null callback drops the error.
 */
package com.tencent.qqmusic.ai.function

import android.util.Log
import com.tencent.qqmusic.ai.entity.LikeAIWorkResponse

internal class LikeAiCoverSongErrorHandler(
    private val callback: ((LikeAIWorkResponse) -> Unit)?
) : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        callback?.invoke(
            LikeAIWorkResponse().apply {
                errorMsg = Log.getStackTraceString(t)
            }
        )
    }
}
