/*
 * Adapts Global.openApi().fetchVipInfo to the two-argument shape that the excellent-quality
 * coroutine passes to blockingGet. The VIP-info callback goes through unchanged.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.openapi.BaseAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.VipInfo

internal object CanTryPlayExcellentQualityRequest {
    fun requestExcellentTrial(api: BaseAPI, function: (OpenApiResponse<VipInfo>) -> Unit) {
        Global.openApi().fetchVipInfo(function)
    }
}
