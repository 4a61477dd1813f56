/*
 * Fetches VIP information through the global OpenAPI object and hands its response to the given
 * callback; as a function value it is what CanTryPlayGalaxyQualityCoroutine passes to blockingGet.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.openapi.BaseAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal object CanTryPlayGalaxyQualityBlockingGet : (BaseAPI, (OpenApiResponse<VipInfo>) -> Unit) -> Unit {
    override fun invoke(api: BaseAPI, callback: (OpenApiResponse<VipInfo>) -> Unit) {
        // Hotfix hook: a patched implementation may take over this call.
        val swordValue = SwordSwitches.switches6
        // The hook is tried only when bit 3 of byte 210 is set; a byte of 8 passes, 7 does not.
        if (swordValue != null && swordValue[210].toInt() shr 3 and 1 > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf(
                    api,
                    callback,
                ),
                this,
                57684,
            )
            if (proxyResult.isSupported) return
        }
        // The callback gets fetchVipInfo's response unchanged.
        Global.getOpenApi().fetchVipInfo(callback)
    }
}
