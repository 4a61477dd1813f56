/*
 * Reports a thrown error as an otherwise empty voucher response whose errorMsg holds the full
 * stack trace. When the callback is null, nothing happens.
 */
package com.tencent.qqmusic.ai.function

import android.util.Log
import com.tencent.qqmusic.ai.entity.AICoverVoucherActivityListResponse

internal class VoucherActivityListFailure(private val onResult: ((AICoverVoucherActivityListResponse?) -> Unit)?) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        onResult?.invoke(AICoverVoucherActivityListResponse()
            .apply{
                errorMsg = Log.getStackTraceString(error)
            })
    }

}
