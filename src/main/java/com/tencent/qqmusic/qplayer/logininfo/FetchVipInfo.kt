/*
 * Asks the global OpenApi for VIP info until one reply succeeds with data or five attempts have
 * been made. It suspends on each callback in turn, so attempts never overlap.
 */
package com.tencent.qqmusic.qplayer.logininfo

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.VipInfo
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private suspend fun fetchVipInfo(scope: CoroutineScope) {
    val maxRetry = 5
    var retryIdx = 0
    while (retryIdx < maxRetry) {
        MLog.d("LoginManagerImpl", "[fetchVIPInfo] retry num is  $retryIdx")
        val vipInfoResponse = suspendCoroutine<OpenApiResponse<VipInfo>> {
            Global.getOpenApi().getVipInfo { response ->
                it.resume(response)
            }
        }
        if (!vipInfoResponse.isSuccess || vipInfoResponse.data == null) {
            retryIdx++
            continue
        }
        // Jumping the counter to the limit ends the loop after the first good reply; for example,
        // a failure followed by a success makes two calls.
        retryIdx = maxRetry
    }
}
