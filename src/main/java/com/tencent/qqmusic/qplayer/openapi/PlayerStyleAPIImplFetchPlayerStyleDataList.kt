/*
 * Fetches one page of style data over RPC and hands the outcome to a callback typed for StyleData.
 * It sends the same GetPlayerStyleList command as the player-info fetch but parses the reply into
 * GetPlayerStyleDataApiResp. Request or parse exceptions become a response with ret and subRet of
 * -1 and an error message. A successful reply becomes a success OpenApiResponse with the list and
 * hasMore; otherwise NetworkClient builds the error response from the reply.
 */
package com.tencent.qqmusic.qplayer.openapi

import com.google.gson.JsonSyntaxException
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.UrlConfig
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.core.openapi.OpenApiResponse
import com.tencent.qqmusic.openapisdk.core.openapi.StyleAPIType
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseOPIPostRequestBuilder
import com.tencent.qqmusic.qplayer.openapi.network.playerstyle.GetPlayerStyleDataApiResp
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.SocketTimeoutException
import kotlin.coroutines.resume

private suspend fun fetchPlayerStyleDataList(
    pageSize: Int,
    pageIndex: Int,
    type: StyleAPIType,
    callback: (OpenApiResponse<List<StyleData>>) -> Unit
) {
    // The page size, page index and the numeric value of type are sent as page_size, page_index
    // and type.
    val cmd = BaseOPIPostRequestBuilder()
        .setCmd("GetPlayerStyleList")
        .setKV("page_size", pageSize)
        .setKV("page_index", pageIndex)
        .setKV("type", type.value)
        .build()
    val url = UrlConfig.selectRpcUrl(Global.getRpcEnv(), Global.getRpcHost())
    // The network call and parsing run blocking in this block, which resumes once with either the
    // parsed reply or the built failure.
    val response = suspendCancellableCoroutine<GetPlayerStyleDataApiResp> { continuation ->
        val parsed = try {
            val json = NetworkClient.doGetJsonObject(url, cmd, false, true, 0, "fetchPlayerInfoList")
            GsonHelper.fromJsonElement(json, GetPlayerStyleDataApiResp::class.java)
        } catch (e: Exception) {
            if (!LogUtil.isBlackListMsg("fetchPlayerInfoList")) {
                QLog.errorWithCause("NetworkClient", "[doGetString] fail! method: fetchPlayerInfoList, cmd: ${cmd.requestCmd}, sign: ${cmd.reqSign}, err: ", e)
            }
            (GsonHelper.fromJsonString("{}", GetPlayerStyleDataApiResp::class.java)).apply {
                ret = -1
                subRet = -1
                when (e) {
                    is JsonSyntaxException -> errorMsg = "Json数据解析失败: ${e.message}"
                    is SocketTimeoutException -> errorMsg = "接口请求超时: ${e.message}"
                    else -> errorMsg = "请求失败: ${e.message}"
                }
            }
        }
        continuation.resume(parsed)
    }
    val result = if (response.isSuccess()) {
        OpenApiResponse.success(response.playStyleList).apply {
            this.hasMore = response.hasMore
        }
    } else {
        // The explicit type argument gives the error response the same List<StyleData> type as the
        // success branch.
        NetworkClient.createFromServerResp<List<StyleData>>(response)
    }
    // Both branches pass their result to this single onReturn call.
    NetworkClient.onReturn(callback, result)
}
