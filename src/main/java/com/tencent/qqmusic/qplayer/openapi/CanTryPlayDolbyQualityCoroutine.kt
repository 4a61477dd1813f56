/*
 * Decides whether the current user may try profit type 2. It reads the cached VIP info first and,
 * when that is absent, waits on UserAPIImpl's green-member fetch before reporting a success
 * result.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

internal class CanTryPlayDolbyQualityCoroutine(
    private val impl: UserAPIImpl,
    private val callback: (OpenApiResponse<Boolean>) -> Unit
) {
    suspend fun run() {
        val vipInfo: VipInfo? = Global.userManager().getVipInfo()
            ?: impl.blockingGet<VipInfo> { impl.fetchGreenMemberInformation(it) }.data
        // Missing VIP info, whether from the cache or the fetch, gives a success carrying false
        // rather than an error.
        NetworkClient.onReturn(callback, OpenApiResponse.success(vipInfo?.canTryProfitByType(2) ?: false))
    }
}
