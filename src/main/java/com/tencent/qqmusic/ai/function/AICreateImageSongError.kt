/*
 * Reports a Throwable to callback as an AICreateSongResponse built with an empty string, whose
 * errorMsg is the stack trace; set callback first.
 */
package com.tencent.qqmusic.ai.function

import android.util.Log
import com.tencent.qqmusic.ai.entity.AICreateSongResponse

internal class AICreateImageSongError : (Throwable) -> Unit {

    lateinit var callback: (AICreateSongResponse) -> Unit

    override fun invoke(e: Throwable) {
        val response = AICreateSongResponse("")
        response.errorMsg = Log.getStackTraceString(e)
        callback(response)
    }
}
