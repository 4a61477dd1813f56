/*
 * Reports a failed voucher-list request to the optional callback as a new response whose error
 * text is the failure's full stack trace.
 */
package com.tencent.qqmusic.ai.function

import android.util.Log
import com.tencent.qqmusic.ai.entity.AICoverVoucherListResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// AICommonImpl.getVoucherList失败时的处理：把异常堆栈作为错误信息回调
class GetVoucherListErrorHandler(
    private val callback: ((AICoverVoucherListResponse) -> Unit)?
) {
    fun invoke(error: Throwable) {
        val switches4 = SwordSwitches.switches4
        // Bit 4 of switches4[1273] gates the proxy; when the proxy reports the call as supported,
        // the callback is skipped.
        if (switches4 != null && (switches4[1273].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(error, this, 43789).isSupported
        ) {
            return
        }
        callback?.invoke(AICoverVoucherListResponse().apply {
            errorMsg = Log.getStackTraceString(error)
        })
    }
}
