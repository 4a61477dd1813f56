/*
 * Serves user queries by delegating to Global.openApi() and Global.userManager(), and every answer
 * reaches the caller through NetworkClient.onReturn. The profit and green-member lookups run
 * inside NetworkClient.launchOnBg, whose second lambda turns any thrown exception into an error
 * response for the same callback. fetchProfitInfo uses cached VIP info when present and otherwise
 * waits on fetchGreenMemberInformation, which in turn waits on the open API's fetchVipInfo.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.NoImplFoundException
import com.tencent.qqmusic.openapisdk.core.openapi.IUserAPI
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.model.ProfitInfo
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient

class UserAPIImpl : BaseAPIImpl(), IUserAPI {
    // Reports the free limited-time profit of the given type, or a request error when there is none
    private fun VipInfo?.getProfitInfo(type: Int, callback: ((OpenApiResponse<ProfitInfo>) -> Unit)?) {
        // A null receiver and a missing profit of that type both fall to the error branch.
        this?.getFreeLimitedTimeProfitInfo(type)?.let {
            NetworkClient.onReturn(callback, OpenApiResponse.success(it))
        } ?: let {
            NetworkClient.onReturn(callback, OpenApiResponse.error("请求错误"))
        }
    }

    @Throws(NoImplFoundException::class)
    override fun checkPermission(permissionType: Int, function: ((OpenApiResponse<Boolean>) -> Unit)?) {
        Global.openApi().openFreeLimitedTimeAuth(permissionType) {
            NetworkClient.onReturn(function, it)
        }
    }

    override fun fetchProfitInfo(type: Int, callback: ((OpenApiResponse<ProfitInfo>) -> Unit)?) {
        NetworkClient.launchOnBg({
            val vipInfo: VipInfo? = Global.userManager().getVipInfo()
                ?: blockingGet<VipInfo> { this@UserAPIImpl.fetchGreenMemberInformation(it) }.data
            vipInfo.getProfitInfo(type, callback)
        }, {
            NetworkClient.onReturn(callback, NetworkClient.createResponseFromException(it))
        })
    }

    override fun fetchGreenMemberInformation(function: ((OpenApiResponse<VipInfo>) -> Unit)?) {
        NetworkClient.launchOnBg({
            NetworkClient.onReturn(function, blockingGet<VipInfo> { Global.openApi().fetchVipInfo(it) })
        }, {
            NetworkClient.onReturn(function, NetworkClient.createResponseFromException(it))
        })
    }

    override fun fetchVipInfo(function: ((OpenApiResponse<VipInfo>) -> Unit)?) {
        NetworkClient.launchOnBg({
            // A null callback becomes a no-op, so both handlers receive a non-null function.
            FetchGreenMemberInformationCoroutine(function ?: {})()
        }, FetchGreenMemberInformationCallback(function ?: {}))
    }

}
