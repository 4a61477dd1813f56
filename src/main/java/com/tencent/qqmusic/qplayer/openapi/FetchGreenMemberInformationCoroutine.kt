/*
 * Requests green VIP info from the server, parses the JSON into a VipInfo, fills in its two icon
 * fields, stores it with the user manager and reports it to the callback. A failed request is
 * turned into a response by createFromServerResp, and a body that parses to null becomes an error
 * response. Past the hook, each outcome reaches the callback through the single onReturn call at
 * the end.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.config.CommonConfigManager
import com.tencent.qqmusic.openapisdk.business_common.model.VipIcon
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.vip.GetGreenVipInfoApiReq
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal class FetchGreenMemberInformationCoroutine(private val callback: (OpenApiResponse<VipInfo>) -> Unit) {
    suspend operator fun invoke() {
        // Hotfix hook: a patched implementation may take over this call.
        val swordValue = SwordSwitches.switches6
        if (swordValue != null && swordValue[215].toInt() shr 1 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(Unit, this@FetchGreenMemberInformationCoroutine, 57722)
            if (proxyResult.isSupported) return
        }
        val fetchJsonResponse = NetworkClient.fetchJsonResponse(
            GetGreenVipInfoApiReq(),
            "fetchGreenMemberInformation",
        )
        val result: OpenApiResponse<VipInfo> = when {
            fetchJsonResponse.isSuccess -> {
                val greenVipInfo: VipInfo? =
                    GsonHelper.safeFromJsonElement<VipInfo>(fetchJsonResponse.jsonObj, VipInfo::class.java)
                // A null parse result yields an error response and skips updateVipInfo, so the
                // stored VIP info is left as it was.
                if (null != greenVipInfo) {
                    // Blank icons from the config fall back to the default icons.
                    (CommonConfigManager.config?.vipIcon ?: VipIcon.getDefault()).let { vipIcon ->
                        greenVipInfo.greenVipIcon = if (vipIcon.greenVipIcon.isNotBlank()) vipIcon.greenVipIcon else VipIcon.getDefault().greenVipIcon
                        greenVipInfo.hugeVipIcon = if (vipIcon.hugeVipIcon.isNotBlank()) vipIcon.hugeVipIcon else VipIcon.getDefault().hugeVipIcon
                    }
                    // The icons are set before this call, so the object handed to updateVipInfo
                    // already carries them.
                    Global.getUserManager().updateVipInfo(greenVipInfo, true)
                    OpenApiResponse.success(greenVipInfo)
                } else {
                    OpenApiResponse.error("Json数据解析失败")
                }
            }
            else -> NetworkClient.createFromServerResp<VipInfo>(fetchJsonResponse)
        }
        NetworkClient.onReturn(callback, result)
    }
}
