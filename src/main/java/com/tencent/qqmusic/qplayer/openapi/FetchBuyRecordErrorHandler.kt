/*
 * Converts a Throwable into a failed OpenApiResponse of BuyResult and delivers it through
 * NetworkClient.onReturn; being a (Throwable) -> Unit, an instance can be passed where such a
 * function is expected.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.BuyResult
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class FetchBuyRecordErrorHandler(
    private val onResult: (OpenApiResponse<BuyResult>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // If bit 2 of switches4[1341] is set and the proxy reports support, conversion is skipped
        // and onResult is not called.
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1341].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(throwable, this, 44331).isSupported
        ) {
            return
        }
        val wrappedResp = NetworkClient.createResponseFromException<BuyResult>(throwable)
        NetworkClient.onReturn(onResult, wrappedResp)
    }
}
