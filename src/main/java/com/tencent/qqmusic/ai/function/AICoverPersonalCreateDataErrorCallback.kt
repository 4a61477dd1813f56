/*
 * Wraps a Throwable into an empty AICoverSongListResponse whose errorMsg holds the full stack
 * trace and passes it to the callback; a null callback ignores it.
 */
package com.tencent.qqmusic.ai.function

import android.util.Log
import com.tencent.qqmusic.ai.entity.AICoverSongListResponse

internal class AICoverPersonalCreateDataErrorCallback(
    private val callback: ((AICoverSongListResponse) -> Unit)?
) : ((Throwable) -> Unit) {
    override fun invoke(e: Throwable) {
        callback?.let {
            AICoverSongListResponse().run {
                errorMsg = Log.getStackTraceString(e)
                it(this)
            }
        }
    }
}
