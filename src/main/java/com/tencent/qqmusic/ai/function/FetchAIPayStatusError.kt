/*
 * Converts a Throwable into an AICoverWorkPayStatusResponse carrying its stack trace for callback;
 * when no callback is set, the error is dropped without a response.
 */
package com.tencent.qqmusic.ai.function

import android.util.Log
import com.tencent.qqmusic.ai.entity.AICoverWorkPayStatusResponse

internal class FetchAIPayStatusError : (Throwable) -> Unit {

    var callback: ((AICoverWorkPayStatusResponse) -> Unit)? = null

    override fun invoke(e: Throwable) {
        val callback = this.callback
        if (callback != null) {
            val response = AICoverWorkPayStatusResponse()
            response.errorMsg = Log.getStackTraceString(e)
            callback(response)
        }
    }
}
