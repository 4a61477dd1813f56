/*
 * Adapts a Throwable handler into a fresh try-play response whose errorMsg holds the stack trace
 * text; other fields keep their constructor defaults, and a null callback drops it.
 */
package com.tencent.qqmusic.ai.function

import android.util.Log
import com.tencent.qqmusic.ai.entity.AITimbreSongTryPlayUrlResponse

internal class QueryTimbreSongTryPlayUrlErrorHandler(
    private val callback: ((AITimbreSongTryPlayUrlResponse) -> Unit)?
) : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        callback?.invoke(
            AITimbreSongTryPlayUrlResponse().apply {
                errorMsg = Log.getStackTraceString(t)
            }
        )
    }
}
