/*
 * Wraps an optional voucher-list callback as a Throwable handler that delivers a new response
 * carrying the throwable's full stack trace as errorMsg; with a null callback it does nothing.
 */
package com.tencent.qqmusic.ai.function

import android.util.Log
import com.tencent.qqmusic.ai.entity.AICoverVoucherListResponse

private class AIICoverSongImplGetVoucherListFailure(private val callback: ((AICoverVoucherListResponse) -> Unit)?) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        callback?.let {
            val resp = AICoverVoucherListResponse()
            resp.errorMsg = Log.getStackTraceString(throwable)
            it.invoke(resp)
        }
    }
}
