/*
 * Answers, as a Boolean response, whether the user's VipInfo allows canTryProfitByType(3), using
 * the cached info or a blocking fetch through CanTryPlayGalaxyQualityBlockingGet. Unless the hook
 * takes the call, the answer is delivered as a success through NetworkClient.onReturn.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class CanTryPlayGalaxyQualityCoroutine(
    private val apiImpl: UserAPIImpl,
    private val callback: (OpenApiResponse<Boolean>) -> Unit,
) {
    suspend operator fun invoke() {
        // Hotfix hook: a patched implementation may take over this call.
        val swordValue = SwordSwitches.switches6
        if (swordValue != null && swordValue[211].toInt() shr 5 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(Unit, this@CanTryPlayGalaxyQualityCoroutine, 57694)
            if (proxyResult.isSupported) return
        }
        // Use the cached VIP info, fetching it only when none is cached yet.
        val vipInfo: VipInfo? = Global.getUserManager().getVipInfo()
            ?: apiImpl.blockingGet(CanTryPlayGalaxyQualityBlockingGet).data
        // A missing VipInfo counts as false. If the cache is empty and the fetch yields null data,
        // vipInfo is null and the callback receives success(false), not an error.
        val canTryPlayGalaxyQuality = vipInfo?.canTryProfitByType(3) ?: false
        NetworkClient.onReturn(callback, OpenApiResponse.success(canTryPlayGalaxyQuality))
    }
}
