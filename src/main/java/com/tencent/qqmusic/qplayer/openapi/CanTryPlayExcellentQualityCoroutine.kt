/*
 * Decides whether the current user may try profit type 1. It prefers the cached VIP info and
 * otherwise waits on CanTryPlayExcellentQualityRequest for fresh data before replying with a
 * success.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class CanTryPlayExcellentQualityCoroutine(
    private val impl: UserAPIImpl,
    private val callback: (OpenApiResponse<Boolean>) -> Unit
) {
    suspend fun run() {
        val currentVipInfo: VipInfo? = Global.userManager().getVipInfo()
            ?: impl.blockingGet(CanTryPlayExcellentQualityRequest::requestExcellentTrial).data
        NetworkClient.onReturn(callback, OpenApiResponse.success(currentVipInfo?.canTryProfitByType(1)?:false))
    }
}
