/*
 * Turns any Throwable into an AICreateSongResponse whose errorMsg holds the stack trace and passes
 * it to callback.
 */
package com.tencent.qqmusic.ai.function

import android.util.Log
import com.tencent.qqmusic.ai.entity.AICreateSongResponse

internal class AICreateImageCheckTaskError : (Throwable) -> Unit {

    /**
     * Must be assigned before invoke runs, or lateinit throws.
     */
    lateinit var callback: (AICreateSongResponse) -> Unit

    override fun invoke(e: Throwable) {
        val response = AICreateSongResponse()
        response.errorMsg = Log.getStackTraceString(e)
        callback(response)
    }
}
