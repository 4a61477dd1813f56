/*
 * Requests the AI cover voucher activity list for a scene and hands the raw response to an
 * optional callback. The request runs on the IO dispatcher, with a VoucherActivityListFailure
 * wrapping the same callback as the error handler.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.entity.AICoverVoucherActivityListResponse
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import kotlinx.coroutines.Dispatchers

/**
 * 获取 AI 翻唱代金券活动列表
 *
 * @param scene 场景标识
 * @param onResult 结果回调，返回 AICoverVoucherActivityListResponse，请求失败时带有错误信息
 */
fun AICommonImpl.getVoucherActivityList(
    scene: Int,
    onResult: ((AICoverVoucherActivityListResponse?) -> Unit)?
) {
    CoroutineScopeProvider.launchIO(Dispatchers.IO, {
        // This callback accepts a nullable response, yet it can be passed where a non-null one is
        // expected because Kotlin function types are contravariant in their parameter.
        fetchVoucherActivityList(
            scene = scene,
            onResult = onResult
        )
    }, VoucherActivityListFailure(onResult))
}

private suspend fun fetchVoucherActivityList(
    scene: Int,
    onResult: ((AICoverVoucherActivityListResponse) -> Unit)?
) {
    val request = BaseOPIPostRequestBuilder()
        .setCmd("fcg_get_voucher_activity_list.fcg")
        .setKV("scene", scene.toString())
        .build()

    val rpcUrl = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    val response = NetworkClient.fetchResponse(
        rpcUrl,
        request,
        AICoverVoucherActivityListResponse::class.java,
        "getVoucherActivityList"
    ) as AICoverVoucherActivityListResponse

    // The success flag is not checked here, so callers must inspect the response themselves. With
    // a null onResult the request still runs, and its result is dropped.
    onResult?.invoke(response)

}
